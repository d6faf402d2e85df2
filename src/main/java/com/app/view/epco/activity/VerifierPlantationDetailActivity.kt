/*
 * Shows one plantation record to a verifier and, while the record is still pending, lets them
 * capture a photo and submit a verification. The record comes in as a serializable intent extra
 * and feeds every part of the screen: the map marker, the text and images filled in onPostCreate,
 * the background address lookup and the submitted payload. onPostCreate chooses between a
 * read-only verified layout and a pending layout that starts location tracking. In the pending
 * layout, the verify button needs a current location within Const.LOCATION_DISTANCE metres of the
 * recorded coordinates and a captured photo, whose path is kept in the selected image view's tag.
 * Submission goes through EPCOViewModel, and a rejected or failed upload is stored locally
 * instead, with the screen still finishing with RESULT_OK.
 */
package com.app.view.epco.activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.base.BaseActivity
import com.app.data.model.Status
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.data.repository.local.db.entity.VerifiedPlantationInfo
import com.app.extension.isResultOk
import com.app.extension.setNText
import com.app.extension.show
import com.app.extension.hide
import com.app.extension.loadImage
import com.app.extension.toast
import com.app.extension.value
import com.app.libraries.imagepicker.ImagePicker
import com.app.libraries.location.FromGeolocation
import com.app.util.Const
import com.app.util.DateTimeUtil
import com.app.view.epco.EPCODataSource
import com.app.view.epco.EPCOViewModel
import com.app.viewcomponent.WorkaroundMapFragment
import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VerifierPlantationDetailActivity : BaseActivity(R.layout.activity_verifier_plantationdetail),
    OnMapReadyCallback {


    lateinit var epcoViewModel: EPCOViewModel
    lateinit var plantationInfo: PlantationDetailInfo

    /**
     * Receives the camera result launched by ImagePicker. Only an OK result that carries
     * TAG_FILE_PATH reaches setImageFromPath, which records the path so the verify button and
     * performSubmitEvent can find it.
     */
    private val secondActivityWithResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.isResultOk()) {
                if (result.data?.hasExtra(ImagePicker.TAG_FILE_PATH)!!) {
                    val strFilePath = result.data?.getStringExtra(ImagePicker.TAG_FILE_PATH)
                    setImageFromPath(strFilePath)
                }
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the record is already set if the base class calls
        // overridden hooks such as initUI during creation, since those hooks read it.
        plantationInfo =
            intent.getSerializableExtra("PLANTATION_DETAIL") as PlantationDetailInfo
        super.onCreate(savedInstanceState)
        val title = getString(R.string.plantation_detail)
        setTitle(title)
        setBackOnToolbar()
        // The view model is built from a data source over the base class's repository;
        // performSubmitEvent and addPlantVerificationInfoInLocal both go through it.
        epcoViewModel = ViewModelProviders.of(
            this,
            EPCOViewModel.FACTORY(EPCODataSource.getInstance(repository))
        ).get(EPCOViewModel::class.java)

        // The map loads asynchronously, so onMapReady runs after onCreate has returned, when
        // plantationInfo and the layout are already in place.
        val map = supportFragmentManager.findFragmentById(R.id.map_view) as SupportMapFragment
        map.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Without either location permission only the my-location layer below is skipped.
        val noLocationPermission = ActivityCompat.checkSelfPermission(
                baseContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                baseContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        try {
            // gps_details is read as "lat,lng", so "12.5,77.6" gives latitude 12.5 and longitude
            // 77.6. A missing comma or a non-numeric part throws, and the catch then skips only
            // the camera move and the marker.
            val plantLocation = plantationInfo.gps_details.split(",")
            val location = LatLng(plantLocation[0].toDouble(), plantLocation[1].toDouble())
            mMap.moveCamera(CameraUpdateFactory.newLatLng(location))
            // The camera is first moved to the point with no animation, then animated to zoom
            // level 18 so the plant's surroundings are visible.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(18f))
            mMap.addMarker(
                MarkerOptions().position(location)
                    .title("Plant Location")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.plant))
            )?.showInfoWindow()
        } catch (e: Exception) {
        }

        mMap.mapType = GoogleMap.MAP_TYPE_HYBRID;
        // Needs a location permission, checked above.
        if (!noLocationPermission) mMap.isMyLocationEnabled = true

        // Keeps the parent scroll view from taking over touch gestures meant for the map
        (supportFragmentManager.findFragmentById(R.id.map_view) as WorkaroundMapFragment).setListener {
            (findViewById<ScrollView>(R.id.parent_scroll)).requestDisallowInterceptTouchEvent(true)
        }
    }

    override fun initUI() {
        findViewById<MaterialButton>(R.id.btn_capture_img).setOnClickListener {
            ImagePicker.openCamera(secondActivityWithResult, this, true)
        }
        // The checks run in a fixed order: a known current location, then distance, then a
        // captured photo. Only when all three pass does the click submit.
        findViewById<AppCompatButton>(R.id.btn_berify).setOnClickListener {
            if (location == null) {
                toast(getString(R.string.error_msg_location))
                return@setOnClickListener
            }
            val plantLocation =
                getLocationFromCoordinates(plantationInfo.gps_details)
            // The current location is measured in metres against the recorded plant coordinates,
            // which are parsed from the same gps_details string that the map uses.
            val distance = FromGeolocation.getDistanceInMeter(location!!, plantLocation)
            if (distance > Const.LOCATION_DISTANCE) {
                toast(
                    String.format(getString(R.string.error_invalid_location_distance), distance.toInt())
                )
                return@setOnClickListener
            } else if (findViewById<ImageView>(R.id.iv_selected_image).tag == null) {
                toast(getString(R.string.error_msg_photo))
                return@setOnClickListener
            }
            performSubmitEvent()
        }
        // All three image views share the record's name as their transition name, and each passes
        // itself to showImageOnFullScreen as the view to animate from.
        ViewCompat.setTransitionName(findViewById<ImageView>(R.id.iv_image1), plantationInfo.name)
        findViewById<ImageView>(R.id.iv_image1).setOnClickListener {
            showImageOnFullScreen(plantationInfo.file_path, it)
        }

        ViewCompat.setTransitionName(findViewById<ImageView>(R.id.iv_image2), plantationInfo.name)
        findViewById<ImageView>(R.id.iv_image2).setOnClickListener {
            showImageOnFullScreen(plantationInfo.file_path1!!, it)
        }
    }

    /**
     * Set only in onMapReady. Reading it before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMap: GoogleMap

    /** The address lookup, cancelled when this screen is destroyed. */
    private var addressJob: Job? = null

    override fun initObservers() {
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_person_name).setNText(plantationInfo.name + " (" + plantationInfo.mobile + ")")
        findViewById<TextView>(R.id.tv_plantname).setNText(plantationInfo.plantName)
        findViewById<TextView>(R.id.tv_comment).setNText(plantationInfo.citizen_comment)
        findViewById<EditText>(R.id.et_remark).setNText(plantationInfo.verifier_comment)

        // A status of 1 gives the read-only verified layout: the capture and verify controls are
        // hidden, the remark is locked, and the stored verification photo and date are shown
        // instead.
        if (plantationInfo.verifiyStatus == 1) {
            findViewById<TextView>(R.id.tv_status).setText(getString(R.string.verified))
            findViewById<MaterialButton>(R.id.btn_capture_img).hide()
            findViewById<LinearLayout>(R.id.layout_capture_img).hide()
            findViewById<AppCompatButton>(R.id.btn_berify).hide()
            findViewById<EditText>(R.id.et_remark).isEnabled = false
            findViewById<TextView>(R.id.tv_verified_date).show()
            findViewById<ImageView>(R.id.iv_selected_image).show()
            findViewById<ImageView>(R.id.iv_selected_image).loadImage(plantationInfo.verified_plant_image)
            findViewById<TextView>(R.id.tv_verified_date).text =
                DateTimeUtil.getDateInFormat(plantationInfo.verifier_update_date!!.split(" ")[0])
            ViewCompat.setTransitionName(
                findViewById<ImageView>(R.id.iv_selected_image),
                plantationInfo.name
            )
            findViewById<ImageView>(R.id.iv_selected_image).setOnClickListener {
                showImageOnFullScreen(plantationInfo.verified_plant_image!!, it)
            }
        } else {
            // Location tracking starts only in the pending branch, because only this layout can
            // submit and needs the distance check.
            startLocation()
            findViewById<TextView>(R.id.tv_status).setText(getString(R.string.pending))
            findViewById<MaterialButton>(R.id.btn_capture_img).show()
            findViewById<AppCompatButton>(R.id.btn_berify).show()
            findViewById<TextView>(R.id.tv_verified_date).hide()
        }

        findViewById<ImageView>(R.id.iv_image1).loadImage(plantationInfo.file_path)
        findViewById<ImageView>(R.id.iv_image2).loadImage(plantationInfo.file_path1)
        findViewById<TextView>(R.id.tv_date1).text =
            DateTimeUtil.getDateInFormat(plantationInfo.recorded_date.split(" ")[0])
        findViewById<TextView>(R.id.tv_date2).text =
            DateTimeUtil.getDateInFormat(plantationInfo.modified_date!!.split(" ")[0])


        // Resolves a readable address for the recorded coordinates. The job is kept so onDestroy
        // can cancel it, and any failure leaves the address view untouched.
        addressJob = GlobalScope.launch(Dispatchers.Main) {
            try {
                val values = getLocationFromCoordinates(plantationInfo.gps_details)

                val address = async {
                    FromGeolocation.getAddress(baseContext, values)
                }.await()
                // Shows the resolved address, with the raw coordinate string on the next line.
                setAddress("$address\n${plantationInfo.gps_details}")
            } catch (e: Exception) {
            }
        }
    }


    /**
     * A null address leaves the view's current text as it is.
     */
    fun setAddress(address: String?) {
        address?.let {
            findViewById<TextView>(R.id.tv_address).text = it
        }
    }


    fun performSubmitEvent() {
        // Sent as "lat,lng". The verify button only calls this method after confirming the current
        // location is non-null.
        val location = "${this.location?.latitude},${this.location?.longitude}"
        val verifier = repository.localStorage.appPreference.verifierProfileInfo!!
        val veriPlantInfo = VerifiedPlantationInfo(
            plantationInfo.id,
            verifier.lgd_dist_cd,
            plantationInfo.mobile,
            findViewById<ImageView>(R.id.iv_selected_image).tag.toString(),
            findViewById<EditText>(R.id.et_remark).value(),
            location
        )
        epcoViewModel.plantVerification(veriPlantInfo).observe(this, Observer { resource ->
            resource?.let {
                when (resource.status) {
                    Status.SUCCESS -> {
                        hideProgressDialog()
                        resource.data.let {
                            // A response that arrives but reports isSuccess false is handled like
                            // a network error and falls back to local storage.
                            if (it?.isSuccess!!) {
                                toast(it.message)
                                setResult(Activity.RESULT_OK)
                                finish()
                            } else {
                                addPlantVerificationInfoInLocal(veriPlantInfo)
                            }
                        }
                    }

                    // On error the record is queued locally, so the verifier's work is kept even
                    // without a working upload.
                    Status.ERROR -> {
                        addPlantVerificationInfoInLocal(veriPlantInfo)
                        hideProgressDialog()
                    }
                    Status.LOADING -> {
                        showProgressDialog(getString(R.string.please_wait))
                    }
                }
            }
        })
    }

    /**
     * Saves the verification for later and tells the user it was stored offline. It still returns
     * RESULT_OK, so the calling screen treats the record as handled.
     */
    fun addPlantVerificationInfoInLocal(info: VerifiedPlantationInfo) {
        epcoViewModel.addPlantationVerificationInfoInLocal(info)
        toast(getString(R.string.offline_mode_message))
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun setImageFromPath(filePath: String?) {
        if (filePath != null) {
            // The tag is what the verify button tests for a photo and what performSubmitEvent
            // sends. Setting it here is what allows a submission to go through.
            findViewById<ImageView>(R.id.iv_selected_image).tag = filePath
            findViewById<ImageView>(R.id.iv_selected_image).show()
            val imgFile = File(filePath)
            Glide.with(this)
                .load(Uri.fromFile(imgFile))
                .into(findViewById<ImageView>(R.id.iv_selected_image))
        }
    }

    override fun onDestroy() {
        // Stops location updates and cancels the pending address lookup before the base class
        // tears down, so neither keeps running for a destroyed screen.
        stopLocation()
        addressJob?.cancel()
        super.onDestroy()
    }
}
