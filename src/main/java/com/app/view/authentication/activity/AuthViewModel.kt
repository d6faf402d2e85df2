/*
 * Exposes the authentication calls to the UI as LiveData: each public method runs the matching
 * AuthDataSource suspend call inside launchDataLoad from BaseViewModel and returns the LiveData of
 * Resource it produces. FACTORY turns an AuthDataSource into a ViewModel factory through
 * singleArgViewModelFactory, so a ViewModelProvider can build this class with that dependency.
 */
package com.app.view.authentication.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.app.base.BaseViewModel
import com.app.data.model.Resource
import com.app.data.model.Response
import com.app.util.singleArgViewModelFactory
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.HashMap

class AuthViewModel(private val dataSource: AuthDataSource) : BaseViewModel() {

    companion object {
        val FACTORY: (AuthDataSource) -> ViewModelProvider.NewInstanceFactory =
            singleArgViewModelFactory(::AuthViewModel)
    }

    fun generateOTP(mobile: String): LiveData<Resource<Response<JsonObject>>> =
        launchDataLoad { dataSource._generateOTP(mobile) }
 
    fun otpVerification(mobile: String, otp: Int): LiveData<Resource<Response<JsonObject>>> =
        launchDataLoad { dataSource._otpVerification(mobile, otp) }

    fun verifierLogin(param: HashMap<String, Any>): LiveData<Resource<Response<JsonArray>>> = launchDataLoad {
        dataSource._verifierLogin(param)
    }
}
