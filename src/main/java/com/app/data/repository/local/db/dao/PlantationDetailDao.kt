/*
 * Room access to plantation_detail_table as live lists, highest regId first, either all rows or
 * one status only, plus a full wipe.
 */
package com.app.data.repository.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.app.base.BaseDao
import com.app.data.repository.local.db.entity.PlantationDetailInfo

@Dao
interface PlantationDetailDao : BaseDao<PlantationDetailInfo> {

    @Query("SELECT * FROM plantation_detail_table order by regId DESC")
    fun getAll(): LiveData<MutableList<PlantationDetailInfo>>

    /**
     * This overload keeps only exact status matches, so a status with no rows yields an empty
     * list.
     */
    @Query("SELECT * FROM plantation_detail_table where regCurrentStatusCd=:status order by regId DESC")
    fun getAll(status: String): LiveData<MutableList<PlantationDetailInfo>>


    @Query("DELETE FROM plantation_detail_table")
    suspend fun clearTable()
}
