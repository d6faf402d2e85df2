package com.app.libraries.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationRequest

/**
 * Location fixes from the platform [LocationManager] (GPS and network providers), handed to
 * [listener]. The request's interval is the time asked between updates. With [singleUpdate] the
 * updates stop after the first new fix; otherwise they run until [endUpdates].
 */
class MyLocation(
    private val activity: Activity,
    private val locationRequest: LocationRequest,
    private val singleUpdate: Boolean,
    private val listener: LocListener
) {
    private val locationManager =
        activity.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var requesting = false

    private val updateListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            if (!requesting) return
            listener.currentLocation(location)
            if (singleUpdate) endUpdates()
        }

        override fun onProviderEnabled(provider: String) {
            if (requesting) listener.locationOn()
        }

        override fun onProviderDisabled(provider: String) {
            // Cancelled only when the last enabled provider goes away.
            if (requesting && enabledProviders().isEmpty()) listener.locationCancelled()
        }
    }

    /**
     * Checks the permission and the providers, hands on the last known fix if there is one, then
     * asks for updates from every provider the device has (a provider enabled later reports
     * [LocListener.locationOn]).
     */
    @SuppressLint("MissingPermission")
    fun startLocation() {
        endUpdates()
        if (!hasPermission()) {
            listener.locationCancelled()
            return
        }
        val providers = availableProviders()
        val enabled = enabledProviders()
        try {
            requesting = true
            if (enabled.isEmpty()) {
                listener.locationCancelled()
            } else {
                listener.locationOn()
                // The most recent of the providers' last fixes goes out first.
                enabled.mapNotNull { locationManager.getLastKnownLocation(it) }
                    .maxByOrNull { it.time }
                    ?.let { listener.currentLocation(it) }
            }
            val interval = locationRequest.intervalMillis.coerceAtLeast(0L)
            for (provider in providers) {
                if (!requesting) break
                locationManager.requestLocationUpdates(
                    provider, interval, 0f, updateListener, Looper.getMainLooper()
                )
            }
        } catch (e: SecurityException) {
            endUpdates()
            listener.locationCancelled()
        }
    }

    /**
     * Stops the updates; safe to call when none were asked for.
     */
    fun endUpdates() {
        requesting = false
        locationManager.removeUpdates(updateListener)
    }

    private fun hasPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun availableProviders(): List<String> {
        val all = locationManager.allProviders
        return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { all.contains(it) }
    }

    private fun enabledProviders(): List<String> {
        return availableProviders().filter { locationManager.isProviderEnabled(it) }
    }

    companion object {
        /**
         * Distance in metres between two points given in degrees.
         */
        @JvmStatic
        fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val results = FloatArray(1)
            Location.distanceBetween(lat1, lon1, lat2, lon2, results)
            return results[0].toDouble()
        }
    }
}
