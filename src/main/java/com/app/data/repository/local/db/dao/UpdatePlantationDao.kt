/*
 * Room access to update_plantation_table: read every row, fetch one row by regId, or wipe the
 * table.
 */
package com.app.data.repository.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.app.base.BaseDao
import com.app.data.repository.local.db.entity.UpdatePlantationInfo

@Dao
interface UpdatePlantationDao : BaseDao<UpdatePlantationInfo> {

    @Query("SELECT * FROM update_plantation_table")
    suspend fun getAllList(): List<UpdatePlantationInfo>

    /**
     * Null when no row has this regId; of several matches Room returns the first.
     */
    @Query("SELECT * FROM update_plantation_table WHERE regId=:regId")
    suspend fun getInfo(regId: Int): UpdatePlantationInfo?

    @Query("DELETE FROM update_plantation_table")
    suspend fun clearTable()
}
