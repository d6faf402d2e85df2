// Stand-in for the library "com.kotlinpermissions" (ru.superjob:kotlin-permissions), which is not
// served here. It checks the runtime permissions asked for and requests the missing ones through a
// headless fragment, then reports: all granted -> onAccepted, some refused with a rationale to
// show -> onDenied, refused for good -> onForeverDenied. Only the members the app calls exist.
package com.kotlinpermissions

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class KotlinPermissions private constructor(private val activity: FragmentActivity) {
    private var permissions: List<String> = emptyList()
    private var acceptedCallback: ((List<String>) -> Unit)? = null
    private var deniedCallback: ((List<String>) -> Unit)? = null
    private var foreverDeniedCallback: ((List<String>) -> Unit)? = null

    fun permissions(vararg permissions: String): KotlinPermissions {
        this.permissions = permissions.toList()
        return this
    }

    fun onAccepted(callback: (List<String>) -> Unit): KotlinPermissions {
        acceptedCallback = callback
        return this
    }

    fun onDenied(callback: (List<String>) -> Unit): KotlinPermissions {
        deniedCallback = callback
        return this
    }

    fun onForeverDenied(callback: (List<String>) -> Unit): KotlinPermissions {
        foreverDeniedCallback = callback
        return this
    }

    /**
     * Reports at once when everything is already granted; otherwise a request fragment asks for
     * the missing permissions and reports when the answer comes back.
     */
    fun ask() {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            acceptedCallback?.invoke(permissions)
            return
        }
        val fragment = PermissionFragment()
        fragment.request = missing
        fragment.onResult = { result -> report(result) }
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, PermissionFragment.TAG)
            .commitAllowingStateLoss()
    }

    private fun report(result: Map<String, Boolean>) {
        val refused = permissions.filter {
            result[it] != true &&
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        when {
            refused.isEmpty() -> acceptedCallback?.invoke(permissions)
            refused.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                deniedCallback?.invoke(refused)
            else -> foreverDeniedCallback?.invoke(refused)
        }
    }

    /**
     * Asks once when created and removes itself when the answer arrives. One recreated by the
     * system has lost its callbacks, so it only removes itself.
     */
    class PermissionFragment : Fragment() {
        var request: List<String> = emptyList()
        var onResult: ((Map<String, Boolean>) -> Unit)? = null

        private val launcher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                val callback = onResult
                onResult = null
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                callback?.invoke(result)
            }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState != null || onResult == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            launcher.launch(request.toTypedArray())
        }

        companion object {
            const val TAG = "KotlinPermissionsFragment"
        }
    }

    companion object {
        fun with(activity: FragmentActivity): KotlinPermissions = KotlinPermissions(activity)
    }
}
