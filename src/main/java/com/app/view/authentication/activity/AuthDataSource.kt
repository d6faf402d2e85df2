/*
 * Suspend wrappers that forward OTP generation, OTP verification and verifier login straight to
 * the repository's API interface and return its Response unchanged. The companion object extends
 * SingletonHolder, passing the constructor reference so that instances are created from a
 * Repository.
 */
package com.app.view.authentication.activity

import com.app.data.model.Response
import com.app.data.repository.Repository
import com.app.util.SingletonHolder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.HashMap

class AuthDataSource(val repository: Repository) {

    suspend fun _generateOTP(mobile: String): Response<JsonObject> =
        repository.api.apiInterface.generateOTP(mobile)
 
    suspend fun _otpVerification(mobile: String, otp: Int): Response<JsonObject> =
        repository.api.apiInterface.verifyOTP(mobile, otp)

    suspend fun _verifierLogin(param: HashMap<String, Any>): Response<JsonArray> =
        repository.api.apiInterface.verifierLogin(param)
 

    companion object : SingletonHolder<AuthDataSource, Repository>(::AuthDataSource)
}
