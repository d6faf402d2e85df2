/*
 * Room access to district_table: a live name-sorted district list, a name lookup by id and a full
 * wipe.
 */
package com.app.data.repository.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.app.base.BaseDao
import com.app.data.repository.local.db.entity.DistrictInfo

@Dao
interface DistrictDao : BaseDao<DistrictInfo> {

    /**
     * Room re-runs this and emits a new list whenever district_table changes.
     */
    @Query("SELECT * FROM district_table order by districtName asc")
    fun getAll(): LiveData<MutableList<DistrictInfo>>


    @Query("SELECT districtName FROM district_table where id=:districtId limit 1")
    suspend fun getDistrictName(districtId: Int): String


    @Query("DELETE FROM district_table")
    suspend fun clearTable()

}
