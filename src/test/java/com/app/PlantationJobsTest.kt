/*
 * Robolectric tests that fill in and submit the new plantation form, the Khursani Imli form and
 * the selfie campaign screen against the server on AppRun.server.port(). citizen logs in through
 * raw form POSTs, or skips the server, and stores the profile in the preferences as the OTP screen
 * does. Each form is opened from the citizen home and filled through helpers that pick the plant,
 * simulate a GPS fix, return a JPEG as the picker's result, submit and answer the PMAY dialogs.
 * Results are checked through toasts, field errors, the server's plantation list endpoint and the
 * server's private selfies list read by reflection.
 */
package com.app

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.app.data.model.CitizenProfileInfo
import com.app.data.model.UserType
import com.app.data.repository.Repository
import com.app.data.repository.local.db.entity.PlantInfo
import com.app.data.repository.remote.Api
import com.app.libraries.imagepicker.ImagePicker
import com.app.view.epco.activity.CitizenHomeActivity
import com.app.view.epco.activity.TirangaActivity
import com.app.view.epco.activity.TirangaSplashActivity
import com.app.viewcomponent.FormEditText
import com.app.viewcomponent.FormSpinner
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralrobex.epcoplantation.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

/** New plantation, Khursani Imli plantation, selfie campaign. */
@RunWith(RobolectricTestRunner::class)
class PlantationJobsTest {
    /**
     * A getter, so each use reads the current application instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val lat = 23.2599
    /**
     * An 8×8 JPEG made before each test; uploads are checked by comparing its bytes with the file
     * the server serves back.
     */
    private lateinit var jpeg: File

    @Before
    fun setUp() {
        AppRun.fresh()
        AppRun.server
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        jpeg = File.createTempFile("plant", ".jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
    }

    @Test
    fun newPlantationUploadsWithPhoto() {
        citizen("9100000501", 411)
        val form = openNew()
        // plantNames skips adapter item 0, the prompt; "others" comes last.
        assertEquals(listOf("Banyan", "Khursani Imli", "Mango", "Neem", "Peepal", "others"), plantNames(form))
        pick(form, "Mango")
        form.v<FormEditText>(R.id.ed_noofplant).setText("3")
        fix(form); photo(form)
        assertTrue(form.v<TextView>(R.id.tv_address).text.contains("$lat"))
        form.v<EditText>(R.id.et_remark).setText("near the well")
        submit(form)
        // Yes to PMAY, then the first choice and OK.
        answerPmay(yes = true)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Plantation saved"))
        assertTrue(form.isFinishing)
        val row = serverList("9100000501", 411).single().asJsonObject
        assertEquals("Mango", row["plant_name"].asString)
        assertEquals(3, row["number_of_plant"].asInt)
        assertEquals("near the well", row["comment"].asString)
        assertTrue(row["gps_details"].asString.startsWith("$lat,"))
        // The file at file_path is downloaded and must match the picked JPEG byte for byte.
        assertTrue(jpeg.readBytes().contentEquals(URL(row["file_path"].asString).readBytes()))
    }

    @Test
    fun checksRefuseInOrder() {
        citizen("9100000502", 411)
        val form = openNew()
        // Reading the toast and then resetting it lets each later check see only its own refusal.
        fun refused() = ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
        submit(form)
        assertEquals(form.getString(R.string.error_plant_type), refused())
        pick(form, "others")
        val other = form.v<FormEditText>(R.id.et_other)
        assertTrue(other.isShown)
        submit(form)
        assertEquals(form.getString(R.string.error_msg_required), other.editText.error)
        other.setText("Jamun")
        // 11 plants are refused, and the count of 10 that follows passes.
        form.v<FormEditText>(R.id.ed_noofplant).setText("11")
        submit(form)
        assertEquals(form.getString(R.string.error_msg_number_of_plants), refused())
        form.v<FormEditText>(R.id.ed_noofplant).setText("10")
        submit(form)
        assertEquals(form.getString(R.string.error_msg_location), refused())
        fix(form)
        submit(form)
        assertEquals(form.getString(R.string.error_msg_photo), refused())
        photo(form)
        submit(form)
        // An empty remark is reported on the field itself, and no PMAY dialog opens.
        assertEquals(form.getString(R.string.remark_hint), form.v<EditText>(R.id.et_remark).error)
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        form.v<EditText>(R.id.et_remark).setText("near the gate")
        pmayPickCancelledIsNotKept(form)
        // The cancelled or empty PMAY picks leave nothing on the server.
        assertTrue(serverList("9100000502", 411).isEmpty)
        // item 0 is the prompt, the last plant is not
        val flags = HashMap<Int, Boolean>()
        // Records, for each selected position, whether the listener was told it is the prompt.
        form.v<FormSpinner>(R.id.spin_planttype).onItemSelected<PlantInfo> { _, _, at, prompt -> flags[at] = prompt }
        form.v<FormSpinner>(R.id.spin_planttype).getSpinner().setSelection(0); AppRun.idle()
        pick(form, "others")
        // Position 0 is the prompt. "others" sits at position 6: index 5 among the six names, plus
        // 1 for the prompt.
        assertEquals(mapOf(0 to true, 6 to false), flags)
    }

    /** Refused by the server (citizen unknown there), then the server unreachable: both kept offline. */
    @Test
    fun failedUploadsKeptOffline() {
        // onServer = false leaves the citizen unknown to the server, so the upload is refused and
        // kept offline.
        citizen("9100000503", 425, onServer = false)
        val home = AppRun.launch(CitizenHomeActivity::class.java)
        val offline = app.getString(R.string.offline_mode_message)
        val refused = fillAndSubmit(openNew(home))
        assertTrue(AppRun.screen(refused).toString(), AppRun.screen(refused).contains(offline))
        // The socket is closed as soon as its port is read, so nothing listens there afterwards.
        val dead = ServerSocket(0).use { it.localPort }
        // Clearing the static _api field makes the next Api access read epco.api.url again.
        val apiField = Api::class.java.getDeclaredField("_api").apply { isAccessible = true }
        try {
            System.setProperty("epco.api.url", "http://127.0.0.1:$dead/api/")
            apiField.set(null, null)
            AppRun.fresh()
            val unreachable = fillAndSubmit(openNew(home))
            assertTrue(AppRun.screen(unreachable).toString(), AppRun.screen(unreachable).contains(offline))
        } finally {
            // Points the property back at the server's port and clears _api again, so other tests
            // reach the server.
            System.setProperty("epco.api.url", "http://127.0.0.1:${AppRun.server.port()}/api/")
            apiField.set(null, null)
        }
        val kept = runBlocking { Repository.getInstance(app).localStorage.appDB.newPlantationDao.getAllList() }
        // Both the refused and the unreachable submission stay in the local database, each under
        // the citizen's number.
        assertEquals(2, kept.size)
        assertEquals(listOf("9100000503"), kept.map { it.mobileNumber }.distinct())
    }

    @Test
    fun khursaniImliPlantationForDistrict438() {
        // District 438 shows the Khursani Imli button; its form has the plant name filled in and a
        // count of 1.
        citizen("9100000601", 438)
        val home = AppRun.launch(CitizenHomeActivity::class.java)
        val button = home.v<View>(R.id.btn_khursani_imli)
        assertTrue(button.isShown)
        button.performClick()
        val form = AppRun.next(home)
        assertEquals(form.getString(R.string.khursani_imli), form.v<FormEditText>(R.id.et_khursani_imli).fieldValue)
        submit(form)
        assertEquals(form.getString(R.string.error_msg_location), ShadowToast.getTextOfLatestToast())
        fix(form); photo(form)
        form.v<EditText>(R.id.et_remark).setText("by the road")
        pmayPickCancelledIsNotKept(form)
        submit(form)
        answerPmay(yes = false)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Plantation saved"))
        val row = serverList("9100000601", 438).single().asJsonObject
        assertEquals("Khursani Imli", row["plant_name"].asString)
        assertEquals(1, row["number_of_plant"].asInt)
    }

    @Test
    fun khursaniImliHiddenOutsideDistrict438() {
        // Outside district 438 the button is GONE, while the new plantation button stays shown.
        citizen("9100000602", 452)
        val home = AppRun.launch(CitizenHomeActivity::class.java)
        assertEquals(View.GONE, home.v<View>(R.id.btn_khursani_imli).visibility)
        assertTrue(home.v<View>(R.id.btn_new).isShown)
    }

    @Test
    fun selfieCampaignUploads() {
        citizen("9100001501", 411)
        val splash = AppRun.launch(TirangaSplashActivity::class.java)
        val language = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Picks the first language in the dialog and confirms it; after idling, the splash screen
        // has started TirangaActivity.
        language.listView.performItemClick(null, 0, 0)
        language.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle(3)
        val selfie = AppRun.next(splash)
        assertTrue(selfie is TirangaActivity)
        submit(selfie)
        assertEquals(selfie.getString(R.string.error_msg_location), ShadowToast.getTextOfLatestToast())
        fix(selfie)
        submit(selfie)
        assertEquals(selfie.getString(R.string.error_msg_photo), ShadowToast.getTextOfLatestToast())
        photo(selfie)
        submit(selfie)
        assertTrue(AppRun.screen(selfie).toString(), AppRun.screen(selfie).contains("Selfie uploaded successfully"))
        val selfies = selfiesField.get(AppRun.server) as List<*>
        // The last selfie the server recorded for this mobile number.
        val sent = selfies.map { it as JsonObject }.last { it["mobile"]?.asString == "9100001501" }
        assertTrue(sent["gps"].asString.startsWith("$lat,"))
        assertTrue(jpeg.readBytes().contentEquals(URL(sent["file_path"].asString).readBytes()))
    }

    // ---- the person's and the device's part ----

    private val selfiesField = stubserver.PortalServer::class.java.getDeclaredField("selfies").apply { isAccessible = true }

    private inline fun <reified T : View> Activity.v(id: Int): T = findViewById(id)

    /** A citizen who logged in through the server (OTP, profile) and whose profile is stored as the OTP screen stores it. */
    private fun citizen(mobile: String, district: Int, onServer: Boolean = true) {
        // This JSON is used as the profile when the citizen is not on the server; otherwise it is
        // replaced by the server's data.
        var profile = """{"mobile":"$mobile","districtCd":$district,"name":"Asha","sex":"Female","ctznAge":"30","address":"Main road"}"""
        if (onServer) {
            post("citizen/generate_otp_for_citizen_mobile", "mobileNumber=$mobile")
            post("citizen/validate_otp", "mobileNumber=$mobile&otp=${AppRun.server.lastOtp(mobile)}")
            profile = post("citizen/update_citizen_user_info",
                "mobileNumber=$mobile&districtCd=$district&name=Asha&sex=Female&ctznAge=30&address=Main+road")["data"].toString()
        }
        Repository.getInstance(app).localStorage.appPreference.apply {
            userType = UserType.CITIZEN.type
            citizenProfileInfo = Gson().fromJson(profile, CitizenProfileInfo::class.java)
            citizenAge = "30"
            citizenMobileNumber = mobile
        }
    }

    private fun post(path: String, form: String): JsonObject {
        // Sends a form-encoded POST straight to the server and parses the JSON reply, bypassing
        // the app.
        val c = URL("http://127.0.0.1:${AppRun.server.port()}/api/$path").openConnection() as HttpURLConnection
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.toByteArray()) }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    private fun serverList(mobile: String, district: Int): JsonArray =
        post("citizen/citizen_tree_plantation_list", "mobileNumber=$mobile&districtCd=$district")["data"].asJsonArray

    private fun openNew(home: Activity = AppRun.launch(CitizenHomeActivity::class.java)): Activity {
        home.v<View>(R.id.btn_new).performClick()
        return AppRun.next(home)
    }

    private fun plantNames(form: Activity): List<String> {
        val adapter = form.v<FormSpinner>(R.id.spin_planttype).getSpinner().adapter
        // Starts at 1 to skip the prompt item.
        return (1 until adapter.count).map { (adapter.getItem(it) as PlantInfo).name }
    }

    private fun pick(form: Activity, name: String) {
        // indexOf gives a names-list index, and + 1 turns it into an adapter position; a missing
        // name gives -1 + 1 = 0, the prompt.
        form.v<FormSpinner>(R.id.spin_planttype).getSpinner().setSelection(plantNames(form).indexOf(name) + 1)
        AppRun.idle()
    }

    private fun fix(activity: Activity) {
        // The fix is at lat and 77.4126 with the current time.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = 77.4126; time = System.currentTimeMillis() })
        AppRun.idle()
    }

    private fun photo(activity: Activity) {
        activity.v<View>(R.id.btn_capture_img).performClick()
        val shadow = shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(ImagePicker.TAG_FILE_PATH, jpeg.absolutePath))
        AppRun.idle()
    }

    private fun submit(activity: Activity) {
        activity.v<View>(R.id.btn_submit).performClick()
        AppRun.idle()
    }

    /** The PMAY question: No, or Yes then PMAY-Rural and OK. */
    private fun answerPmay(yes: Boolean) {
        // The PMAY question. Yes leads to a second dialog where the first item is picked and OK
        // pressed; No ends the exchange.
        val question = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        question.getButton(if (yes) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.idle()
        if (yes) {
            val choice = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            choice.listView.performItemClick(null, 0, 0)
            choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        AppRun.idle(); AppRun.idle()
    }

    /** Yes, PMAY-Rural picked, Cancel; submitted again, Yes and OK with nothing picked: refused. */
    private fun pmayPickCancelledIsNotKept(form: Activity) {
        // Submits, answers Yes, picks the first item and presses the neutral button. It then
        // submits again and presses Yes and OK with nothing picked, so item_not_selected is shown
        // and the form stays open.
        fun dialog() = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        submit(form)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppRun.idle()
        dialog().listView.performItemClick(null, 0, 0)
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); AppRun.idle()
        submit(form)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppRun.idle()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppRun.idle()
        assertEquals(form.getString(R.string.item_not_selected), ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
    }

    private fun fillAndSubmit(form: Activity): Activity {
        // A complete Neem submission with No to PMAY; returns the form so the caller can read what
        // it shows.
        pick(form, "Neem")
        fix(form); photo(form)
        form.v<EditText>(R.id.et_remark).setText("offline")
        submit(form)
        answerPmay(yes = false)
        return form
    }
}
