/*
 * Validates a password-change form and sends the old and new passwords to the server through
 * ProfileViewModel. Tapping the reset button runs attemptResetPassword, which checks the device's
 * network and the three fields in order. Only if every check passes does callServerToResetPassword
 * build the request and observe the LiveData returned by resetPassword. The observer shows a
 * progress dialog while loading, then hides it and shows the server message or a network toast.
 */
package com.app.view.profile.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.model.Resource
import com.app.data.model.Response
import com.app.data.model.Status
import com.app.extension.hasNetworkAvailable
import com.app.extension.showAlert
import com.app.extension.toast
import com.app.view.authentication.activity.ProfileDataSource
import com.app.view.authentication.activity.ProfileViewModel
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_reset_pwd.*

class ResetPwdActivity : BaseActivity(R.layout.activity_reset_pwd) {

    lateinit var profileViewModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.reset_password_title)
        setBackOnToolbar()

        // profileViewModel is lateinit, so this assignment must happen before any reset attempt,
        // or callServerToResetPassword throws.
        profileViewModel = ViewModelProviders.of(this,
            ProfileViewModel.FACTORY(ProfileDataSource.getInstance(repository)))
            .get(ProfileViewModel::class.java)
    }

    override fun initUI() {
        btn_reset.setOnClickListener { attemptResetPassword() }
    }

    override fun initObservers() {

    }

    private fun attemptResetPassword() {

        // Each check returns at its first failure, so at most one field shows an error per tap,
        // and nothing is sent while offline.
        if (!baseContext.hasNetworkAvailable())
            return toast(getString(R.string.network_error))

        if (et_old_password.isEmpty()) {
            et_old_password.showError()
            return
        }
        if (et_new_password.isEmpty()) {
            et_new_password.showError()
            return
        }
        if (et_confirm_password.isEmpty()) {
            et_confirm_password.showError()
            return
        }

        // Only the new and confirm values are compared; the old password is checked just for being
        // non-empty.
        if (et_new_password.fieldValue != et_confirm_password.fieldValue) {
            et_confirm_password.showError(getString(R.string.error_msg_pwd_not_matched))
            return
        }

        callServerToResetPassword()
    }

    fun callServerToResetPassword() {

        // The confirmation value is not sent; only the two keys below go to resetPassword.
        val params = HashMap<String, Any>()
        params["oldpassword"] = et_old_password.fieldValue
        params["newpassword"] = et_new_password.fieldValue

        // Every call adds another observer to whatever LiveData resetPassword returns; if it
        // returns null, the safe call skips observing.
        profileViewModel.resetPassword(params)?.observe(this, Observer <Resource<Response<Any>>>{
                result -> when(result.status) {
            Status.SUCCESS ->   {
                hideProgressDialog()
                // Both outcomes show the server's message, falling back to an empty string, and
                // differ only in the extra arguments passed to showAlert.
                if (result.data!!.isSuccess)
                    showAlert(getString(R.string.message),  result?.data?.message.orEmpty(), false,true)

                else
                    showAlert(getString(R.string.message),  result?.data?.message.orEmpty())
            }

            // On ERROR the toast is the generic network message, not any server text.
            Status.ERROR ->  {
                toast(getString(R.string.network_error))
                hideProgressDialog()
            }

            // The dialog shown here stays up until a SUCCESS or ERROR result hides it.
            Status.LOADING -> {
                showProgressDialog(getString(R.string.please_wait))
            }
        }
        })

    }


}
