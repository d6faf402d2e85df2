package com.app.libraries.datepicker

import android.app.Activity
import android.app.DatePickerDialog

/**
 * Shows the platform date picker. Months are 0-based both ways, as in [java.util.Calendar].
 */
class DatePickerHelper(private val activity: Activity) {
    private var maxDate: Long? = null

    interface Callback {
        fun onDateSelected(dayofMonth: Int, month: Int, year: Int)
    }

    /** Latest date that can be picked, in milliseconds since the epoch. */
    fun setMaxDate(maxDate: Long) {
        this.maxDate = maxDate
    }

    fun showDialog(dayofMonth: Int, month: Int, year: Int, callback: Callback) {
        val dialog = DatePickerDialog(
            activity,
            { _, pickedYear, pickedMonth, pickedDay ->
                callback.onDateSelected(pickedDay, pickedMonth, pickedYear)
            },
            year, month, dayofMonth
        )
        maxDate?.let { dialog.datePicker.maxDate = it }
        dialog.show()
    }
}
