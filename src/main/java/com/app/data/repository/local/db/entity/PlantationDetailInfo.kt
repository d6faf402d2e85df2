/*
 * Holds one plantation registration record read from JSON by Gson. Each @SerializedName maps a
 * JSON key onto a property whose Kotlin name can differ: "comment" fills citizen_comment and
 * "next_plantation_days_remain" fills plantationDaysCompleted. certificate_url has no annotation,
 * so Gson matches it by its field name. The verification and update fields are var, so they can be
 * changed on the same instance. Serializable lets the whole record go through Java serialization.
 */
package com.app.data.repository.local.db.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PlantationDetailInfo(
    @SerializedName(value = "reg_id")
    val id: Int,
    @SerializedName(value = "citizen_name")
    val name: String,
    @SerializedName(value = "mobile_no")
    val mobile: String,
    @SerializedName(value = "district_name")
    val districtName: String,
    @SerializedName(value = "recorded_date")
    val recorded_date: String,
    @SerializedName(value = "plant_name")
    var plant_name: String,
    @SerializedName(value = "file_path")
    val file_path: String,
    @SerializedName(value = "file_path1")
    val file_path1: String?,
    @SerializedName(value = "file_path2")
    val file_path2: String?,
    @SerializedName(value = "update_date")
    var modified_date: String?,
    @SerializedName(value = "verifier_comment")
    var verifier_comment: String?,
    @SerializedName(value = "comment")
    val citizen_comment: String?,
    @SerializedName(value = "verified_plant_image")
    var verified_plant_image: String?,
    @SerializedName(value = "verifier_update_date")
    var verifier_update_date: String?,
    @SerializedName(value = "gps_details")
    val gps_details: String,
    @SerializedName(value = "address")
    val address: String?,
    @SerializedName(value = "number_of_plant")
    val number_of_plant: Int?,
    @SerializedName(value = "verifiyStatus")
    var verifiyStatus: Int?,
    @SerializedName(value = "next_plantation_days_remain")
    val plantationDaysCompleted: Int,
    @SerializedName(value = "other_plant_name")
    val other_plant_name: String?,
    @SerializedName(value = "verifier_lat_long")
    val verifier_lat_long: String?,
    @SerializedName(value = "update_date_third")
    var modified_date_third: String?,
    val certificate_url: String?) : Serializable {
    // Computed anew on each read, never stored. When plant_name is "others", the free-text
    // other_plant_name is added after a hyphen, and the count always follows in parentheses. For
    // example, "others", "Teak" and 3 give "others-Teak(3)", while "Neem" with 5 gives "Neem(5)".
    // A null name or count prints as "null" through string concatenation.
    val plantName: String
        get() {
            return if (plant_name == "others") plant_name + "-" + other_plant_name + "(" + number_of_plant + ")"
            else plant_name + "(" + number_of_plant + ")"
        }

}
