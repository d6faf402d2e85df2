package com.app.data.repository.local.db.entity

import com.google.gson.annotations.SerializedName

/**
 * A district as the portal lists it; kept in the DistrictInfo table under its id.
 */
data class DistrictInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String
) {
    /**
     * Spinners show this text and find the stored selection by it.
     */
    override fun toString(): String = name
}
