/*
 * Declares the Room database behind the app's seven tables and builds the one file they live in.
 * Each DAO is reached through an abstract property whose getter the Room implementation supplies,
 * and create opens the named file from the application context.
 */
package com.app.data.repository.local.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.app.data.repository.local.db.dao.DistrictDao
import com.app.data.repository.local.db.dao.NewPlantationDao
import com.app.data.repository.local.db.dao.PlantDao
import com.app.data.repository.local.db.dao.PlantationDetailDao
import com.app.data.repository.local.db.dao.UpdatePlantationDao
import com.app.data.repository.local.db.dao.UpdatePlantationThirdDao
import com.app.data.repository.local.db.dao.VerifiedPlantationDao
import com.app.data.repository.local.db.entity.DistrictInfo
import com.app.data.repository.local.db.entity.NewPlantationInfo
import com.app.data.repository.local.db.entity.PlantInfo
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.data.repository.local.db.entity.UpdatePlantationInfo
import com.app.data.repository.local.db.entity.UpdatePlantationThirdInfo
import com.app.data.repository.local.db.entity.VerifiedPlantationInfo

/**
 * The app's Room database: the lists cached from the portal (districts, plants, plantations) and
 * the uploads kept offline until the sync sends them. Room finds the hand-written
 * AppDatabase_Impl beside this class by its name.
 */
@Database(
    entities = [
        DistrictInfo::class,
        PlantInfo::class,
        PlantationDetailInfo::class,
        NewPlantationInfo::class,
        UpdatePlantationInfo::class,
        UpdatePlantationThirdInfo::class,
        VerifiedPlantationInfo::class
    ],
    version = AppDatabase.VERSION,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room supplies each abstract property as a getter, such as getDistrictDao, which builds its
     * DAO once and returns that same DAO on later calls.
     */
    abstract val districtDao: DistrictDao

    abstract val plantDao: PlantDao

    abstract val newPlantationDao: NewPlantationDao

    abstract val plantationDetailDao: PlantationDetailDao

    abstract val updatePlantationDao: UpdatePlantationDao

    abstract val updatePlantationThirdDao: UpdatePlantationThirdDao

    abstract val verifiedPlantationDao: VerifiedPlantationDao

    companion object {
        /**
         * Passed to the open helper, which compares it with the version stored in the file. The
         * builder in create adds no migration, so raising this number also needs one added there.
         */
        const val VERSION = 1

        /**
         * The file name inside the app's database directory. Changing it starts an empty database
         * and leaves the old file in place.
         */
        private const val DATABASE_NAME = "epco_plantation.db"

        /**
         * The application context is used so the database never holds on to a screen. Room opens
         * the file on the first query, not in build.
         */
        fun create(context: Context): AppDatabase =
            Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                .build()
    }
}
