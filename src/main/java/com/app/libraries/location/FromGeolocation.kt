/*
 * Turns a location into a one-line address with the platform Geocoder and measures the distance
 * between two locations. getAddress asks for one match and returns its first address line, or
 * null. getDistanceInMeter logs both points, delegates to MyLocation.calculateDistance and turns
 * any exception into 0.0. The private distance helper applies the spherical law of cosines and
 * gives statute miles.
 */
package com.app.libraries.location

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.util.Log
import timber.log.Timber
import java.io.IOException
import java.util.Locale

object FromGeolocation {
    suspend fun getAddress(context: Context, location: Location): String? {
        val geocoder = Geocoder(context, Locale.getDefault())
        try {
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            if (addresses!!.size > 0) {
                return addresses[0].getAddressLine(0)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Method is used for returning the distance between the two locations in meter
     *
     * @return Distance between two locations in meter(type Double)
     */
    fun getDistanceInMeter(startPoint: Location, endPoint: Location): Double {
        try {
            Log.v("start", startPoint.latitude.toString() + "," + startPoint.longitude)
            Log.v("end", endPoint.latitude.toString() + "," + endPoint.longitude)
            val calculateDistance = MyLocation.calculateDistance(
                startPoint.latitude, startPoint.longitude, endPoint.latitude, endPoint.longitude
            )
            Timber.d("Distance : %f", calculateDistance)
            return calculateDistance
        } catch (e: Exception) {
            // A failure is indistinguishable from a true zero distance between identical points.
            return 0.0
        }
    }

    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val theta = lon1 - lon2
        // Cosine of the central angle: sin φ1·sin φ2 + cos φ1·cos φ2·cos Δλ.
        var dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(
            deg2rad(
                lat2
            )
        ) * Math.cos(deg2rad(theta))
        dist = Math.acos(dist)
        dist = rad2deg(dist)
        // One degree of arc is 60 nautical miles, and 1.1515 converts to statute miles, so 1
        // degree gives 69.09 miles.
        dist = dist * 60 * 1.1515
        return dist
    }

    private fun deg2rad(deg: Double): Double {
        return deg * Math.PI / 180.0
    }

    private fun rad2deg(rad: Double): Double {
        return rad * 180.0 / Math.PI
    }
}
