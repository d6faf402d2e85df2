/*
 * Mutable holder whose four strings map to JSON keys of the same names. Each starts empty, so
 * unset fields serialize as empty strings.
 */
package com.app.data.repository.local.db.entity

import com.google.gson.annotations.SerializedName

class SelfieInfo {

    @SerializedName("file3")
    var file3: String = ""

    @SerializedName("gpsInput")
    var gpsInput: String = ""

    @SerializedName("mobileNumber")
    var mobileNumber: String = ""

    @SerializedName("districtCd")
    var districtCd: String = ""
}
