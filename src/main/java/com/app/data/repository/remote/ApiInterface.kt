/*
 * Declares the Retrofit endpoints for the citizen and verifier flows: password recovery, OTP
 * login, plant and district lists, plantation records with up to three images, selfie upload and
 * profile update. The paths are relative, so they resolve against the base URL given to
 * RetrofitService.createService. Bodies are encoded in three ways. @Body values are sent as JSON
 * by the Gson converter. @FormUrlEncoded methods send form fields. @Multipart methods put the
 * image in a part and carry the other values in the URL query.
 */
package com.app.data.repository.remote

import com.app.data.model.CitizenProfileInfo
import com.app.data.model.Response
import com.app.data.repository.local.db.entity.DistrictInfo
import com.app.data.repository.local.db.entity.PlantInfo
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

interface ApiInterface {

    /**
     * The map is serialized to one JSON object, so its keys become the field names the server
     * reads.
     */
    @POST("rest/ForgetMobilePasswordJSON")
    suspend fun forgotPassword(@Body params: HashMap<String, Any>): Response<Any>

    @POST("rest/ResetMobilePassword")
    suspend fun resetPassword(@Body hashMap: HashMap<String, Any>): Response<Any>

    @GET("citizen/getEnable")
    suspend fun getEnable(): Response<Any>


    @FormUrlEncoded
    @POST("verifier/verifier_login")
    suspend fun verifierLogin(@FieldMap params: HashMap<String, Any>): Response<JsonArray>

    /**
     * If districtCd or verifier_mobile_no is null, Retrofit leaves that field out of the form
     * instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("verifier/plantation_contest_list")
    suspend fun getVerifierPlantationList(
        @Field("districtCd") districtCd: String?,
        @Field("verifier_mobile_no") verifier_mobile_no: String?,
        @Field("verifiyStatus") verifiyStatus: Int
    ): Response<List<PlantationDetailInfo>>

    @FormUrlEncoded
    @POST("citizen/generate_otp_for_citizen_mobile")
    suspend fun generateOTP(@Field("mobileNumber") mobileNumber: String?): Response<JsonObject>

    @FormUrlEncoded
    @POST("citizen/validate_otp")
    suspend fun verifyOTP(
        @Field("mobileNumber") mobileNumber: String?,
        @Field("otp") otp: Int
    ): Response<JsonObject>

    @GET("citizen/get_plant_list")
    suspend fun getPlantList(): Response<List<PlantInfo>>

    @FormUrlEncoded
    @POST("citizen/citizen_tree_plantation_list")
    suspend fun getCitizenPlantationList(
        @Field("districtCd") districtCd: Int,
        @Field("mobileNumber") mobileNumber: String?
    ): Response<List<PlantationDetailInfo>>

    /**
     * The params entries become query parameters, each turned to text, and only image travels in
     * the multipart body. The same shape is used by the second and third image calls and by
     * plantVerification.
     */
    @Multipart
    @POST("citizen/add_tree_plantation_info")
    suspend fun addPlantationDetail(
        @QueryMap params: HashMap<String, Any?>,
        @Part image: MultipartBody.Part
    ): Response<JsonObject>

    @Multipart
    @POST("citizen/update_tree_plantation_info")
    suspend fun addSecondPlantationImage(
        @QueryMap params: HashMap<String, Any?>,
        @Part image: MultipartBody.Part
    ): Response<JsonObject>


    @Multipart
    @POST("citizen/update_third_plantation_info")
    suspend fun addThirdPlantationImage(
        @QueryMap params: HashMap<String, Any?>,
        @Part image: MultipartBody.Part
    ): Response<JsonObject>

    @FormUrlEncoded
    @POST("citizen/update_citizen_place_info")
    suspend fun add_place(@FieldMap params: HashMap<String, Any?>): Response<Any>


    @Multipart
    @POST("citizen/upload_selfie")
    suspend fun uploadSelfieDetail(
        @QueryMap params: HashMap<String, Any>?,
        @Part imageUrl: MultipartBody.Part
    ): Response<JsonObject>

    @GET("citizen/GetDistrictList")
    suspend fun getDistrict(): Response<List<DistrictInfo>>

    @Multipart
    @POST("verifier/verified_lantation")
    suspend fun plantVerification(
        @QueryMap params: HashMap<String, Any?>,
        @Part image: MultipartBody.Part
    ): Response<JsonObject>

    @FormUrlEncoded
    @POST("citizen/update_citizen_user_info")
    suspend fun updateCitizenProfile(@FieldMap params: HashMap<String, Any?>): Response<CitizenProfileInfo>

    /**
     * Uses the same path as TirangaApiInterface.submitTirangaDetails, but against this interface's
     * base URL, with a JsonObject body and a String result.
     */
    @POST("UserApi/selfieUser")
    suspend fun submitTirangaDetails(@Body params: JsonObject): Response<String>

}
