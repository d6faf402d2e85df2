/*
 * Row of new_plantation_table whose fields Gson also reads and writes under the SerializedName
 * keys, so one object serves both storage and JSON.
 */
package com.app.data.repository.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(
    tableName = "new_plantation_table"
)
class NewPlantationInfo {

    @PrimaryKey
    var id = 0


    @SerializedName("districtCd")
    var districtCd = 0

    @SerializedName("plantationType")
    var plantationType = 0

    @SerializedName("gpsInput")
    var gpsInput: String = ""

    @SerializedName("mobileNumber")
    var mobileNumber: String = ""

    @SerializedName("plantId")
    var plantId: String = ""

    @SerializedName("numberOfPlant")
    var numberOfPlant: String = ""

    @SerializedName("citizenComment")
    var citizenComment: String = ""

    @SerializedName("filePath")
    var filePath: String = ""

    @SerializedName("other_plant_name")
    var other_plant_name: String = ""


}
