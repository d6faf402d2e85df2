package com.app.command

/**
 * Lets a fragment report back to its host: [action] says what happened, [value] goes with it.
 */
interface OnCallback<T> {
    fun onReceive(action: Int, value: T)
}
