/*
 * Exposes plantation, plant, selfie and verification operations to the UI by handing each call to
 * one EPCODataSource, either through launchDataLoad or, for local lookups, directly. Network-style
 * calls return the LiveData that launchDataLoad produces so the screen can observe the Resource
 * result, while the "InLocal" writes and list refreshes discard it. Local reads come back either
 * as LiveData owned by the data source or through suspend functions that may yield null. Errors
 * caught by the handler reach the UI as one-shot Event messages through statusMessage and
 * getMessage.
 */
package com.app.view.epco

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.app.base.BaseViewModel
import com.app.data.model.Event
import com.app.data.model.Resource
import com.app.data.model.Response
import com.app.data.repository.local.db.entity.NewPlantationInfo
import com.app.data.repository.local.db.entity.NewTirangaInfo
import com.app.data.repository.local.db.entity.PlantInfo
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.data.repository.local.db.entity.SelfieInfo
import com.app.data.repository.local.db.entity.UpdatePlantationInfo
import com.app.data.repository.local.db.entity.UpdatePlantationThirdInfo
import com.app.data.repository.local.db.entity.VerifiedPlantationInfo
import com.app.util.singleArgViewModelFactory
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineExceptionHandler

class EPCOViewModel(
    private val dataSource: EPCODataSource
) : BaseViewModel() {

    /**
     * Both list properties are fetched once, when the ViewModel is constructed, so every observer
     * shares the same LiveData instance; getPlantList and getCitizenPlantationList start loads but
     * return nothing to observe.
     */
    val plantList: LiveData<List<PlantInfo>> = dataSource._getLocalPlantList()

    val plantationListCitizen: LiveData<List<PlantationDetailInfo>> =
        dataSource._getLocalCitizenPlantationList()

    /**
     * Wrapped in Event so a message can be consumed once; it is internal and mutable here, and
     * getMessage hands out the read-only LiveData view.
     */
    internal val statusMessage = MutableLiveData<Event<String>>()


    fun getPlantList() {
        launchDataLoad {
            dataSource._getPlantList()
        }
    }

    fun getCitizenPlantationList() {
        launchDataLoad {
            dataSource._getCitizenPlantationList()
        }
    }

    /**
     * Returns the LiveData from launchDataLoad, so the caller must observe it to see the Resource
     * outcome of the upload.
     */
    fun addPlantationDetail(plantationInfo: NewPlantationInfo): LiveData<Resource<Response<JsonObject>>> {

        return launchDataLoad {
            dataSource._addPlantationDetail(plantationInfo)
        }

    }

    fun addTirangaDetail(tirangaInfo: NewTirangaInfo): LiveData<Resource<Response<Any>>> {

        return launchDataLoad {
            dataSource.addTirangaDetail(tirangaInfo)
        }

    }


    /**
     * The launchDataLoad result is dropped here, so the caller gets no completion or error signal
     * for the local save.
     */
    fun addPlantationDetailInLocal(plantationInfo: NewPlantationInfo) {

        launchDataLoad {
            dataSource._addPlantationDetailInLocal(plantationInfo)
        }

    }

    fun addSecondPlantationImage(updatePlantationInfo: UpdatePlantationInfo):
            LiveData<Resource<Response<JsonObject>>> {

        return launchDataLoad {
            dataSource._addSecondPlantationImage(updatePlantationInfo)
        }

    }

    fun addThirdPlantationImage(updatePlantationInfo: UpdatePlantationThirdInfo):
            LiveData<Resource<Response<JsonObject>>> {

        return launchDataLoad {
            dataSource._addThirdPlantationImage(updatePlantationInfo)
        }

    }

    fun addSecondPlantationImageInLocal(
        updatePlantationInfo: UpdatePlantationInfo
    ) {

        launchDataLoad {
            dataSource._addSecondPlantationImageInLocal(updatePlantationInfo)
        }

    }

    fun addThirdPlantationImageInLocal(
        updatePlantationInfo: UpdatePlantationThirdInfo
    ) {

        launchDataLoad {
            dataSource._addThirdPlantationImageInLocal(updatePlantationInfo)
        }

    }

    /**
     * Must be called from a coroutine; null means the data source found no second-image record for
     * regId.
     */
    suspend fun getSecondPlantationInfoFromLocal(regId: Int): UpdatePlantationInfo? {
        return dataSource._getSecondPlantationInfo(regId = regId)
    }

    suspend fun getThirdPlantationInfoFromLocal(regId: Int): UpdatePlantationThirdInfo? {
        return dataSource._getThirdPlantationInfo(regId = regId)
    }

    fun plantVerification(
        verifiedPlantationInfo: VerifiedPlantationInfo
    ): LiveData<Resource<Response<JsonObject>>> {

        return launchDataLoad {
            dataSource._plantVerification(verifiedPlantationInfo)
        }

    }

    /**
     * The status string is passed through unchanged, so a caller can request another status code
     * instead of the default "2".
     */
    fun getVerifierPlantationListFromLocal(
        status: String = "2"
    ): LiveData<List<PlantationDetailInfo>> {

        return dataSource._getVerifierPlantationListFromLocal(status)
    }

    fun addPlantationVerificationInfoInLocal(info: VerifiedPlantationInfo) {

        launchDataLoad {
            dataSource._addPlantationVerificationInfoInLocal(info)
        }

    }

    /**
     * Nullable, like the second and third image lookups, so callers must handle a missing
     * record.
     */
    suspend fun getVerifiedPlantationInfoFromLocal(regId: Int): VerifiedPlantationInfo? {

        return dataSource._getVerifiedPlantationInfoFromLocal(regId)

    }


    fun getVerifierPlantationList() {


        launchDataLoad {
            dataSource._getVerifierPlantationList()
        }
    }

    fun getMessage(): LiveData<Event<String>> {
        return statusMessage
    }

    /**
     * Only the data source's local cache is cleared; this ViewModel's statusMessage and list
     * LiveData objects stay the same instances.
     */
    fun logout() {
        launchDataLoad {
            dataSource._clearLocalCache()
        }
    }

    fun uploadSelfieDetail(selfieInfo: SelfieInfo): LiveData<Resource<Response<JsonObject>>> {
        return launchDataLoad {
            dataSource._uploadSelfieDetail(selfieInfo)
        }
    }

    fun getEnable(): LiveData<Resource<Response<Any>>> {
        return launchDataLoad {
            dataSource._getEnable()
        }
    }

    /**
     * Prints the exception and posts its localized message as "Error: …"; it sets value rather
     * than postValue, which LiveData permits only on the main thread.
     */
    val handler = CoroutineExceptionHandler { context, exception ->
        println("CoroutineExceptionHandler got $exception")
        statusMessage.value = Event("Error: ${exception.localizedMessage}")
    }

    companion object {
        /**
         * The constructor reference lets the factory build the ViewModel from its single
         * EPCODataSource argument.
         */
        val FACTORY = singleArgViewModelFactory(::EPCOViewModel)
    }

}
