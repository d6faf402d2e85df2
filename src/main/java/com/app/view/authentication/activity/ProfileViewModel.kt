/*
 * Exposes ProfileDataSource operations to the UI. Network calls go through launchDataLoad, while
 * the district list is observed straight from local storage, so getDistricts updates it
 * indirectly.
 */
package com.app.view.authentication.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.app.base.BaseViewModel
import com.app.data.model.CitizenProfileInfo
import com.app.data.model.Resource
import com.app.data.model.Response
import com.app.data.repository.local.db.entity.DistrictInfo
import com.app.util.singleArgViewModelFactory

class ProfileViewModel(private val dataSource: ProfileDataSource) : BaseViewModel() {
    companion object {
        /**
         * Builds ProfileViewModel instances around a given data source, for use with
         * ViewModelProvider.
         */
        val FACTORY: (ProfileDataSource) -> ViewModelProvider.NewInstanceFactory =
            singleArgViewModelFactory(::ProfileViewModel)
    }

    /**
     * Bound once at construction; it emits new values whenever getDistricts stores a fresh list,
     * with no reassignment.
     */
    val districtList: LiveData<List<DistrictInfo>> = dataSource._getLocalDistrictList()

    fun getDistricts() = launchDataLoad { dataSource._getDistricts() }

    /**
     * A plain suspend call, not wrapped in launchDataLoad, so the caller must run it inside a
     * coroutine.
     */
    suspend fun getLocalDistrictName(distId:Int):String {
      return   dataSource._getLocalDistrictName(distId)
    }

    fun updateCitizenProfile(param: HashMap<String, Any>): LiveData<Resource<Response<CitizenProfileInfo>>>? =
        launchDataLoad { dataSource._updateCitizenProfile(param) }

    fun resetPassword(param: HashMap<String, Any>): LiveData<Resource<Response<Any>>>? =
        launchDataLoad { dataSource._resetPassword(param) }

    fun add_place(param: HashMap<String, Any>): LiveData<Resource<Response<Any>>>? =
        launchDataLoad { dataSource._add_place(param) }


}
