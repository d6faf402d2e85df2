package com.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.data.repository.Repository
import com.app.data.repository.local.preference.AppPreferenceStorage
import com.app.libraries.language.LanguageDialog
import com.app.util.SingletonHolder
import com.app.view.authentication.activity.AuthDataSource
import com.app.view.authentication.activity.ProfileDataSource
import com.app.view.epco.EPCODataSource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.PortalServer
import java.io.File
import java.time.Duration

/**
 * What the tests and the start share: the stand-in server on this machine, with the app pointed at
 * it, and the host's part of running activities (launching them, letting the main looper run,
 * reading what the screen shows).
 */
object AppRun {

    val server: PortalServer by lazy {
        PortalServer.start(Integer.getInteger("portal.port", 0), File("stubs/server")).also {
            System.setProperty("epco.api.url", "http://127.0.0.1:${it.port()}/api/")
        }
    }

    /**
     * Forgets the app's singletons (they outlive a test's Application under Robolectric), so the
     * next test builds them again from its own Application.
     */
    fun fresh() {
        for (holder in listOf(Repository, EPCODataSource, AuthDataSource, ProfileDataSource)) {
            val type = SingletonHolder::class.java
            val instance = type.getDeclaredField("instance").apply { isAccessible = true }
            val made = instance.get(holder) ?: continue
            val constructor = made.javaClass.declaredConstructors.first { it.parameterCount == 1 }
            constructor.isAccessible = true
            instance.set(holder, null)
            type.getDeclaredField("creator").apply { isAccessible = true }
                .set(holder, { arg: Any? -> constructor.newInstance(arg) })
        }
        for ((type, field) in listOf(AppPreferenceStorage::class.java to "userPreference", LanguageDialog::class.java to "languageDialog")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        server
        val controller = if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)
        return controller.setup().get().also { idle() }
    }

    /** Runs the main looper, letting delays of up to [seconds] pass, and waits for the server's answers. */
    fun idle(seconds: Long = 0) {
        repeat(40) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        }
    }

    /** Starts the activity that [from] asked for last, as the system would. */
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing started from $from")
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Every visible text of the activity and of the dialog shown over it. */
    fun screen(activity: Activity): List<String> {
        val texts = ArrayList<String>()
        texts(activity.window.decorView, texts)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it, texts) }
        return texts
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }
}
