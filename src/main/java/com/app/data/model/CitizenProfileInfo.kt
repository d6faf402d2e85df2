package com.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The citizen's profile as the portal returns it (OTP check, profile update) and as it is kept in
 * the preferences. The no-argument constructor lets Gson keep these defaults for missing keys.
 */
class CitizenProfileInfo {

    @SerializedName("districtCd")
    var districtCd: Int = 0

    @SerializedName("mobile")
    var mobile: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("address")
    var address: String = ""

    @SerializedName("sex")
    var sex: String = ""

    @SerializedName("ctznAge")
    var ctznAge: String = ""
}
