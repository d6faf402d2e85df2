/*
 * Runs the verifier login screen, skipping straight to the verifier home screen when a verifier
 * profile is already saved in app preferences. The IME Go action and the login button both call
 * attemptLogin, which checks the network and the required fields before
 * callServerToUserAuthentication sends the credentials through AuthViewModel. The returned
 * LiveData drives a progress dialog, toasts and alerts. On success, the first array element is
 * parsed into VerifierProfileInfo and saved, then pushActivity replaces the task. authViewModel
 * must be assigned in onCreate before any login attempt can run.
 */
package com.app.view.authentication.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.model.Resource
import com.app.data.model.Response
import com.app.data.model.Status
import com.app.data.model.VerifierProfileInfo
import com.app.extension.hasNetworkAvailable
import com.app.extension.hideSoftKeyboard
import com.app.extension.pushActivity
import com.app.extension.pushActivityIntent
import com.app.extension.showAlert
import com.app.extension.then
import com.app.extension.toast
import com.app.view.epco.activity.PdfViewerActivity
import com.app.view.epco.activity.VerifierHomeActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_login.*

class VerifierLoginActivity : BaseActivity(R.layout.activity_login) {

    lateinit var authViewModel: AuthViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.login)
        setBackOnToolbar()
        val dataSource = AuthDataSource.getInstance(repository)
        authViewModel = ViewModelProviders.of(
            this,
            AuthViewModel.FACTORY(dataSource)
        )[AuthViewModel::class.java]

        // A saved profile counts as an existing login, so the form is bypassed and this screen is
        // finished by pushActivity.
        if (repository.localStorage.appPreference.verifierProfileInfo != null)
            pushActivity()
    }

    override fun initUI() {

        // Returning true consumes only the Go action; other editor actions return false so their
        // default handling still runs.
        et_password.editText.setOnEditorActionListener { v, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_GO) {
                attemptLogin()
                true
            } else false
        }
        btn_login.setOnClickListener {
            attemptLogin()
        }

        btn_instruction.paintFlags = btn_instruction.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        btn_instruction.setOnClickListener {
            val intent = Intent(baseContext, PdfViewerActivity::class.java)
            // The "verifier" value under "TYPE" tells PdfViewerActivity which instructions this
            // screen is asking for.
            intent.putExtra("TYPE", "verifier")
            pushActivityIntent(intent)
        }

        chk_show_password.setOnCheckedChangeListener { buttonView, isChecked ->
            et_password.editText.transformationMethod =
                !isChecked then PasswordTransformationMethod()
            // Keeps the cursor at the end of the entered text after the transformation method
            // changes.
            et_password.editText.setSelection(et_password.fieldValue.length)
        }

    }

    override fun initObservers() {

    }

    private fun attemptLogin() {
        // Checks run in order (network, user, password), and the first failure returns, so at most
        // one error is shown per attempt.
        if (!baseContext.hasNetworkAvailable()) {
            toast(getString(R.string.network_error))
            return
        }
        if (et_user.isMandatory && et_user.isEmpty()) {
            et_user.showError()
            return
        }
        if (et_password.isMandatory && et_password.isEmpty()) {
            et_password.showError()
            return
        }
        et_password.hideSoftKeyboard()

        callServerToUserAuthentication()
    }

    fun callServerToUserAuthentication() {
        // These keys form the login request body sent through verifierLogin.
        val info = HashMap<String, Any>()
        info["mobileNumber"] = et_user.fieldValue
        info["password"] = et_password.fieldValue
        val liveData: LiveData<Resource<Response<JsonArray>>> = authViewModel.verifierLogin(info)
        // Each attempt observes a fresh LiveData bound to this activity's lifecycle.
        liveData.observe(this, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    hideProgressDialog()
                    val response = resource.data
                    // A SUCCESS status can still carry a failed login; that server message is
                    // shown in an alert instead.
                    if (response?.isSuccess!!) {

                        toast(resource.data?.message!!)
                        // If the payload is missing, the observer stops after the toast, with no
                        // profile saved and no navigation.
                        val jsonArray = response.data ?: return@Observer
                        // Only element 0 is used: it is turned back into JSON text and parsed into
                        // the profile model.
                        val info = Gson().fromJson(
                            jsonArray[0].asJsonObject.toString(),
                            VerifierProfileInfo::class.java
                        )
                        repository.localStorage.appPreference.verifierProfileInfo = info
                        pushActivity()
                    } else {
                        showAlert(getString(R.string.message), resource.data?.message!!)
                    }
                }
                Status.ERROR -> {
                    toast(getString(R.string.network_error))
                    hideProgressDialog()
                }
                // SUCCESS and ERROR both hide this dialog.
                Status.LOADING -> showProgressDialog(getString(R.string.getting_user_please_wait))
                null -> {}
            }
        })
    }

    fun pushActivity() {
        pushActivity(VerifierHomeActivity::class.java, true)
        // finishAffinity removes this activity and those below it in the task, so Back does not
        // return to login.
        finishAffinity()
    }

}
