/*
 * Room access to plant_table: a live list sorted by plantName, a name lookup by id and a full
 * wipe.
 */
package com.app.data.repository.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.app.base.BaseDao
import com.app.data.repository.local.db.entity.PlantInfo

@Dao
interface PlantDao : BaseDao<PlantInfo> {

    @Query("SELECT * FROM plant_table order by plantName asc")
    fun getAll(): LiveData<MutableList<PlantInfo>>

    /**
     * limit 1 makes the query yield at most one name for the id.
     */
    @Query("SELECT plantName FROM plant_table where id=:id limit 1")
    suspend fun getPlantName(id: Int): String

    @Query("DELETE FROM plant_table")
    suspend fun clearTable()

}
