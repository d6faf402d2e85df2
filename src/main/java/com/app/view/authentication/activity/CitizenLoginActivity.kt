/*
 * Runs the first step of citizen login: it collects a mobile number, checks the network and the
 * number, and asks the server for an OTP. The request goes through AuthViewModel, which is built
 * in onCreate, so it exists before initUI's listeners can call attemptLogin. A successful request
 * opens OTPActivity with the number. Separately, onPostCreate asks for location and camera
 * permission. Once that is granted, the screen skips straight to CitizenHomeActivity if
 * OTPActivity has already stored a citizen mobile number.
 */
package com.app.view.authentication.activity

import android.Manifest
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.model.Status
import com.app.extension.hasNetworkAvailable
import com.app.extension.pushActivity
import com.app.extension.showAlert
import com.app.extension.toast
import com.app.libraries.permission.PermissionUtil
import com.app.view.epco.activity.CitizenHomeActivity
import com.kotlinpermissions.KotlinPermissions
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_citizenlogin.*

//------------------------------------------------------------------------------
class CitizenLoginActivity : BaseActivity(R.layout.activity_citizenlogin) {

    //------------------------------------------------------------------------------------------//

    lateinit var authViewModel: AuthViewModel

    //------------------------------------------------------------------------------------------//

    /**
     * Override Lifecycle Methods
     */

    //------------------------------------------------------------------------------------------//
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //set title
        title = getString(R.string.login)

        //set back arrow on toolbar
        setBackOnToolbar()

        // The factory wraps an AuthDataSource built from the base class repository, and
        // ViewModelProviders keeps one AuthViewModel per activity scope across configuration
        // changes.
        val factory = AuthViewModel.FACTORY(AuthDataSource.getInstance(repository))

        authViewModel = ViewModelProviders.of(this, factory).get(AuthViewModel::class.java)

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // The permission request runs after onCreate has finished, and it can end this screen
        // before any login attempt: finish on denial, or a jump to home on acceptance.
        checkRequestPermission()
    }

    //------------------------------------------------------------------------------------------//

    /**
     * initialize views by its ids
     */
    override fun initUI() {

        // Only IME_ACTION_GO starts a login. Returning false for any other action leaves that key
        // to the editor's default handling.
        et_mob.editText?.setOnEditorActionListener { view, actionId, keyEvent ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    attemptLogin()
                    true
                }
                else -> {
                    false
                }
            }
        }

        btn_login.setOnClickListener {
            attemptLogin()
        }
    }

    //------------------------------------------------------------------------------------------//

    override fun initObservers() {

    }
    //------------------------------------------------------------------------------------------//

    /**
     * Attempt login with mobile number
     */
    private fun attemptLogin() {
        //check network
        if (!baseContext.hasNetworkAvailable()) {
            // Without a network no request is made; the user sees a toast and the form stays as
            // typed.
            toast(getString(R.string.network_error))
            return
        }

        //mobile number is mandatory if required yes and its field is empty then return
        if (et_mob.isMandatory && et_mob.isEmpty()) {
            // An empty mandatory field shows the field's own default error, with no custom
            // message.
            et_mob.showError()
            return
        }

        //mobile number validation
        if (et_mob.fieldValue.length < 10) {
            et_mob.showError(getString(R.string.error_msg_invalid_phone))
            return
        }

        callServerToGetOTP(et_mob.fieldValue)

    }

    //------------------------------------------------------------------------------------------//

    fun callServerToGetOTP(mobile: String) {
        // Each call observes a new LiveData tied to this activity's lifecycle. LOADING opens the
        // progress dialog, and SUCCESS or ERROR closes it.
        authViewModel.generateOTP(mobile).observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    hideProgressDialog()

                    // The server can answer SUCCESS at transport level and still refuse the
                    // number. In that case isSuccess is false and its message is shown in an alert
                    // instead of moving to the OTP screen.
                    if (it.data?.isSuccess!!) {
                        OTPActivity.callActivity(this, mobile)
                        toast(it.data!!.message)
                    } else {
                        //show alert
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

    fun checkRequestPermission() {
        KotlinPermissions.with(this) // where this is an FragmentActivity instance
            .permissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
            )
            .onAccepted {

                // OTPActivity stores this number only after a verified OTP, so a non-null value
                // means the user already logged in. finishAffinity then removes this screen from
                // the back stack.
                if (repository.localStorage.appPreference.citizenMobileNumber != null) {
                    pushActivity(CitizenHomeActivity::class.java, true)
                    finishAffinity()
                }

            }
            .onDenied {
                // Denying either permission closes the login screen entirely.
                toast(getString(R.string.permission_denied))
                finish()
            }
            .onForeverDenied {
                // A permanent denial keeps the screen open and only offers the settings dialog.
                PermissionUtil.showSettingsDialog(this)
            }
            .ask()
    }

}
