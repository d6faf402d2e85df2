/*
 * Lets a user photograph a plantation record passed in through the intent, checks that the device
 * is near the record's stored GPS position, and submits the photo path with the record's id and
 * mobile number. The camera result stores the chosen file path in the image view's tag, which
 * enables the upload button and also serves as the sign that a photo exists. On upload, the
 * location check runs first, then the photo check, then submission through the view model. A
 * server success finishes the screen with RESULT_OK, and a rejection or error saves the update
 * locally before finishing the same way. Location tracking starts in onCreate and stops in
 * onDestroy.
 */
package com.app.view.epco.activity

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.model.Status
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.data.repository.local.db.entity.UpdatePlantationInfo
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
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R
import java.io.File

class SecondPlantationActivity : BaseActivity(R.layout.activity_citizensecondplantation) {


    lateinit var plantationInfo: PlantationDetailInfo
    lateinit var epcoViewModel: EPCOViewModel

    /**
     * Handles the camera result only when it is OK and carries a file path. The path is kept as
     * the image view's tag so the upload click can detect a missing photo and performSubmitEvent
     * can read it.
     */
    private val secondActivityWithResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.isResultOk()) {
                if (result.data?.hasExtra(ImagePicker.TAG_FILE_PATH)!!) {
                    val strFilePath = result.data?.getStringExtra(ImagePicker.TAG_FILE_PATH)
                    findViewById<ImageView>(R.id.iv_selected_image).tag = strFilePath
                    setImageFromPath(strFilePath)
                    findViewById<AppCompatButton>(R.id.btn_upload).isEnabled = true
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The caller must supply a PlantationDetailInfo under this key, because a missing or
        // differently typed extra makes the cast throw.
        plantationInfo =
            intent.getSerializableExtra("PLANTATION_DETAIL") as PlantationDetailInfo

        title = getString(R.string.plantation_detail)
        setBackOnToolbar()
        // Fills `location`, which the upload click requires to be non-null. It is stopped again in
        // onDestroy.
        startLocation()

        epcoViewModel = ViewModelProviders.of(
            this,
            EPCOViewModel.FACTORY(EPCODataSource.getInstance(repository))
        ).get(EPCOViewModel::class.java)

        initObservers()
        epcoViewModel.getPlantList()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_plant_name).text =
            getString(R.string.plant_name) + ": " + plantationInfo.plantName
        // Only the text before the first space of recorded_date is formatted, so a date-time value
        // passes just its date part.
        findViewById<TextView>(R.id.tv_date).text =
            DateTimeUtil.getDateInFormat(plantationInfo.recorded_date.split(" ")[0])

    }

    override fun initObservers() {
    }

    override fun initUI() {

        findViewById<MaterialButton>(R.id.btn_capture_img).setOnClickListener {

            ImagePicker.openCamera(secondActivityWithResult, this, true)
        }

        // Each failed check toasts and stops the click. A missing location is caught first, then a
        // distance above Const.LOCATION_DISTANCE from the record's coordinates, then a missing
        // photo.
        findViewById<AppCompatButton>(R.id.btn_upload).setOnClickListener {
            if (location == null) {
                toast(getString(R.string.error_msg_location))
                return@setOnClickListener
            }
            val locationTree =
                getLocationFromCoordinates(plantationInfo.gps_details)

            val distance = FromGeolocation.getDistanceInMeter(
                this@SecondPlantationActivity.location!!,
                locationTree
            )

            // The message shows the truncated distance: 57.8 meters appears as 57.
            if (distance > Const.LOCATION_DISTANCE) {
                toast(
                    String.format(
                        getString(R.string.error_invalid_location_distance),
                        distance.toInt()
                    )
                )
                return@setOnClickListener
            }


            if (findViewById<ImageView>(R.id.iv_selected_image).tag == null) {
                toast(getString(R.string.error_msg_photo))
                return@setOnClickListener
            }

            performSubmitEvent()
        }
    }

    /**
     * A null path leaves the view untouched. Otherwise the view is made visible and Glide loads
     * the file URI into it.
     */
    fun setImageFromPath(filePath: String?) {
        if (filePath != null) {
            findViewById<ImageView>(R.id.iv_selected_image).show()
            val imgFile = File(filePath)
            Glide.with(this).load(Uri.fromFile(imgFile))
                .into(findViewById(R.id.iv_selected_image))
        }

    }


    fun performSubmitEvent() {
        // The tag is set only by the camera result, and the click handler rejects a null tag, so
        // this is the captured file path.
        val path =
            (findViewById<ImageView>(R.id.iv_selected_image).tag).toString()


        val updatePlantationInfo = UpdatePlantationInfo(plantationInfo.id, plantationInfo.mobile, path)

        // Each call registers a new observer tied to this activity's lifecycle. LOADING shows the
        // progress dialog, and SUCCESS and ERROR hide it.
        epcoViewModel.addSecondPlantationImage(updatePlantationInfo)
            .observe(this, { response ->
                when (response.status) {
                    Status.SUCCESS -> {
                        hideProgressDialog()
                        // A reply whose isSuccess is false is handled like an error and stored
                        // locally.
                        if (response.data?.isSuccess!!) {
                            toast(response.data.message)
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else
                            saveDataInOffline(updatePlantationInfo)

                    }
                    Status.ERROR -> {
                        hideProgressDialog()
                        saveDataInOffline(updatePlantationInfo)
                    }

                    Status.LOADING -> {
                        showProgressDialog(getString(R.string.please_wait))
                    }
                }
            })
    }

    override fun onDestroy() {
        stopLocation()
        super.onDestroy()
    }

    /**
     * Stores the update locally and still returns RESULT_OK, so the caller gets the same result
     * online or offline.
     */
    private fun saveDataInOffline(updatePlantationInfo: UpdatePlantationInfo) {
        epcoViewModel.addSecondPlantationImageInLocal(updatePlantationInfo)
        toast(getString(R.string.offline_mode_message))
        setResult(Activity.RESULT_OK)
        finish()
    }


}
