package com.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every portal answer: {"success": true|false, "message": "...", "data": ...}.
 * Gson fills it without calling the constructor, so a key missing from the answer reads as
 * false / null.
 */
class Response<T>(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: T
) {
    /**
     * Whether the server accepted the request.
     */
    val isSuccess: Boolean
        get() = success
}
