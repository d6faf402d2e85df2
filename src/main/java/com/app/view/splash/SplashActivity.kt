/*
 * Shows the splash layout with the version label, then after a fixed wait opens
 * SelectUserActivity. When checkIfAppRunningFirstTime returns true, a LanguageDialog is shown
 * first and the wait begins only once its listener reports a selected language; otherwise the wait
 * begins straight from onCreate. The pending wait is kept in splashJob so that onDestroy can
 * cancel it.
 */
package com.app.view.splash

import android.os.Bundle
import com.app.base.BaseActivity
import com.app.extension.checkIfAppRunningFirstTime
import com.app.extension.pushActivity
import com.app.extension.setVersionName
import com.app.libraries.language.LanguageDialog
import com.app.libraries.language.OnLanguageSelectListener
import com.app.view.authentication.activity.SelectUserActivity
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity(R.layout.activity_splash) {

    /** The wait before the next screen, cancelled when this screen is destroyed. */
    private var splashJob: Job? = null

    override fun initObservers() {}

    override fun initUI() {
        tv_version_no.setVersionName()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (checkIfAppRunningFirstTime()) {
            val dialog = LanguageDialog.newInstance()
            dialog.setOnLanguageSelectListener(object : OnLanguageSelectListener {
                override fun onSelectLanguage() {
                    checkRequestPermission()
                }
            })
            dialog.show(
                supportFragmentManager,
                LanguageDialog.Companion::class.java.simpleName
            )
        } else {
            checkRequestPermission()
        }
    }

    fun checkRequestPermission() {
        // Runs on Dispatchers.Main so pushActivity is called on the UI thread; delay(2000)
        // suspends for two seconds without blocking that thread.
        splashJob = GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            pushActivity(SelectUserActivity::class.java, true)
        }
    }

    override fun onDestroy() {
        // GlobalScope is not tied to this activity, so cancelling here stops a pending wait from
        // opening the next screen after this activity is gone.
        splashJob?.cancel()
        super.onDestroy()
    }

}
