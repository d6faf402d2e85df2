package com.app.util

import java.io.File

object FileUtils {

    /**
     * Deletes the file at [path]; returns whether a file was removed. A blank path or a missing
     * file deletes nothing.
     */
    fun deleteFileFromPath(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        val file = File(path)
        return file.isFile && file.delete()
    }
}
