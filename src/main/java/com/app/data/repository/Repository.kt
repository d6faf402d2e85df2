package com.app.data.repository

import android.content.Context
import com.app.data.repository.local.LocalStorage
import com.app.data.repository.remote.Api
import com.app.util.SingletonHolder

/**
 * The one entry to the app's data: what is kept on the device ([localStorage]) and the portal
 * ([api]). Built once, from the application context.
 */
class Repository private constructor(context: Context) {

    val localStorage: LocalStorage = LocalStorage(context.applicationContext)

    val api: Api = Api.instance

    companion object : SingletonHolder<Repository, Context>(::Repository)
}
