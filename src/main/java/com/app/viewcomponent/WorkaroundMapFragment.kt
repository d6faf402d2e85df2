/*
 * Wraps the map's view in a FrameLayout that calls the optional listener on down, move and up
 * events and then passes each event on unchanged, so the map still gets the gesture.
 */
package com.app.viewcomponent

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.SupportMapFragment

/**
 * A map fragment that reports every touch on the map, so a scrolling parent can be told to leave
 * the gesture to the map.
 */
class WorkaroundMapFragment : SupportMapFragment() {
    /**
     * Stays null until setListener is called.
     */
    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val mapView = super.onCreateView(inflater, container, savedInstanceState)
        val wrapper = TouchableWrapper(requireContext())
        wrapper.addView(mapView)
        return wrapper
    }

    private inner class TouchableWrapper(context: Context) : FrameLayout(context) {
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                // Cancel and pointer events match none of these, since event.action is compared
                // unmasked, so they reach the map without calling the listener.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> listener?.invoke()
            }
            return super.dispatchTouchEvent(event)
        }
    }
}
