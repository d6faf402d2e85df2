package com.app.data.model

/**
 * A value for a LiveData that is meant to be acted on once (a message, a navigation), even when
 * the observer is attached again after a configuration change.
 */
open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    /**
     * Returns the content the first time and null afterwards.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }
}
