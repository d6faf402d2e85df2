/*
 * Shows a citizen profile form and either saves a first profile or updates an existing one,
 * depending on whether a stored profile exists. onCreate reads the stored profile and builds the
 * view model, then initObservers fills the gender and scheme spinners and watches the district
 * list. onPostCreate requests the districts and prefills the fields. The submit button checks the
 * fields in a fixed order and posts them through the view model. The observer shows a progress
 * dialog while loading and alerts on the result, and on success writes the returned profile back
 * to preferences.
 */
package com.app.view.profile.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders

import com.app.base.BaseActivity
import com.app.data.model.CitizenProfileInfo
import com.app.data.model.Status
import com.app.data.repository.local.db.entity.DistrictInfo
import com.app.extension.isEmpty
import com.app.extension.showAlert
import com.app.extension.then
import com.app.extension.toast
import com.app.libraries.datepicker.DatePickerHelper
import com.app.view.authentication.activity.ProfileDataSource
import com.app.view.authentication.activity.ProfileViewModel
import com.app.viewcomponent.FormEditText
import com.app.viewcomponent.FormSpinner
import com.ralrobex.epcoplantation.R

import java.util.Calendar
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Covers the deprecated calls used below, such as ViewModelProviders.of, the one-argument
 * Html.fromHtml and onBackPressed.
 */
@Suppress("DEPRECATION")
class CitizenProfileActivity : BaseActivity(R.layout.activity_citizenprofile) {
    lateinit var profileViewModel: ProfileViewModel
    /**
     * Null means no profile has been saved yet. It is read once in onCreate and is not refreshed
     * after a successful save here, so the screen keeps its first-time behaviour until it is
     * reopened.
     */
    var profileInfo: CitizenProfileInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read before initObservers, because the gender and district preselection depend
        // on it.
        profileInfo = repository.localStorage.appPreference.citizenProfileInfo
        val titleMsg=getString(R.string.my_profile_title)
        title = titleMsg
        // The toolbar back action is offered only when a profile exists, which matches
        // onBackPressed blocking back navigation otherwise.
        if (profileInfo != null)
            setBackOnToolbar()
        profileViewModel = ViewModelProviders.of(
            this,
            ProfileViewModel.FACTORY(
                ProfileDataSource.getInstance(
                    repository
                )
            )
        ).get(ProfileViewModel::class.java)
        // Runs last, after profileInfo and the view model are set, because the observers read
        // both.
        initObservers()
    }

    /**
     * Loads the districts and fills the form from the stored profile data.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The result arrives through the districtList observer registered in initObservers, which
        // fills the district spinner.
        profileViewModel.getDistricts()
        // The mobile number is always taken from preferences, even when no profile exists, and it
        // is later sent as mobileNumber.
        findViewById<FormEditText>(R.id.et_mob).setText(
            repository.localStorage.appPreference.citizenMobileNumber
        )
        if (profileInfo != null) {
            findViewById<AppCompatButton>(R.id.btn_update).setText(getString(R.string.update))
            findViewById<FormEditText>(R.id.et_name).setText(profileInfo!!.name)
            findViewById<FormEditText>(R.id.et_age).setText(
                repository.localStorage.appPreference.citizenAge
            )
            findViewById<EditText>(R.id.et_address).setText(profileInfo!!.address)
            findViewById<FormEditText>(R.id.et_dob).setText("")
            findViewById<FormEditText>(R.id.et_age).setText(profileInfo!!.ctznAge
            )
        } else
            findViewById<AppCompatButton>(R.id.btn_update).setText(getString(R.string.save))
    }

    /**
     * Used to view all views inflate before and assign values or action or event.
     */
    override fun initUI() {
        // Appends a bold red star to the label to mark the address as required, and Html.fromHtml
        // renders that markup.
        findViewById<TextView>(R.id.tv_lable_address).text = Html.fromHtml(
            getString(R.string.address) + "<big><b><font color='#FF0000'>*</font></b></big>"
        )
        findViewById<ImageButton>(R.id.btn_date).setOnClickListener {
            showDatePickerDialog()
        }
        findViewById<AppCompatButton>(R.id.btn_update).setOnClickListener {
            // Position 0 of every spinner here is the prompt entry, so a selection at 0 counts as
            // no choice. Checks run in order and only the first failure is reported, with district
            // checked before all others.
            if (findViewById<FormSpinner>(R.id.spin_district).getSelectedItem() != null && findViewById<FormSpinner>(
                    R.id.spin_district
                ).getSelectedPosition() != 0
            ) {
                if (findViewById<FormEditText>(R.id.et_name).isEmpty()) {
                    findViewById<FormEditText>(R.id.et_name).showError()
                } else if (findViewById<FormSpinner>(R.id.spin_sex).getSelectedPosition() == 0) {
                    toast(
                        getString(R.string.error_msg_gender)
                    )
                } else if (findViewById<FormEditText>(R.id.et_age).isEmpty()) {
                    findViewById<FormEditText>(R.id.et_age).showError()
                }
                else if (findViewById<FormEditText>(R.id.et_age).fieldValue.toInt() < 10) {
                    toast(
                        getString(R.string.error_msg_number_of_age)
                    )
                } else if (findViewById<EditText>(R.id.et_address).isEmpty()) {
                    // The address is a plain EditText, so its error text is set directly instead
                    // of through showError.
                    findViewById<EditText>(R.id.et_address).error =
                        getString(R.string.error_msg_address)
                } else {
                    callServerToUpdateProfile()
                }
            } else {
                toast(
                    getString(R.string.error_msg_district)
                )
            }
        }
    }

    override fun initObservers() {
        // The prompt sits at index 0 so that the validator's position-0 test means no gender was
        // chosen.
        val listGender: ArrayList<String> = arrayListOf()
        listGender.add(getString(R.string.spinner_prompt))
        listGender.add("Male")
        listGender.add("Female")
        // The value after ?: falls back to the stored sex when there is a profile, so an existing
        // profile preselects its gender.
        findViewById<FormSpinner>(R.id.spin_sex).setAdapterData(listGender,
            (profileInfo == null).then<String?>(null) ?: profileInfo?.sex, true)

        val listSchemes: ArrayList<String> = arrayListOf()
        listSchemes.add(getString(R.string.spinner_prompt))
        listSchemes.add("Pmay-Rural")
        listSchemes.add("Pmay-Urban")
        // The profile holds no scheme, so only the prompt shows.
        findViewById<FormSpinner>(R.id.spin_pmay).setAdapterData(listSchemes, null, true)

        profileViewModel.districtList.observe(this,
            {
                // The default entry with id "-1" is put first so that district index 0 is the
                // prompt and matches the validator's position-0 check.
                var listData: ArrayList<DistrictInfo> = arrayListOf()
                val default = DistrictInfo("-1", getString(R.string.spinner_prompt))
                listData.add(default)
                listData.addAll(it)
                // Runs on the main dispatcher so that the district name lookup happens before the
                // spinner is filled on the UI thread. With no profile, name stays null and nothing
                // is preselected.
                GlobalScope.launch(Dispatchers.Main) {
                    var name: String? = null
                    profileInfo?.let { profile ->
                        name = profileViewModel.getLocalDistrictName(profile.districtCd)
                    }
                    findViewById<FormSpinner>(R.id.spin_district).setAdapterData(listData, name, true)

                }
            })
    }

    private fun showDatePickerDialog() {
        // Get Current Date
        val c = Calendar.getInstance()
        // The current day, month and year open the picker, and setMaxDate below stops any future
        // date from being chosen.
        val mDay = c[Calendar.DAY_OF_MONTH]
        val mMonth = c[Calendar.MONTH]
        val mYear = c[Calendar.YEAR]
        val datePickerHelper = DatePickerHelper(this)
        datePickerHelper.setMaxDate(System.currentTimeMillis())
        datePickerHelper.showDialog(mDay,
            mMonth,
            mYear,
            object : DatePickerHelper.Callback {
                override fun onDateSelected(
                    dayofMonth: Int,
                    month: Int,
                    year: Int
                ) { // populate Edittext
                    var date = if (dayofMonth < 10) "0$dayofMonth" else "" + dayofMonth
                    // Calendar months start at 0, so day 5 and month 0 become "05-01-" followed by
                    // the year.
                    var mn = month + 1
                    var month = if (mn < 10) "0$mn" else "" + mn
                    findViewById<FormEditText>(R.id.et_dob).setText(date + "-" + month + "-" + year)
                }
            })
    }

    override fun onBackPressed() {
        // Back is ignored until a profile exists, so a first-time user has to save before leaving.
        if (profileInfo != null)
            super.onBackPressed()
    }

    fun callServerToUpdateProfile() {
        val params: HashMap<String, Any> = HashMap()
        // Validation has already rejected the prompt at position 0, so this is a real district
        // whose id becomes districtCd.
        var selected = findViewById<FormSpinner>(R.id.spin_district).getSelectedItem() as DistrictInfo
        params["address"] = findViewById<EditText>(R.id.et_address).text.toString()
        params["name"] = findViewById<FormEditText>(R.id.et_name).fieldValue
        params["mobileNumber"] = findViewById<FormEditText>(R.id.et_mob).fieldValue
        params["districtCd"] = selected.id
        // Sends the spinner's text, such as "Male", rather than its position.
        params["sex"] = findViewById<FormSpinner>(R.id.spin_sex).getSelectedItem().toString()
        params["ctznAge"] = findViewById<FormEditText>(R.id.et_age).fieldValue
        // Always sent as "0" from this screen.
        params["regType"] = "0"
        // If the view model returns null, no request is observed and nothing happens. Otherwise
        // the observer gets LOADING first, then ERROR or SUCCESS, and each of those hides the
        // progress dialog.
        profileViewModel.updateCitizenProfile(params)
            ?.observe(this,
                { it ->
                    when (it.status) {
                        Status.LOADING -> {
                            showProgressDialog(getString(R.string.please_wait))
                        }
                        Status.ERROR -> {
                            toast(
                                getString(R.string.network_error)
                            )
                            hideProgressDialog()
                        }
                        Status.SUCCESS -> {
                            hideProgressDialog()
                            // The server's success flag decides the branch. A successful response
                            // with no profile data still counts as a failure to the user.
                            if (it.data?.isSuccess!!) {
                                val profile = it.data?.data
                                if (profile != null) {
                                    // Saving the profile and age lets the next launch prefill the
                                    // form and enable back navigation, but it does not change this
                                    // instance's profileInfo.
                                    repository.localStorage.appPreference.citizenProfileInfo = profile
                                    repository.localStorage.appPreference.citizenAge = profile.ctznAge
                                    showAlert(
                                        getString(R.string.message),
                                        it.data!!.message!!,
                                        false, true
                                    )
                                } else {
                                    showAlert(
                                        getString(R.string.message),
                                        getString(R.string.somthing_went_wrong))
                                }
                            } else {
                                // A response whose flag reports failure shows the server's own
                                // message.
                                showAlert(
                                    getString(R.string.message),
                                    it.data!!.message!!)
                            }
                        }
                    }
                })
    }

    fun showdialogForGetPlace() {
        // OK sends whatever text was typed, including an empty string, and Cancel just closes the
        // dialog.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.address))

        val input = EditText(this)
        input.hint = "यूथ महापंचायत में सम्मलित होने का स्थान यहाँ दर्ज करे "
        input.inputType = InputType.TYPE_CLASS_TEXT
        builder.setView(input)

        builder.setPositiveButton("OK") { _, _ ->
            callServerToUpdateLocationYouthPanchayat(input.text.toString())
        }
        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }

        builder.show()
    }

    fun callServerToUpdateLocationYouthPanchayat(m_Text: String) {

        // Only the mobile number and the typed place are sent. The status handling mirrors
        // callServerToUpdateProfile, but nothing is stored locally on success.
        val params: HashMap<String, Any> = HashMap()
        params["mobileNumber"] = findViewById<FormEditText>(R.id.et_mob).fieldValue
        params["gathPlace"] = m_Text

        profileViewModel.add_place(params)
            ?.observe(this,
                { it ->
                    when (it.status) {
                        Status.LOADING -> {
                            showProgressDialog(getString(R.string.please_wait))
                        }
                        Status.ERROR -> {
                            toast(
                                getString(R.string.network_error)
                            )
                            hideProgressDialog()
                        }
                        Status.SUCCESS -> {
                            hideProgressDialog()
                            if (it.data?.isSuccess!!) {
                                // The alert shows the server message only when the response
                                // carries data; otherwise a generic error is shown.
                                if (it.data?.data != null) {
                                    showAlert(
                                        getString(R.string.message),
                                        it.data!!.message!!,
                                        false, true
                                    )
                                } else {
                                    showAlert(
                                        getString(R.string.message),
                                        getString(R.string.somthing_went_wrong))
                                }
                            } else {
                                showAlert(
                                    getString(R.string.message),
                                    it.data!!.message!!)
                            }
                        }
                    }
                })

    }
}
