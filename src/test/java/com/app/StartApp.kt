package com.app

import android.content.DialogInterface
import com.app.view.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start here (README): Robolectric builds the Application and launches the launcher
 * against the stand-in server; the main looper runs and each screen's texts are printed. On the
 * first start the language dialog's first entry is taken, as a person would; a second start
 * follows. Run alone: mvn test -Dtest=StartApp (the default test run leaves it out).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        for (run in 1..2) {
            val splash = AppRun.launch(SplashActivity::class.java)
            println("== start $run: ${splash.javaClass.simpleName}: ${AppRun.screen(splash)}")
            val dialog = ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog
            if (dialog != null && dialog.isShowing) {
                dialog.listView.performItemClick(null, 0, 0)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            AppRun.idle(2)
            val next = AppRun.next(splash)
            println("== ${next.javaClass.simpleName}: ${AppRun.screen(next)}")
        }
    }
}
