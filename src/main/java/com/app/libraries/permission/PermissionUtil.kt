/*
 * Offers one public call that builds a non-cancelable alert from string resources. Only its
 * positive button leads on: it dismisses the dialog and then, through openSettings, opens the
 * system settings page for this package. The negative button just cancels the dialog and opens
 * nothing.
 */
package com.app.libraries.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.ralrobex.epcoplantation.R

object PermissionUtil {
    /**
     * Explains that a permission refused for good is needed, with a button to the app's settings
     * page where it can be granted.
     */
    fun showSettingsDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.permission_title))
            .setMessage(activity.getString(R.string.permission_message))
            .setCancelable(false)
            .setPositiveButton(activity.getString(R.string.go_to_settings)) { dialog, _ ->
                dialog.dismiss()
                openSettings(activity)
            }
            .setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .show()
    }

    private fun openSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Settings reads this package: URI to know which app's details page to show.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
