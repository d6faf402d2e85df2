package com.app.libraries.imagepicker

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * Opens the camera through [ImagePickerActivity]. The result handed to the launcher carries the
 * saved photo's absolute path under [TAG_FILE_PATH].
 */
object ImagePicker {
    const val TAG_FILE_PATH = "TAG_FILE_PATH"
    const val EXTRA_COMPRESS = "EXTRA_COMPRESS"

    /**
     * With [compress] the photo is scaled down and saved again as a smaller jpg before it is
     * returned.
     */
    fun openCamera(launcher: ActivityResultLauncher<Intent>, activity: Activity, compress: Boolean) {
        val intent = Intent(activity, ImagePickerActivity::class.java)
        intent.putExtra(EXTRA_COMPRESS, compress)
        launcher.launch(intent)
    }
}
