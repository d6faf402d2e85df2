/*
 * Reformats a year-month-day date string into day, abbreviated month, year form.
 */
package com.app.util

import java.text.SimpleDateFormat

object DateTimeUtil {

    fun getDateInFormat(strDate: String): String {
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = inputFormat.parse(strDate)
            val outputFormat = SimpleDateFormat("dd MMM yyyy")
            return outputFormat.format(date)
        } catch (e: Exception) {
            // Unparseable input yields an empty string instead of throwing.
            return ""
        }

    }
}
