/*
 * Wraps the remote API and the local district table behind suspend calls. Profile update, password
 * reset and place submission forward a parameter map to the API. Districts are fetched remotely,
 * then replace the stored list, which is read back as LiveData.
 */
package com.app.view.authentication.activity

import androidx.lifecycle.LiveData
import com.app.data.model.CitizenProfileInfo
import com.app.data.model.Response
import com.app.data.repository.Repository
import com.app.data.repository.local.db.entity.DistrictInfo
import com.app.util.SingletonHolder

class ProfileDataSource(val repository: Repository) {

    companion object : SingletonHolder<ProfileDataSource, Repository>(::ProfileDataSource)

    suspend fun _updateCitizenProfile(param: HashMap<String, Any>): Response<CitizenProfileInfo>? {
        /**
         * Sends a new HashMap built from param, so later changes the caller makes to its own map
         * do not alter this request.
         */
        return repository.api.apiInterface.updateCitizenProfile(HashMap(param))
    }

    suspend fun _resetPassword(param: HashMap<String, Any>): Response<Any>? {
        return repository.api.apiInterface.resetPassword(param)
    }

    suspend fun _getDistricts() {
        val response = repository.api.apiInterface.getDistrict()
        // The fetched list replaces the local table, so observers of _getLocalDistrictList receive
        // the new set.
        saveDistrictInLocal(response?.data as List<DistrictInfo>)
    }

    fun _getLocalDistrictList(): LiveData<List<DistrictInfo>> {
        return repository.localStorage.appDB.districtDao.getAll() as LiveData<List<DistrictInfo>>
    }

    suspend fun _getLocalDistrictName(distId:Int):String {
        return repository.localStorage.appDB.districtDao.getDistrictName(distId)
    }

    private suspend fun saveDistrictInLocal(list: List<DistrictInfo>) {
        // Clearing before inserting means districts absent from the new response do not remain in
        // the table.
        repository.localStorage.appDB.districtDao.clearTable()
        repository.localStorage.appDB.districtDao.insertAll(list)
    }

    suspend fun _add_place(param: HashMap<String, Any>): Response<Any>? {
        return repository.api.apiInterface.add_place(HashMap(param))
    }
}
