package com.app.data.repository.local.db.entity

import com.google.gson.annotations.SerializedName

/**
 * A plant type as the portal lists it; kept in the PlantInfo table under its id.
 */
data class PlantInfo(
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
