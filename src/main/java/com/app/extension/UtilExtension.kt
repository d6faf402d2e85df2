package com.app.extension

import android.app.Activity
import android.content.res.Resources

import androidx.activity.result.ActivityResult

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

//---------- - - - - utility method - - - - -------------

/**
 * Getting instantiated from [Int]
 */
val Int.dp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * A TAG
 */
inline fun <reified T : Any> T.TAG(): String = T::class.java.simpleName

/**
 * Converting dp to pixel
 */
fun Float.toPx(): Float = this * Resources.getSystem().displayMetrics.density

/**
 * Returns [param] when true, otherwise null
 */
inline infix fun <reified T> Boolean.then(param: T): T? = if (this) param else null

/**
 * Getting instantiated from [Date]
 * Date formatter
 */
fun Date.formatDate(format: String, locale: Locale = Locale.getDefault()): String {
    // A new formatter is built per call because SimpleDateFormat is not thread-safe. An invalid
    // pattern throws IllegalArgumentException.
    val formatter = SimpleDateFormat(format, locale)
    return formatter.format(this)
}

/**
 * Getting instantiated from [ActivityResult]
 */

fun ActivityResult.isResultOk(): Boolean {
    // Only RESULT_OK counts. Cancelled and custom result codes give false.
    return resultCode == Activity.RESULT_OK
}

const val RESULT_TEXT = "RESULT_TEXT"
