package com.app.libraries.imagepicker

import android.util.Base64
import java.io.File

object MediaUtil {
    /**
     * The file's bytes as base64 without line breaks, or null when the file cannot be read.
     */
    fun encodeImage(path: String?): String? {
        if (path == null) return null
        return try {
            Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }
}
