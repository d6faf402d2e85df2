package com.app.base

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import com.app.data.repository.Repository
import com.app.libraries.language.setAppLocale
import com.app.libraries.location.LocListener
import com.app.libraries.location.MyLocation
import com.app.util.Const
import com.app.view.epco.activity.ImageViewActivity
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority

/**
 * Base of every screen: sets [layoutId] as the content view and then calls [initUI]. Screens call
 * [initObservers] themselves once their view model exists.
 */
abstract class BaseActivity(@LayoutRes private val layoutId: Int) : AppCompatActivity() {

    val repository: Repository by lazy { Repository.getInstance(this) }

    /**
     * The latest device fix, filled by [startLocation] (or by a screen's own MyLocation); null
     * until one arrives.
     */
    var location: Location? = null

    private var myLocation: MyLocation? = null

    private var progressDialog: AlertDialog? = null

    abstract fun initUI()

    abstract fun initObservers()

    override fun attachBaseContext(newBase: Context) {
        // The context returned carries the language the user chose.
        super.attachBaseContext(newBase.setAppLocale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initUI()
    }

    /**
     * Shows the back arrow in the action bar; pressing it closes the screen.
     */
    fun setBackOnToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Shows a modal dialog with [message]; a dialog already shown only takes the new message.
     */
    fun showProgressDialog(message: String) {
        if (isFinishing) return
        val dialog = progressDialog ?: AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(message)
            .create()
            .also { progressDialog = it }
        dialog.setMessage(message)
        if (!dialog.isShowing) dialog.show()
    }

    fun hideProgressDialog() {
        progressDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    /**
     * Asks for high-accuracy fixes every 4 seconds and keeps the latest in [location] until
     * [stopLocation].
     */
    fun startLocation() {
        stopLocation()
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 4000L).build()
        myLocation = MyLocation(this, request, false, object : LocListener {
            override fun currentLocation(location: Location) {
                this@BaseActivity.location = location
            }

            override fun locationOn() {
            }

            override fun locationCancelled() {
            }
        }).also { it.startLocation() }
    }

    fun stopLocation() {
        myLocation?.endUpdates()
        myLocation = null
    }

    /**
     * Turns "latitude,longitude" (as stored in gps_details) into a Location; throws when the text
     * does not hold two numbers.
     */
    fun getLocationFromCoordinates(coordinates: String): Location {
        val parts = coordinates.split(",")
        val result = Location("")
        result.latitude = parts[0].trim().toDouble()
        result.longitude = parts[1].trim().toDouble()
        return result
    }

    /**
     * Opens [url] in ImageViewActivity, with [view] as the shared element; the transition name
     * goes along under Const.IMAGE_TRANSITION_NAME.
     */
    fun showImageOnFullScreen(url: String, view: View) {
        val transitionName = ViewCompat.getTransitionName(view)
            ?: Const.IMAGE_TRANSITION_NAME.also { ViewCompat.setTransitionName(view, it) }
        val intent = Intent(this, ImageViewActivity::class.java)
        intent.putExtra("URL", url)
        intent.putExtra(Const.IMAGE_TRANSITION_NAME, transitionName)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, transitionName)
        startActivity(intent, options.toBundle())
    }
}
