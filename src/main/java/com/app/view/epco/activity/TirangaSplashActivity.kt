/*
 * Shows the app version and, on a first run, a language picker, then opens TirangaActivity after a
 * 2200 ms wait. On a first run the wait starts only after a language is chosen in the dialog; on
 * later runs it starts at once from onCreate. The pending wait is kept as a Job so that destroying
 * this screen cancels the pending navigation.
 */
package com.app.view.epco.activity

import android.os.Bundle
import com.app.base.BaseActivity
import com.app.extension.checkIfAppRunningFirstTime
import com.app.extension.pushActivity
import com.app.extension.setVersionName
import com.app.libraries.language.LanguageDialog
import com.app.libraries.language.OnLanguageSelectListener
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_tiranga_splash.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TirangaSplashActivity : BaseActivity(R.layout.activity_tiranga_splash) {

    /** The wait before the next screen, cancelled when this screen is destroyed. */
    private var splashJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackOnToolbar()

        // The dialog's callback starts the wait, so navigation never runs before a language is
        // picked.
        if (checkIfAppRunningFirstTime()) {
            val languageDialog = LanguageDialog.newInstance()
            languageDialog.run {
                setOnLanguageSelectListener(object : OnLanguageSelectListener {
                    override fun onSelectLanguage() {
                        checkRequestPermission()
                    }
                })
                show(supportFragmentManager, LanguageDialog.Companion::class.java.simpleName)
            }
        } else checkRequestPermission()
    }

    override fun initUI() {
        tv_version_no.setVersionName()
    }

    override fun initObservers() {

    }

    fun checkRequestPermission() {
        // Runs on the main dispatcher, so pushActivity runs on the UI thread after the delay.
        splashJob = GlobalScope.launch(Dispatchers.Main) {
            delay(2200L)
            pushActivity(TirangaActivity::class.java, true)
        }
    }

    override fun onDestroy() {
        // Cancels the pending wait, so pushActivity is not called once the screen is gone.
        splashJob?.cancel()
        super.onDestroy()
    }
}
