/*
 * Collects one new plantation record (plant type, count, remark, camera photo and a GPS fix with
 * its looked-up address) and submits it through EPCOViewModel. onCreate builds the view model,
 * starts watching the plant list and starts location updates, and each fix overwrites `location`.
 * Submit runs a chain of checks, then asks about PMAY, then performSubmitEvent sends the record
 * and watches the returned LiveData. The photo path lives in iv_selected_image.tag, and the PMAY
 * code lives in selectPmayChoice. A server refusal or an error saves the record locally instead.
 */
package com.app.view.epco.activity

import android.app.AlertDialog
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.model.Status
import com.app.data.repository.local.db.entity.NewPlantationInfo
import com.app.data.repository.local.db.entity.PlantInfo
import com.app.extension.isResultOk
import com.app.extension.then
import com.app.extension.toast
import com.app.extension.showAlert
import com.app.extension.show
import com.app.extension.value
import com.app.libraries.imagepicker.ImagePicker
import com.app.libraries.location.FromGeolocation
import com.app.libraries.location.LocListener
import com.app.libraries.location.MyLocation
import com.app.view.epco.EPCODataSource
import com.app.view.epco.EPCOViewModel
import com.bumptech.glide.Glide
import com.google.android.gms.location.LocationRequest
import com.ralrobex.epcoplantation.R
import java.io.File
import kotlinx.android.synthetic.main.activity_newplantation.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class NewPlantationActivity : BaseActivity(R.layout.activity_newplantation) {
    lateinit var epcoViewModel: EPCOViewModel
    /**
     * 0 means no PMAY item has been picked, and the OK button of the item list will not submit
     * while it is 0; 1 is passed directly when the user answers No.
     */
    private var selectPmayChoice: Int = 0
    lateinit var myLocation: MyLocation
    /**
     * Each fix replaces `location`, which the submit check and gpsInput both read, so the record
     * carries whatever fix was latest at submit time.
     */
    val locationListener = object : LocListener {
        override fun currentLocation(location: Location) {
            this@NewPlantationActivity.location = location
            Log.v(
                "Location Changed",
                "${location.latitude},${location.longitude}" + "\n Accuracy: " + location.accuracy
            )

            // If the lookup returns null, only the coordinates are shown; for example, latitude
            // 12.5 and longitude 77.1 give "\n12.5 , 77.1".
            GlobalScope.launch(Dispatchers.Main)
            {
                val address = async { FromGeolocation.getAddress(baseContext, location) }.await()

                val sb = "\n${location.latitude} , ${location.longitude}"
                setAddress(address?.let { "$address$sb" } ?: sb)
            }
        }

        override fun locationOn() {

        }

        override fun locationCancelled() {

        }
    }

    /**
     * Stops the updates started in onCreate before the base class tears the activity down.
     */
    override fun onDestroy() {
        myLocation.endUpdates()
        super.onDestroy()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(getString(R.string.new_plantation))
        setBackOnToolbar()
        epcoViewModel = ViewModelProviders.of(
            this, EPCOViewModel.FACTORY(
                EPCODataSource.getInstance(
                    repository
                )
            )
        ).get(
            EPCOViewModel::class.java
        )
        initObservers()
        // Asks for a high-accuracy fix about every 4000 ms.
        val locationRequest = LocationRequest()
        locationRequest.apply {
            interval = 4000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        myLocation = MyLocation(
            this, locationRequest,
            false, locationListener
        )
        myLocation.startLocation()
    }

    override fun initUI() {
        // Starts at 1, the same default that submit uses when the field is left empty.
        ed_noofplant.setText("1")
        // The free-text name field shows only when the selected plant's name is exactly "others"
        // (case-sensitive) and is hidden for every other type.
        spin_planttype.onItemSelected { value: PlantInfo, _, _, _ ->
            et_other.visibility = value.name.equals("others") then View.VISIBLE ?: View.GONE
        }
        btn_capture_img.setOnClickListener {
            ImagePicker.openCamera(secondActivityWithResult, this, true)
        }
        // The checks run in order and stop at the first failure, so the PMAY dialog opens only
        // when every field passes.
        btn_submit.setOnClickListener {
            // Position 0 is the prompt item that initObservers inserts, so it counts as no
            // selection.
            if (spin_planttype.getSelectedItem() == null || spin_planttype.getSelectedPosition() == 0) {
                toast(getString(R.string.error_plant_type))
            } else if (et_other.isShown && et_other.isEmpty()) {
                et_other.showError()
            } else if ((ed_noofplant.fieldValue.ifEmpty { "1" }.toIntOrNull() ?: Int.MAX_VALUE) > 10) {
                toast(getString(R.string.error_msg_number_of_plants))
            }
            else if (location == null) {
                toast(getString(R.string.error_msg_location))
            } else if (iv_selected_image.tag == null) {
                toast(getString(R.string.error_msg_photo))
            } else if (et_remark.value().isEmpty()) {
                et_remark.error = getString(R.string.remark_hint)
            } else {
                showAlertDialog()

            }
        }

    }

    /**
     * Yes opens a second dialog to choose the PMAY scheme, while No submits at once with code 1.
     * Touching outside this first dialog does not close it.
     */
    private fun showAlertDialog() {
        var builderForAlert = AlertDialog.Builder(this)
        builderForAlert.setMessage(getString(R.string.are_you_pmay_benefi))

        builderForAlert.setPositiveButton("yes") {
                dialogInterface, i ->
            val items = arrayOf("PMAY-Rural", "PMAY-Urban")
            var builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.choose_an_item))
            // No item is preselected, so selectPmayChoice starts again at 0 and changes only when an
            // item is tapped. The codes sent are 3 for PMAY-Rural and 2 for PMAY-Urban.
            selectPmayChoice = 0
            var checkedItem = -1
            builder.setSingleChoiceItems(items, checkedItem) { dialog, which ->
                if (items[which] == "PMAY-Rural") {
                    Log.d("itemselect", "" + items[which])
                    selectPmayChoice = 3
                } else if (items[which] == "PMAY-Urban") {
                    Log.d("itemselect", "" + items[which])
                    selectPmayChoice = 2
                } else {
                    Log.d("itemselect", "not select")
                    selectPmayChoice = 0
                }
            }
            builder.setNeutralButton(getString(R.string.cancel)) { dialog, which ->
                dialog.cancel()
            }

            builder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
                if (selectPmayChoice == 0) {
                    Toast.makeText(this, getString(R.string.item_not_selected), Toast.LENGTH_LONG)
                        .show()
                } else {
                    performSubmitEvent(selectPmayChoice)
                }
                // The list closes after OK either way, so a user who picked nothing must press
                // submit again to get back to it.
                dialog.cancel()
            }

            val alertDialogItem = builder.create()
            alertDialogItem.show()

        }
        builderForAlert.setNegativeButton("No") {
                dialogInterface, i ->
            performSubmitEvent(1)


        }

        val alertDialog = builderForAlert.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * A null or empty list keeps the progress dialog up. The spinner is filled only once, while it
     * has no adapter, with a "-1" prompt item put in front of the plant list.
     */
    override fun initObservers() {
        epcoViewModel.plantList.observe(this,
            Observer<List<PlantInfo>> {
                if (it == null || it.isEmpty()) {
                    showProgressDialog(getString(R.string.please_wait))
                } else {

                    hideProgressDialog()
                }
                if (spin_planttype.getSpinner().adapter == null && it != null && it.size > 0) {
                    var model = PlantInfo(
                        "-1",
                        getString(R.string.spinner_prompt)
                    )
                    var list = ArrayList<PlantInfo>(it)
                    list.add(0, model)
                    spin_planttype.setAdapterData(list, null, true)
                }
            })
    }


    /**
     * A null address leaves the text shown before unchanged.
     */
    fun setAddress(address: String?) {
        address?.let {
            tv_address.text = address
        }
    }

    /**
     * The launcher is registered while the activity is being built, which the Activity Result API
     * needs before the activity is started. Only an OK result that carries a file path updates the
     * photo, and the `!!` throws if the result has no Intent.
     */
    private val secondActivityWithResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.isResultOk()) {
                if (result.data?.hasExtra(ImagePicker.TAG_FILE_PATH)!!) {
                    val strFilePath = result.data?.getStringExtra(ImagePicker.TAG_FILE_PATH)
                    setImageFromPath(strFilePath)
                }
            }
        }

    /**
     * The path stored in the tag marks that a photo exists and is also the file path sent with the
     * record.
     */
    fun setImageFromPath(filePath: String?) {
        filePath?.let {
            iv_selected_image.tag = filePath
            iv_selected_image.show()
            val file = File(filePath)
            Glide.with(this).load(Uri.fromFile(file)).into(iv_selected_image)
        }
    }

    /**
     * Builds the record from the current screen state and the citizen profile kept in preferences;
     * the `!!` throws if that profile is missing. Each call adds a new observer to a new LiveData,
     * so every tap on OK starts its own submission.
     */
    fun performSubmitEvent(selectPmayChoice: Int) {
        val selectedType = spin_planttype.getSelectedItem() as PlantInfo
        var citizenInfo =
            repository.localStorage.appPreference.citizenProfileInfo
        var plantationInfo = NewPlantationInfo()
        plantationInfo.districtCd = citizenInfo?.districtCd!!
        // Uses the fix current at this moment, which may be newer than the one that passed
        // validation.
        plantationInfo.gpsInput = "${location?.latitude},${location?.longitude}"
        plantationInfo.mobileNumber = citizenInfo!!.mobile
        plantationInfo.plantId = selectedType.id
        if (ed_noofplant.fieldValue.isEmpty()) {

            plantationInfo.numberOfPlant = "1"
        } else {
            plantationInfo.numberOfPlant = ed_noofplant.fieldValue
        }
        plantationInfo.plantationType = selectPmayChoice
        plantationInfo.citizenComment = et_remark.text.toString()
        plantationInfo.filePath = iv_selected_image.tag.toString()
        // The typed name is sent only while the field is visible, and otherwise an empty string is
        // sent.
        plantationInfo.other_plant_name = et_other.isShown then et_other.fieldValue ?: ""
        var apiResult = epcoViewModel.addPlantationDetail(plantationInfo)
        apiResult.observe(this, androidx.lifecycle.Observer { result ->
            when (result.status) {
                // Only a response flagged isSuccess shows the server message and closes the
                // screen, while a response that is not flagged keeps the record locally.
                Status.SUCCESS -> {
                    hideProgressDialog()
                    val model = result.data
                    if (model?.isSuccess!!) {
                        var message: String = model!!.message
                        toast(message)
                        finish()
                    } else {
                        saveDataInOfflineMode(plantationInfo)
                    }

                }

                // Any error result also falls back to local storage, and the progress dialog is
                // closed afterwards.
                Status.ERROR -> {
                    saveDataInOfflineMode(plantationInfo)
                    hideProgressDialog()
                }

                Status.LOADING -> {
                    showProgressDialog(getString(R.string.please_wait))
                }
            }
        })
    }

    /**
     * The record is kept on the device and the user is told about offline mode, but this method
     * does not close the screen.
     */
    fun saveDataInOfflineMode(plantationInfo: NewPlantationInfo) {
        // Save data in local and alert
        epcoViewModel.addPlantationDetailInLocal(plantationInfo)
        showAlert(
            getString(R.string.message),
            getString(R.string.offline_mode_message),
            false,
            true
        )
    }


}
