/*
 * Records a new plantation of one fixed plant type: the user attaches a camera photo, the current
 * GPS fix is tracked, and a form is checked before submission. A valid submit opens a yes/no
 * dialog and, on yes, a second single-choice dialog; each path ends in performSubmitEvent with a
 * numeric plantation type. That method builds a NewPlantationInfo, sends it through EPCOViewModel
 * and observes the result. Any failure or unsuccessful reply stores the record locally instead.
 * Location updates start in onCreate and are ended in onDestroy.
 */
package com.app.view.epco.activity

import android.app.AlertDialog
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.model.Status
import com.app.data.repository.local.db.entity.NewPlantationInfo
import com.app.extension.isResultOk
import com.app.extension.show
import com.app.extension.showAlert
import com.app.extension.then
import com.app.extension.toast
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
import kotlinx.android.synthetic.main.activity_khusraniplantation.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class KhusraniImliPlantationActivity : BaseActivity(R.layout.activity_khusraniplantation) {

    lateinit var myLocation: MyLocation
    lateinit var epcoViewModel: EPCOViewModel
    /**
     * Plantation type chosen in the second dialog: 3 for the first item, 2 for the second, 0 while
     * nothing is picked; the "No" answer submits 1 directly.
     */
    private var selectPmayChoice= 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.new_plantation_khursani_imli)
        setBackOnToolbar()
        val dataSource = EPCODataSource.getInstance(repository)
        epcoViewModel =
            ViewModelProviders.of(this, EPCOViewModel.FACTORY(dataSource))[EPCOViewModel::class.java]

        // Observers are registered before location updates begin, so the progress observer is in
        // place once the activity starts.
        initObservers()
        // Asks for high-accuracy fixes about every 4000 ms; each fix reaches locationListener,
        // which keeps the latest one in location.
        val request = LocationRequest()
        request.interval = 4000
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        myLocation = MyLocation(this, request, false, locationListener)
        myLocation.startLocation()
    }

    override fun initUI() {
        et_khursani_imli.setText(getString(R.string.khursani_imli))
        // The plant count starts at 1, and performSubmitEvent also falls back to "1" if the field
        // is cleared.
        ed_noofplant.setText("1")
        btn_capture_img.setOnClickListener {
            ImagePicker.openCamera(secondActivityWithResult, this, true)
        }

        btn_submit.setOnClickListener {
            // Checks run in order and only the first failing one is reported. Text that is not a
            // number counts as 0 here, so only numbers above 10 (for example 11) are rejected.
            if(et_other.isShown &&  et_other.isEmpty()) {
                et_other.showError()
            }else if((ed_noofplant.fieldValue.toIntOrNull() ?: 0) > 10 ){
                toast(getString(R.string.error_msg_number_of_plants))
            }else if (location == null) {
                toast(getString(R.string.error_msg_location))
            } else if (iv_selected_image.tag == null) {
                toast(getString(R.string.error_msg_photo))
            }
            else if( et_remark.value().isEmpty()){
                et_remark.error = getString(R.string.remark_hint)
            }
            else {
                showAlertDialog()
            }
        }
    }

    private fun showAlertDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setMessage(getString(R.string.are_you_pmay_benefi))

        alertDialog.setPositiveButton("yes"
        ) { dialog, which ->

            // Nothing is preselected, so an earlier pick must not count either.
            selectPmayChoice = 0
            val items = arrayOf("PMAY-Rural", "PMAY-Urban")
            val mBuilder = AlertDialog.Builder(this)
            mBuilder.setTitle(getString(R.string.choose_an_item))
            // The -1 argument leaves every item unchecked. The choice is only stored here and is
            // acted on when OK is pressed.
            mBuilder.setSingleChoiceItems(items, -1) { dialog, which ->
                if (items[which].equals("PMAY-Rural")) {
                    Log.d("itemselect", "" + items[which])
                    selectPmayChoice = 3
                } else if (items[which].equals("PMAY-Urban")) {
                    Log.d("itemselect", "" + items[which])
                    selectPmayChoice = 2
                } else {
                    selectPmayChoice = 0
                    Log.d("itemselect", "not select")
                }

            }

            mBuilder.setNeutralButton(getString(R.string.cancel)) { dialog, which ->
                dialog.cancel()
            }


            mBuilder.setPositiveButton(getString(R.string.ok)) { dialog, which ->

                if (selectPmayChoice == 0) {
                    Toast.makeText(this, getString(R.string.item_not_selected), Toast.LENGTH_LONG).show()
                } else {
                    performSubmitEvent(selectPmayChoice)
                }
                dialog.cancel()
            }
            val mDialog = mBuilder.create()

            mDialog.show()


        }

        alertDialog.setNegativeButton("No"
        ) { dialog, which ->
            performSubmitEvent(1)
        }
        val alert: AlertDialog = alertDialog.create()
        // Taps outside the question do not close it, so the user must answer yes or no.
        alert.setCanceledOnTouchOutside(false)
        alert.show()
    }

    override fun initObservers() {
        epcoViewModel.plantList.observe(this) {
            // A null or empty plant list shows the progress dialog; once the list has entries the
            // dialog is hidden.
            if (it == null || it.isEmpty())
                showProgressDialog(getString(R.string.please_wait))
            else
                hideProgressDialog()
        }
    }

    val locationListener: LocListener = object : LocListener {

        override fun currentLocation(_location: Location) {
            // Keeping the latest fix in location lets the Submit check and gpsInput use it.
            location = _location
            Log.v("Location Changed", "${_location.latitude},${_location.longitude}\n"
                    + " Accuracy: ${_location.accuracy}"
            )
            // Address lookup runs in a separate async block, and the label is set on the main
            // thread after await returns.
            GlobalScope.launch(Dispatchers.Main) {
                val address = async {
                    FromGeolocation.getAddress(baseContext, _location)
                }.await()
                val latLng = "\n${_location.latitude} , ${_location.longitude}"
                // With no address found, the label shows only the coordinates; otherwise the
                // coordinates are added on a new line under the address.
                setAddress((address == null).then(latLng) ?: address + latLng)
            }
        }

        override fun locationCancelled() {

        }

        override fun locationOn() {

        }

    }


    fun setAddress(address: String?) {
        // A null address leaves the current label unchanged.
        address?.let { tv_address.text = it }
    }

/**
 * Receives the camera result and passes the returned file path, if there is one, to
 * setImageFromPath.
 */
private val secondActivityWithResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    if (result.isResultOk()) {
        if (result.data?.hasExtra(ImagePicker.TAG_FILE_PATH)!!) {
            setImageFromPath(result.data?.getStringExtra(ImagePicker.TAG_FILE_PATH))
        }
    }
}


    fun setImageFromPath(filePath : String?){
        if(filePath != null) {
            // Storing the path in the tag is what lets the Submit check pass and supplies filePath
            // at submission.
            iv_selected_image.tag = filePath
            iv_selected_image.show()
            val file = File(filePath)
            Glide.with(this).load(Uri.fromFile(file)).into(iv_selected_image)
        }
    }


    fun performSubmitEvent(selectPmayChoice: Int) {
        val citizenProfileInfo = repository.localStorage.appPreference.citizenProfileInfo

        val newPlantationInfo = NewPlantationInfo()
        newPlantationInfo.apply {
            districtCd = citizenProfileInfo?.districtCd!!
            // Produces "latitude,longitude" from the most recent fix at the moment of submission.
            gpsInput = "${location?.latitude},${location?.longitude}"
            mobileNumber = citizenProfileInfo.mobile
            plantId = "53"
            val plantCount = ed_noofplant.fieldValue
            if(plantCount.isEmpty())
               numberOfPlant = "1"
            else
                numberOfPlant = plantCount

            plantationType = selectPmayChoice
            citizenComment = et_remark.text.toString()

            filePath = iv_selected_image.tag.toString()
            // The free-text plant name is sent only while that field is visible; otherwise it is
            // an empty string.
            other_plant_name =  et_other.isShown.then(et_other.fieldValue) ?: ""

        }

        val apiResult = epcoViewModel.addPlantationDetail(newPlantationInfo)
        // The result is observed per submission. LOADING shows progress, and SUCCESS or ERROR
        // hides it.
        apiResult.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideProgressDialog()
                    it.data!!.apply {
                        // Only a success reply with isSuccess closes the screen; a reply without
                        // it is handled like an error.
                        if (isSuccess) {
                            toast(message)
                            finish()
                        } else {
                            saveDataInOfflineMode(newPlantationInfo)

                        }
                    }
                }

                Status.ERROR -> {
                    saveDataInOfflineMode(newPlantationInfo)
                    hideProgressDialog()
                }

                Status.LOADING -> {
                    showProgressDialog(getString(R.string.please_wait))
                }
            }
        }
    }

    fun saveDataInOfflineMode(plantationInfo: NewPlantationInfo){
        // Saves the same record through the view model's local path, then tells the user it was
        // kept offline.
        epcoViewModel.addPlantationDetailInLocal(plantationInfo)

        showAlert(getString(R.string.message), getString(R.string.offline_mode_message), false, true)
    }


    override fun onDestroy() {
        // Stops location updates before the activity is torn down, so no more fixes arrive for a
        // destroyed screen.
        myLocation.endUpdates()
        super.onDestroy()
    }
}
