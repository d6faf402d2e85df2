package com.app.util

/**
 * Base for a companion object that keeps one lazily built instance of T, made from the argument of
 * the first getInstance call; later arguments are ignored.
 */
open class SingletonHolder<T, A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val existing = instance
        if (existing != null) {
            return existing
        }
        return synchronized(this) {
            val created = instance
            if (created != null) {
                created
            } else {
                val newInstance = creator!!(arg)
                instance = newInstance
                // The creator is no longer needed, so whatever it captured can be collected.
                creator = null
                newInstance
            }
        }
    }
}
