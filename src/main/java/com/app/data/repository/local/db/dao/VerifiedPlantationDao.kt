/*
 * Room access to verified_plantation_table: a suspend read of all rows, a nullable lookup by regId
 * and a delete of every row.
 */
package com.app.data.repository.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.app.base.BaseDao
import com.app.data.repository.local.db.entity.VerifiedPlantationInfo

@Dao
interface VerifiedPlantationDao : BaseDao<VerifiedPlantationInfo> {

    @Query("SELECT * FROM verified_plantation_table")
    suspend fun getAllList(): List<VerifiedPlantationInfo>

    /**
     * A null result means nothing is stored for this regId.
     */
    @Query("SELECT * FROM verified_plantation_table WHERE regId=:regId")
    suspend fun getInfo(regId: Int): VerifiedPlantationInfo?

    @Query("DELETE FROM verified_plantation_table")
    suspend fun clearTable()
}
