package com.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The verifier's profile, the first element of the login answer's data array, kept in the
 * preferences.
 */
class VerifierProfileInfo {

    @SerializedName("lgd_dist_cd")
    var lgd_dist_cd: String = ""

    @SerializedName("mobile")
    var mobile: String = ""

    @SerializedName("user_name")
    var user_name: String = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("dept_district_nm")
    var dept_district_nm: String = ""

    @SerializedName("dist_nm")
    var dist_nm: String = ""
}
