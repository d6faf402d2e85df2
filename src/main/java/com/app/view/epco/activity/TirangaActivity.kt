/*
 * Lets the user take a photo with the camera and submit it with the device's GPS position.
 * onCreate builds the view model and starts location updates, and the listener keeps the latest
 * fix in location and shows its address and coordinates. The camera result puts the photo path in
 * the image view's tag. Submitting needs both that fix and that tag, then builds a SelfieInfo and
 * follows the upload's status with a progress dialog and an alert. onDestroy stops the location
 * updates.
 */
package com.app.view.epco.activity

import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.model.Status
import com.app.data.repository.local.db.entity.NewPlantationInfo
import com.app.data.repository.local.db.entity.SelfieInfo
import com.app.extension.isResultOk
import com.app.extension.show
import com.app.extension.showAlert
import com.app.extension.then
import com.app.extension.toast
import com.app.libraries.imagepicker.ImagePicker
import com.app.libraries.imagepicker.MediaUtil
import com.app.libraries.location.FromGeolocation
import com.app.libraries.location.LocListener
import com.app.libraries.location.MyLocation
import com.app.view.epco.EPCODataSource
import com.app.view.epco.EPCOViewModel
import com.bumptech.glide.Glide
import com.google.android.gms.location.LocationRequest
import com.ralrobex.epcoplantation.R
import java.io.File
import kotlinx.android.synthetic.main.activity_tiranga.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TirangaActivity : BaseActivity(R.layout.activity_tiranga) {

    lateinit var epcoViewModel: EPCOViewModel
    lateinit var myLocation: MyLocation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(getString(R.string.new_Selfie_photo))
        setBackOnToolbar()

        val dataSource = EPCODataSource.getInstance(repository)
        epcoViewModel = ViewModelProviders.of(this, EPCOViewModel.FACTORY(dataSource)).get(EPCOViewModel::class.java)

        initObservers()

        // Asks for a fresh high-accuracy fix about every 4000 ms; each fix reaches
        // locationListener.
        val locationRequest = LocationRequest()
        locationRequest.interval = 4000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        myLocation = MyLocation(this, locationRequest, false, locationListener)
        myLocation.startLocation()
    }

    override fun initUI() {
        btn_capture_img.setOnClickListener {
            // The chosen file path comes back through secondActivityWithResult, not through this
            // call.
            ImagePicker.openCamera(secondActivityWithResult, this, true)
        }
        btn_submit.setOnClickListener {
            // Location is checked before the photo, so with neither present only the location
            // message shows; the tag is set only by setImageFromPath.
            if (location == null)
                toast(getString(R.string.error_msg_location))
            else if (iv_selected_image.tag == null)
                toast(getString(R.string.error_msg_photo))
            else
                performSubmitEvent()
        }
    }

    override fun initObservers() {
    }

    override fun onDestroy() {
        // Updates are ended before super.onDestroy so the listener stops getting fixes for a
        // finished screen.
        myLocation.endUpdates()
        super.onDestroy()
    }

    val locationListener = object : LocListener {
        override fun currentLocation(_location: Location) {
            // Every fix overwrites location, so a submit always uses the most recent one.
            location = _location
            Log.v("Location Changed", _location.latitude.toString() + "," + _location.longitude.toString() + "\n Accuracy: " + _location.accuracy)

            GlobalScope.launch(Dispatchers.Main) {
                // The address lookup is awaited before any text is built, so the label changes
                // once per fix.
                val address = async { FromGeolocation.getAddress(baseContext, _location) }.await()
                // The leading newline puts the coordinates on their own line, e.g. "Main
                // Road\n12.9 , 77.6".
                val coordinate = "\n${_location.latitude}" + " , " + "${_location.longitude}"

                (address == null).then(coordinate)?.let { setAddress(it) } ?: setAddress(address + coordinate)
            }
        }

        override fun locationOn() {

        }

        override fun locationCancelled() {

        }
    }

    /**
     * A null address leaves the label unchanged.
     */
    fun setAddress(address: String?) {
        address?.let { tv_address.text = it }
    }

    fun setImageFromPath(filePath: String?) {
        filePath?.let {
            // The path is kept on the view itself and is read back by the submit check and
            // performSubmitEvent.
            iv_selected_image.tag = filePath
            iv_selected_image.show()
            val file = File(it)
            Glide.with(this).load(Uri.fromFile(file)).into(iv_selected_image)
        }
    }

    fun performSubmitEvent() {
        // Only logs the encoded image; the upload below carries the file path in file3.
        Log.d("base64Image", "" + MediaUtil.encodeImage(iv_selected_image.tag.toString()))
        val userInfo = repository.localStorage.appPreference.citizenProfileInfo

        var selfieInfo = SelfieInfo()
        selfieInfo.mobileNumber = userInfo?.mobile!!
        // Written as "lat,lon", e.g. "12.9,77.6".
        selfieInfo.gpsInput = "" + location?.latitude + "," + location?.longitude
        selfieInfo.districtCd = userInfo?.districtCd.toString()
        selfieInfo.file3 =   iv_selected_image.tag.toString()


        // LOADING opens the progress dialog, and SUCCESS and ERROR close it; the alert appears
        // only on success with isSuccess true, so an error closes silently.
        epcoViewModel.uploadSelfieDetail(selfieInfo).observe(
            this,
            androidx.lifecycle.Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        hideProgressDialog()
                        if (it.data?.isSuccess!!)
                            showAlert(getString(R.string.message), it.data?.message!!, false, true)
                    }
                    Status.LOADING -> {
                        showProgressDialog(getString(R.string.please_wait))
                    }
                    Status.ERROR -> {
                        hideProgressDialog()
                    }
                }

            }
        )
    }

    fun saveDataInOfflineMode(plantationInfo: NewPlantationInfo) {
        // Stores the record through the view model and tells the user it was saved for offline
        // mode.
        epcoViewModel.addPlantationDetailInLocal(plantationInfo)
        showAlert(getString(R.string.message), getString(R.string.offline_mode_message), false, true)
    }

    /**
     * Registered as a field, so the launcher exists before the activity starts, as the result API
     * requires.
     */
    private val secondActivityWithResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.isResultOk()) {
                // A successful result without a file-path extra leaves the current image as it is.
                if (it.data?.hasExtra(ImagePicker.TAG_FILE_PATH)!!) {
                    setImageFromPath(it.data?.getStringExtra(ImagePicker.TAG_FILE_PATH))
                }
            }
        }
}
