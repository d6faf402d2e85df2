/*
 * Row of new_tiranga_table, also mapped to JSON by Gson under the SerializedName keys; strings
 * default to empty and codes to zero.
 */
package com.app.data.repository.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(
    tableName = "new_tiranga_table"
)
class NewTirangaInfo {

    @PrimaryKey
    var id = 0

    @SerializedName("userName")
    var userName: String = ""

    @SerializedName("mobileNo")
    var mobileNo: String = ""

    @SerializedName("sex")
    var sex: String = ""

    @SerializedName("address")
    var address: String = ""

    @SerializedName("districtCd")
    var districtCd = 0

    @SerializedName("gpsInput")
    var gpsInput: String = ""

    @SerializedName("citizenComment")
    var citizenComment: String = ""

    @SerializedName("filePath")
    var filePath: String = ""


}
