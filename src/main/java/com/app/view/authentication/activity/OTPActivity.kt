/*
 * Runs the second step of citizen login: it takes the mobile number from the "MOBILE" extra set by
 * callActivity, reads the typed code, and verifies both through AuthViewModel. On a successful
 * verification it saves the profile or clears it, depending on the server's activeStatus. It then
 * stores the mobile number, which CitizenLoginActivity checks to skip login on later starts, and
 * opens CitizenHomeActivity.
 */
package com.app.view.authentication.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.model.CitizenProfileInfo
import com.app.data.model.Status
import com.app.extension.pushActivity
import com.app.extension.showAlert
import com.app.extension.toast
import com.app.view.epco.activity.CitizenHomeActivity
import com.google.gson.Gson
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_otp.*
import org.json.JSONObject

class OTPActivity : BaseActivity(R.layout.activity_otp) {

    //------------------------------------------------------------------------------------------//

    lateinit var authViewModel: AuthViewModel

    //------------------------------------------------------------------------------------------//

    companion object {
        const val REQ_USER_CONSENT = 100
        const val TAG = "SMS_USER_CONSENT"

        /**
         * The "MOBILE" key used here must match the one read in initUI.
         */
        fun callActivity(context: Context, mobile: String) {
            val intent = Intent(context, OTPActivity::class.java)
            intent.putExtra("MOBILE", mobile)
            context.startActivity(intent)
        }

    }

    //------------------------------------------------------------------------------------------//

    /**
     * Override Lifecycle Methods
     */

    //------------------------------------------------------------------------------------------//
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = AuthViewModel.FACTORY(AuthDataSource.getInstance(repository))

        authViewModel = ViewModelProviders.of(this, factory).get(AuthViewModel::class.java)

    }

    //------------------------------------------------------------------------------------------//

    /**
     * initialize views by its ids
     */
    override fun initUI() {
        //set title
        title = getString(R.string.otp_title)

        //set back arrow on toolbar
        setBackOnToolbar()

        btn_verify.setOnClickListener {

            // The typed code goes to the server, which checks it against the one it sent by SMS.
            val otp = otp_view.text.toString().toIntOrNull()

            // toIntOrNull returns null for empty text, non-digits or values above Int.MAX_VALUE,
            // and those cases show the invalid-OTP alert. Leading zeros are lost: "0123" is sent
            // as 123.
            if (otp != null) {

                val mobile = intent.getStringExtra("MOBILE")!!

                callServerForOTPVerification(mobile, otp)

            } else {
                showAlert(
                    getString(R.string.alert),
                    getString(R.string.invalid_otp)
                )
            }
        }
    }

    //------------------------------------------------------------------------------------------//

    override fun initObservers() {
    }
    //------------------------------------------------------------------------------------------//

    /**
     * This function call server
     */

    fun callServerForOTPVerification(mobile: String, otp: Int) {

        // Uses the same LOADING/SUCCESS/ERROR handling as the OTP request on the login screen,
        // with a new LiveData observed for each tap.
        authViewModel.otpVerification(mobile, otp).observe(this, Observer {

            when (it.status) {
                Status.SUCCESS -> {
                    hideProgressDialog()
                    if (it.data?.isSuccess!!) {
                        // The payload is parsed as JSON only to read activeStatus, and getInt
                        // throws JSONException if that key is missing or not numeric.
                        val resourceJSONObject = JSONObject(it.data?.data.toString())
                        val activeStatus = resourceJSONObject.getInt("activeStatus")

                        // When activeStatus is 0, any saved profile is cleared. Any other value
                        // parses the same payload with Gson into CitizenProfileInfo and copies
                        // ctznAge into its own preference.
                        if (activeStatus == 0) {
                            repository.localStorage.appPreference.citizenProfileInfo = null
                        } else {
                            val citizenProfileInfo = Gson().fromJson(
                                it.data?.data.toString(),
                                CitizenProfileInfo::class.java
                            )

                            repository.localStorage.appPreference.citizenProfileInfo = citizenProfileInfo
                            repository.localStorage.appPreference.citizenAge =
                                citizenProfileInfo.ctznAge
                        }
                        // The number is stored in both branches, so an account with activeStatus 0
                        // still counts as logged in for CitizenLoginActivity.
                        repository.localStorage.appPreference.citizenMobileNumber = mobile

                        pushActivity(CitizenHomeActivity::class.java,true)
                        // finishAffinity removes both this screen and the login screen, so Back
                        // from home does not return to the login flow.
                        finishAffinity()

                    } else {
                        // A refused code shows the server's message, and the user can retype and
                        // verify again.
                        showAlert(
                            getString(R.string.message),
                            it.data!!.message
                        )
                    }
                }
                Status.ERROR -> {
                    toast(getString(R.string.network_error))
                    hideProgressDialog()

                }
                Status.LOADING -> {
                    showProgressDialog(getString(R.string.please_wait))

                }
            }

        })
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
    }
}
