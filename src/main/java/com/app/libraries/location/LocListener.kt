package com.app.libraries.location

import android.location.Location

/**
 * Receives what [MyLocation] finds.
 */
interface LocListener {
    /** A new fix, the last known one first when there is one. */
    fun currentLocation(location: Location)

    /** A location provider is enabled and updates are requested. */
    fun locationOn()

    /** No provider is enabled or the location permission is missing. */
    fun locationCancelled()
}
