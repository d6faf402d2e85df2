/*
 * Connects the plantation screens to the repository's remote API and local database. Sync methods
 * fetch a list from the server and replace a whole local table, and LiveData getters then expose
 * that table to observers. Upload methods turn a record's fields into a form map and send its
 * image file as one multipart part. Citizen and verifier lists share the plantationDetail table,
 * so the sync that ran last decides what both getters return. Local insert methods store records,
 * and the update and verified tables can be read back by regId.
 */
package com.app.view.epco

import android.util.Log
import androidx.lifecycle.LiveData
import com.app.data.model.Response
import com.app.data.repository.Repository
import com.app.data.repository.local.db.entity.NewPlantationInfo
import com.app.data.repository.local.db.entity.NewTirangaInfo
import com.app.data.repository.local.db.entity.PlantInfo
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.data.repository.local.db.entity.SelfieInfo
import com.app.data.repository.local.db.entity.UpdatePlantationInfo
import com.app.data.repository.local.db.entity.UpdatePlantationThirdInfo
import com.app.data.repository.local.db.entity.VerifiedPlantationInfo
import com.app.util.SingletonHolder
import com.google.gson.JsonObject
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EPCODataSource(val repository: Repository) {
    /**
     * The companion hands out the shared instance, building it from the ::EPCODataSource
     * constructor with a Repository argument.
     */
    companion object : SingletonHolder<EPCODataSource, Repository>(::EPCODataSource)

    suspend fun _getPlantList(){
        /**
         * The list is fetched before the table is cleared, so if the API call throws, the rows
         * already stored stay in place.
         */
        val plantList=repository.api.apiInterface.getPlantList()
        repository.localStorage.appDB.plantDao.clearTable()
        repository.localStorage.appDB.plantDao.insertAll(plantList.data)
    }

    fun _getLocalPlantList(): LiveData<List<PlantInfo>> {
        // The DAO result is cast to LiveData of PlantInfo, so observers receive each table change,
        // including the clear and refill from the sync above.
        return repository.localStorage.appDB.plantDao.getAll() as LiveData<List<PlantInfo>>
    }

    suspend fun _getCitizenPlantationList(){
        val districtCd=repository.localStorage.appPreference.citizenProfileInfo?.districtCd
        val mobileNumber=repository.localStorage.appPreference.citizenProfileInfo?.mobile
        // The !! operators throw if the citizen profile or its district code or mobile is null, so
        // a citizen profile must be saved in preferences before this runs.
        val plantationList=repository.api.apiInterface.getCitizenPlantationList(districtCd!!,mobileNumber!!)
        Log.d("valueOFDist","ffgffffff"+districtCd+"kkkk"+mobileNumber)
        // This clears the same table the verifier sync fills, so any verifier rows are dropped
        // here.
        repository.localStorage.appDB.plantationDetailDao.clearTable()
        repository.localStorage.appDB.plantationDetailDao.insertAll(plantationList.data)
    }

     fun _getLocalCitizenPlantationList(): LiveData<List<PlantationDetailInfo>> {
        return repository.localStorage.appDB.plantationDetailDao.getAll() as LiveData<List<PlantationDetailInfo>>

    }

    fun _getVerifierPlantationListFromLocal(status:String): LiveData<List<PlantationDetailInfo>> {
        // Unlike the citizen getter, this uses the status-filtered DAO query, so only rows
        // matching the given status reach the observer.
        return repository.localStorage.appDB.plantationDetailDao.getAll(status) as LiveData<List<PlantationDetailInfo>>
    }

    suspend fun _getVerifiedPlantationInfoFromLocal(regId: Int): VerifiedPlantationInfo? {
        return repository.localStorage.appDB.verifiedPlantationDao.getInfo(regId)
    }

    suspend fun _getVerifierPlantationList(){

        val districtCode=repository.localStorage.appPreference.verifierProfileInfo?.lgd_dist_cd
        val mobileNumber=repository.localStorage.appPreference.verifierProfileInfo?.mobile
        // Like the citizen sync, this reads the verifier profile with !!, so a missing verifier
        // profile, district code or mobile throws before any request is sent.
        val plantationList=repository.api.apiInterface.getVerifierPlantationList(districtCode!!,mobileNumber!!,2)
        repository.localStorage.appDB.plantationDetailDao.clearTable()
        repository.localStorage.appDB.plantationDetailDao.insertAll(plantationList.data)
    }

    suspend fun _addPlantationVerificationInfoInLocal(verifiedPlantation:VerifiedPlantationInfo){
        repository.localStorage.appDB.verifiedPlantationDao.insert(verifiedPlantation)
    }


    suspend fun _plantVerification(verifiedPlantation: VerifiedPlantationInfo):Response<JsonObject>{

        // The map keys are the form field names the API receives, and the values may be null
        // because the map holds Any?.
        val fields = hashMapOf<String, Any?>()
        fields["districtCd"] = verifiedPlantation.districtCd
        fields["regId"] = verifiedPlantation.regId
        fields["mobileNumber"] = verifiedPlantation.mobileNumber
        fields["comment"] = verifiedPlantation.verifier_comment
        fields["verifiyStatus"] = verifiedPlantation.verifiyStatus
        fields["verifier_lat_long"] = verifiedPlantation.verifier_lat_long


        val filePath=verifiedPlantation.filePath
        val profileImage=File(filePath)
        // OkHttp reads the file only when the request body is written, so a missing or unreadable
        // file fails inside the API call below rather than here.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), profileImage)
        // The file is sent under the part name verifierFile, whereas the other uploads use file,
        // file1, file2 and file3.
        val filePart = MultipartBody.Part.createFormData("verifierFile", profileImage.name, requestBody)

        return  repository.api.apiInterface.plantVerification(fields,filePart)

    }

    suspend fun _clearLocalCache(){
        repository.localStorage.clearCache()
    }
    /**
     * This builds its request the same way as the verification upload: form fields from the record
     * plus one image part read from filePath.
     */
    suspend fun _addPlantationDetail(plantationDetail: NewPlantationInfo): Response<JsonObject> {
        val fields = hashMapOf<String, Any?>()
        fields["districtCd"] = plantationDetail.districtCd
        fields["gpsInput"] = plantationDetail.gpsInput
        fields["mobileNumber"] = plantationDetail.mobileNumber
        fields["plantId"] = plantationDetail.plantId
        fields["numberOfPlant"] = plantationDetail.numberOfPlant
        fields["citizenComment"] = plantationDetail.citizenComment
        fields["other_plant_name"] = plantationDetail.other_plant_name
        fields["plantationType"] = plantationDetail.plantationType
        val filePath=plantationDetail.filePath
        val profileImage=File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), profileImage)
        val filePart = MultipartBody.Part.createFormData("file", profileImage.name, requestBody)

        return repository.api.apiInterface.addPlantationDetail(fields,filePart)
    }

    //`ThirangaAdd`
    suspend fun addTirangaDetail(newTirangaInfo: NewTirangaInfo):Response<Any> {
        // The whole object goes to a separate Tiranga interface as a single argument, with no
        // multipart part, and the response is returned unchanged.
        return repository.api.tirangaApiInterface.submitTirangaDetails(newTirangaInfo)
    }

    suspend fun _addPlantationDetailInLocal(plantationDetail:NewPlantationInfo){
        // The record is only stored in the local table here; nothing in this class uploads it
        // later.
        repository.localStorage.appDB.newPlantationDao.insert(plantationDetail)
    }

    /**
     * Only mobileNumber and regId go in the form map, so regId must name the existing registration
     * that this second image belongs to.
     */
    suspend fun _addSecondPlantationImage(plantationInfo:UpdatePlantationInfo):Response<JsonObject>{
        val fields = hashMapOf<String, Any?>()
        fields["mobileNumber"] = plantationInfo.mobileNumber
        fields["regId"] = plantationInfo.regId

        val filePath=plantationInfo.filePath
        val profileImage=File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), profileImage)
        val filePart = MultipartBody.Part.createFormData("file1", profileImage.name, requestBody)

        return repository.api.apiInterface.addSecondPlantationImage(fields,filePart)
    }

    /**
     * This mirrors the second-image upload but targets the third-image endpoint and sends its file
     * under the part name file2.
     */
    suspend fun _addThirdPlantationImage(plantationInfo:UpdatePlantationThirdInfo):Response<JsonObject>{
        val fields = hashMapOf<String, Any?>()
        fields["mobileNumber"] = plantationInfo.mobileNumber
        fields["regId"] = plantationInfo.regId

        val filePath=plantationInfo.filePath
        val profileImage=File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), profileImage)
        val filePart = MultipartBody.Part.createFormData("file2", profileImage.name, requestBody)

        return repository.api.apiInterface.addThirdPlantationImage(fields,filePart)
    }

    suspend fun _addSecondPlantationImageInLocal(plantationInfo: UpdatePlantationInfo){
        repository.localStorage.appDB.updatePlantationDao.insert(plantationInfo)
    }

    suspend fun _addThirdPlantationImageInLocal(plantationInfo: UpdatePlantationThirdInfo){
        repository.localStorage.appDB.updatePlantationThirdDao.insert(plantationInfo)
    }
    suspend fun _getSecondPlantationInfo(regId:Int): UpdatePlantationInfo? {
        // This returns null when no second-image record with that regId is stored locally.
        return repository.localStorage.appDB.updatePlantationDao.getInfo(regId)
    }
    suspend fun _getThirdPlantationInfo(regId:Int): UpdatePlantationThirdInfo? {
        return repository.localStorage.appDB.updatePlantationThirdDao.getInfo(regId)
    }

    suspend fun _uploadSelfieDetail(selfie: SelfieInfo):Response<JsonObject>{

        // The map type is non-nullable, so gpsInput, mobileNumber and districtCd must be non-null
        // for this to compile.
        val fields = hashMapOf<String, Any>()
        fields["gpsInput"] = selfie.gpsInput
        fields["mobileNumber"] = selfie.mobileNumber
        fields["districtCd"] = selfie.districtCd

        val filePath=selfie.file3
        val profileImage=File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), profileImage)
        val filePart = MultipartBody.Part.createFormData("file3", profileImage.name, requestBody)

        return  repository.api.apiInterface.uploadSelfieDetail(fields,filePart)

    }

    suspend fun _getEnable():Response<Any>{

        // The server response is returned as-is; nothing is cached locally.
        return repository.api.apiInterface.getEnable()

    }
}
