/*
 * Declares one POST that sends a NewTirangaInfo object as Gson JSON to UserApi/selfieUser.
 */
package com.app.data.repository.remote

import com.app.data.model.Response
import com.app.data.repository.local.db.entity.NewTirangaInfo

import retrofit2.http.Body
import retrofit2.http.POST

interface TirangaApiInterface {

    @POST("UserApi/selfieUser")
    suspend fun submitTirangaDetails(@Body params: NewTirangaInfo): Response<Any>

}
