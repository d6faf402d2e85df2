/*
 * Computes a polygon's center as the center of the lat/long bounding box that encloses all of its
 * vertices.
 */
package com.app.util

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.util.ArrayList

object MUtil {

    fun getPolygonCenterPoint(polygonPointsList: ArrayList<LatLng>): LatLng {
        val builder = LatLngBounds.Builder()
        val size = polygonPointsList.size
        var i = 0
        while (i < size) {
            builder.include(polygonPointsList[i])
            i++
        }
        // build throws when no points were included.
        val bounds = builder.build()
        return bounds.center
    }
}
