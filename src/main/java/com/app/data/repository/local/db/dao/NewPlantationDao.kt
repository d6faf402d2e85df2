/*
 * Room access to new_plantation_table, read all at once as a plain list by suspend calls and wiped
 * in one statement.
 */
package com.app.data.repository.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.app.base.BaseDao
import com.app.data.repository.local.db.entity.NewPlantationInfo

@Dao
interface NewPlantationDao : BaseDao<NewPlantationInfo> {

    @Query("SELECT * FROM new_plantation_table")
    suspend fun getAllList(): List<NewPlantationInfo>

    @Query("DELETE FROM new_plantation_table")
    suspend fun clearTable()
}
