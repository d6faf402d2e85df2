package com.app

import android.app.Application
import com.app.data.repository.local.preference.ModelPreferencesManager

class EpcoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The stored profiles are read through ModelPreferencesManager, which needs its file first.
        ModelPreferencesManager.with(this)
    }
}
