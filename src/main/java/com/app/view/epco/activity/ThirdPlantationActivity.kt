/*
 * Shows one plantation record passed in the intent, lets the user photograph it, and uploads the
 * photo only when the device is near the record's GPS point. onCreate reads the record, starts
 * location updates and builds the view model. The camera result stores the photo path in the image
 * view's tag and enables the upload button. Upload checks location, distance and photo in turn,
 * then performSubmitEvent submits through the view model. Whether the server call succeeds or not,
 * the screen finishes with RESULT_OK, storing the data locally when it does not succeed.
 */
package com.app.view.epco.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.model.Status
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.data.repository.local.db.entity.UpdatePlantationThirdInfo
import com.app.extension.isResultOk
import com.app.extension.show
import com.app.extension.toast
import com.app.libraries.imagepicker.ImagePicker
import com.app.libraries.location.FromGeolocation
import com.app.util.Const
import com.app.util.DateTimeUtil
import com.app.view.epco.EPCODataSource
import com.app.view.epco.EPCOViewModel
import com.bumptech.glide.Glide
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_citizensecondplantation_third.*
import java.io.File

class ThirdPlantationActivity : BaseActivity(R.layout.activity_citizensecondplantation_third) {

    lateinit var epcoViewModel: EPCOViewModel

    lateinit var plantationInfo: PlantationDetailInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or an extra of another type, makes this cast throw and the screen
        // cannot open.
        plantationInfo = intent.getSerializableExtra("PLANTATION_DETAIL") as PlantationDetailInfo

        setTitle(getString(R.string.plantation_detail))

        setBackOnToolbar()

        // Location updates run from here until onDestroy, and the upload check reads the latest
        // fix from location.
        startLocation()

        epcoViewModel =
            ViewModelProviders.of(this, EPCOViewModel.FACTORY(EPCODataSource.getInstance(repository))).get(
                EPCOViewModel::class.java
            )

        initObservers()

        epcoViewModel.getPlantList()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Runs after onCreate, so plantationInfo is already set when the labels are filled.
        tv_plant_name.text = "${getString(R.string.plant_name)}: ${plantationInfo.plantName}"
        // Only the date part of "date time" is shown
        tv_date.text = DateTimeUtil.getDateInFormat(plantationInfo.recorded_date.split(" ")[0])
    }

    /**
     * Registered as a property initializer so that registration happens while the activity is
     * being created, before it is started, which the Activity Result API requires.
     */
    private val secondActivityWithResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.isResultOk()) {
            if (result.data?.hasExtra(ImagePicker.TAG_FILE_PATH)!!) {
                val strFilePath = result.data?.getStringExtra(ImagePicker.TAG_FILE_PATH)

                // The tag serves two purposes. It marks that a photo exists for the upload check,
                // and it supplies the path that performSubmitEvent reads.
                iv_selected_image.tag = strFilePath
                setImageFromPath(strFilePath)

                // Upload becomes usable only once a camera result carries a file path.
                btn_upload.isEnabled = true
            }
        }


    }


    override fun initUI() {

        btn_capture_img.setOnClickListener {
            ImagePicker.openCamera(secondActivityWithResult, this, true)
        }

        btn_upload.setOnClickListener {

            // This check must come before the distance check, because location is
            // force-unwrapped below.
            if (location == null) {
                toast(getString(R.string.error_msg_location))
                return@setOnClickListener
            }


            val actualLatLng = getLocationFromCoordinates(plantationInfo.gps_details);
            val distance = FromGeolocation.getDistanceInMeter(location!!, actualLatLng)
            // The message shows the distance truncated by toInt, so 120.7 m appears as 120.
            if (distance > Const.LOCATION_DISTANCE) {
                val errorMessage = String.format(
                    getString(R.string.error_invalid_location_distance),
                    distance.toInt()
                )

                toast(errorMessage)
                return@setOnClickListener
            }


            // Checked last, so a user without a location fix or outside the allowed distance sees
            // that error first, even if no photo has been taken.
            if (iv_selected_image.tag == null) {
                toast(getString(R.string.error_msg_photo))
                return@setOnClickListener
            }

            performSubmitEvent()
        }

    }

    fun setImageFromPath(filePath: String?) {
        if (filePath != null) {
            iv_selected_image.show()
            var imgFile = File(filePath)
            Glide.with(this).load(Uri.fromFile(imgFile)).into(iv_selected_image)
        }
    }

    override fun initObservers() {

    }

    fun performSubmitEvent() {
        var imgPath = iv_selected_image.tag.toString()

        val updatePlantationThirdInfo = UpdatePlantationThirdInfo(
            regId = plantationInfo.id, mobileNumber = plantationInfo.mobile, filePath = imgPath
        )

        // Each submit call gets its own LiveData, and the observer below is tied to this
        // activity's lifecycle.
        var apiResult = epcoViewModel.addThirdPlantationImage(updatePlantationThirdInfo)

        apiResult.observe(this, Observer { resource ->
            if (resource != null) {
                when (resource.status) {
                    Status.SUCCESS -> {
                        hideProgressDialog()
                        // A SUCCESS resource is assumed to carry data, and the code throws if it
                        // does not.
                        val response = resource.data!!

                        if (response.isSuccess) {
                            toast(response.message)

                            setResult(RESULT_OK)
                            finish()
                        } else {
                            // A response the server marks unsuccessful is handled like a network
                            // error, so the record is queued locally rather than shown as a
                            // failure.
                            saveDataInOffline(updatePlantationThirdInfo)
                        }

                    }

                    Status.ERROR -> {
                        hideProgressDialog()
                        saveDataInOffline(updatePlantationThirdInfo)
                    }

                    Status.LOADING -> {
                        // The dialog shown here is hidden by both the SUCCESS and ERROR branches.
                        showProgressDialog(getString(R.string.please_wait))
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        // Location updates are stopped before the base class tears down.
        stopLocation()
        super.onDestroy()
    }

    private fun saveDataInOffline(updatePlantationInfo: UpdatePlantationThirdInfo) {
        epcoViewModel.addThirdPlantationImageInLocal(updatePlantationInfo)
        toast(getString(R.string.offline_mode_message))
        // Offline saving also reports RESULT_OK, so the caller cannot tell from the result code
        // whether the upload reached the server.
        setResult(RESULT_OK)
        finish()
    }


}
