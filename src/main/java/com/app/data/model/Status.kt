package com.app.data.model

/**
 * Where a [Resource] stands: still running, finished with a result, or failed.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
