package com.app.extension

import android.util.TypedValue
import android.view.View

/**
 * Converts a value in dp to whole pixels with the view's own display density.
 */
fun View.getDp(value: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value.toFloat(),
        resources.displayMetrics
    ).toInt()
}
