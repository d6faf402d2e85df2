/*
 * Extension functions on Context, Activity and fragment hosts cover toasts, a network check, alert
 * dialogs, activity navigation, status bar colour, a first-launch flag, fragment adding and hiding
 * the keyboard. pushActivity builds an explicit intent and hands it to pushActivityIntent, which
 * starts it and then may finish the caller. addFragment runs its steps inside the private transact
 * helper, which begins and commits one transaction. checkIfAppRunningFirstTime and
 * clearIfAppRunningFirstTime share the "APP_STATUS" preferences file, so clearing makes the next
 * check return true again.
 */
package com.app.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrobex.epcoplantation.R

/**
 * Getting instantiated from [Context]
 */

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun Context.hasNetworkAvailable(): Boolean {
    val connectivityManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    // Returns false both when there is no active network (null info) and when it is neither
    // connected nor connecting.
    return networkInfo?.isConnectedOrConnecting == true
}

fun AppCompatActivity.showAlert(title: CharSequence, message: CharSequence, cancelable: Boolean = false, finish: Boolean = false) {
    val alertDialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(getString(R.string.ok)) { dialog, which ->
                if (finish) {
                    // The activity finishes only when finish is true; otherwise the click just
                    // closes the dialog.
                    this.finish()
                }
            }.create()
    alertDialog.show()
}

fun <T> Activity.pushActivity(clazz: Class<T>, isFinish: Boolean = false, view: View? = null) {
    pushActivityIntent(Intent(baseContext, clazz), isFinish, view)
}

fun Activity.pushActivityIntent(intent: Intent, isFinish: Boolean = false, view: View? = null) {
    if (Build.VERSION.SDK_INT >= 21) {
        if (view == null) {
            startActivity(intent)
        } else {
            // A passed view must already have a transition name, or this throws
            // NullPointerException before anything starts.
            val transitionName = ViewCompat.getTransitionName(view)!!
            val animationOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, transitionName)
            startActivity(intent, animationOptions.toBundle())
        }
    } else {
        startActivity(intent)
    }
    // Finishing comes after startActivity, so the new screen is launched before the caller leaves
    // the back stack.
    if (isFinish) {
        finish()
    }
}

fun Activity.setStatusBarColor(color: Int) {
    if (Build.VERSION.SDK_INT >= 21) {
        // statusBarColor only takes effect when this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // color is a colour resource id, resolved through resources, not a raw ARGB value.
        window.statusBarColor = resources.getColor(color)
    }
}

/**
 * Method to check app is running first time or not
 */
fun Context.checkIfAppRunningFirstTime(): Boolean {
    val preferences = getSharedPreferences("APP_STATUS", Context.MODE_PRIVATE)
    Log.d("APP_STATUS", "$preferences")
    // A missing key defaults to true. A fresh install returns true once and stores false, and
    // every later call returns false until the file is cleared.
    if (preferences.getBoolean("FIRST_LAUNCH", true)) {
        val editor = preferences.edit()
        editor.putBoolean("FIRST_LAUNCH", false)
        // commit writes synchronously, so the flag is stored before true is returned.
        editor.commit()
        return true
    } else {
        return false
    }
}

/**
 * Method to clear the stored app status, so the app counts as running first time again
 */
fun Context.clearIfAppRunningFirstTime() {
    val preferences = getSharedPreferences("APP_STATUS", Context.MODE_PRIVATE)
    // Wipes every key in APP_STATUS, not just FIRST_LAUNCH.
    preferences.edit().clear().apply()
}

fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int, tag: String?, isAddToBackStack: Boolean = false) {
    this.supportFragmentManager.transact {
        add(frameId, fragment, tag)

        if (isAddToBackStack) {
            // The back stack entry takes the same tag, which may be null.
            addToBackStack(tag)
        }
    }
}

private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        action()
    }.commit()
}

fun AppCompatActivity.hideSoftKeyboard() {
    // With no focused view there is no window token, so the window's input mode is set to hidden
    // instead.
    if (currentFocus != null) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    } else {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }
}

fun FragmentActivity.showBottomSheetDialog(fragment: BottomSheetDialogFragment, tag: String) {
    fragment.show(supportFragmentManager, tag)
}

fun FragmentActivity.showDialogFragment(fragment: DialogFragment, tag: String) {
    fragment.show(supportFragmentManager, tag)
}
