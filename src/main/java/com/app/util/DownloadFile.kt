/*
 * Queues a file download through the system DownloadManager, saving it to the public Downloads
 * folder and showing a notification once it completes. start stores the parsed URI and the id
 * returned by enqueue in the shared fields; downloadId keeps its previous value, 0 at first, if
 * enqueue throws.
 */
package com.app.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File

class DownloadFile(context: Context) {
    var downloadUri: Uri? = null
    var downloadManager: DownloadManager? =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    var downloadId: Long = 0

    fun start(url: String) {
        // File(url).name takes the text after the last slash, so a URL ending in a/b/report is
        // saved as report.pdf.
        val name = File(url).name
        downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(true)
        request.setAllowedOverRoaming(false)
        request.setTitle(name)
        request.setDescription("Downloading $name")
        request.setVisibleInDownloadsUi(true)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS.toString(), "/$name" + ".pdf")
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        try {
            downloadId = downloadManager!!.enqueue(request)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }
}
