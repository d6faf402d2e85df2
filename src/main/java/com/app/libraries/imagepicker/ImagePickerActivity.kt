package com.app.libraries.imagepicker

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Hands the capture to the camera app with a file of its own as output, and returns that file's
 * path under [ImagePicker.TAG_FILE_PATH]. Anything but a written photo returns RESULT_CANCELED.
 * It shows nothing of its own, so it needs no AppCompat theme.
 */
class ImagePickerActivity : ComponentActivity() {

    private var photoFile: File? = null

    private val cameraResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val file = photoFile
            if (result.resultCode == RESULT_OK && file != null && file.length() > 0L) {
                if (intent.getBooleanExtra(ImagePicker.EXTRA_COMPRESS, false)) compress(file)
                setResult(RESULT_OK, Intent().putExtra(ImagePicker.TAG_FILE_PATH, file.absolutePath))
            } else {
                file?.delete()
                setResult(RESULT_CANCELED)
            }
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val file = createImageFile()
        photoFile = file
        val uri: Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            cameraResult.launch(capture)
        } catch (e: ActivityNotFoundException) {
            file.delete()
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun createImageFile(): File {
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(cacheDir, "images")
        dir.mkdirs()
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File.createTempFile("IMG_${stamp}_", ".jpg", dir)
    }

    /**
     * Scales the photo so its longer side is at most [MAX_SIDE] and saves it again at
     * [JPEG_QUALITY]. A file that does not decode is kept as it is.
     */
    private fun compress(file: File) {
        try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
            val bitmap = BitmapFactory.decodeFile(
                file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample }
            ) ?: return
            val longer = maxOf(bitmap.width, bitmap.height)
            val scaled = if (longer > MAX_SIDE) {
                val ratio = MAX_SIDE.toFloat() / longer
                Bitmap.createScaledBitmap(
                    bitmap, (bitmap.width * ratio).toInt().coerceAtLeast(1),
                    (bitmap.height * ratio).toInt().coerceAtLeast(1), true
                )
            } else bitmap
            FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        } catch (e: Exception) {
            // The original photo stays in place.
        }
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val JPEG_QUALITY = 80
    }
}
