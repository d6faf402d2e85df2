/*
 * Room access to update_plantation_third_table, with the same all-rows read, lookup by regId and
 * full wipe as the other plantation tables.
 */
package com.app.data.repository.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.app.base.BaseDao
import com.app.data.repository.local.db.entity.UpdatePlantationThirdInfo

@Dao
interface UpdatePlantationThirdDao : BaseDao<UpdatePlantationThirdInfo> {

    @Query("SELECT * FROM update_plantation_third_table")
    suspend fun getAllList(): List<UpdatePlantationThirdInfo>

    /**
     * Nullable result: null means no row for this regId.
     */
    @Query("SELECT * FROM update_plantation_third_table WHERE regId=:regId")
    suspend fun getInfo(regId: Int): UpdatePlantationThirdInfo?

    @Query("DELETE FROM update_plantation_third_table")
    suspend fun clearTable()
}
