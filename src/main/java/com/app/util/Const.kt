/*
 * Holds shared constant values as plain vals on a singleton object.
 */
package com.app.util

object Const {
    val IMAGE_TRANSITION_NAME = "transition_name"
    val DAYS = 30
    val DAYS_THIRD = 180
    val LOCATION_DISTANCE = 100
}
