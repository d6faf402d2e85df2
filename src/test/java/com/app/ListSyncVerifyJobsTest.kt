/*
 * Robolectric tests that drive the citizen's plantation lists, the second and third photo uploads,
 * the background sync and the verifier's screens against the server reached through Repository's
 * api. The helpers set up server state first. citizen logs in by OTP and may store the profile,
 * plant creates a record through the data source and backdates it, and verifier logs in. sync
 * calls SyncJobService's onHandleWork by reflection and then polls IS_RUNNING until it clears.
 * Locations come from simulated GPS fixes and photos from small JPEGs returned as picker results.
 * portal repoints Repository's api field, and each test that calls it calls portal(null)
 * afterwards. Rows are found by the visible texts of the RecyclerView children on screen.
 */
package com.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.data.model.VerifierProfileInfo
import com.app.data.repository.Repository
import com.app.data.repository.SyncJobService
import com.app.data.repository.local.db.entity.*
import com.app.data.repository.remote.Api
import com.app.libraries.imagepicker.ImagePicker
import com.app.view.epco.EPCODataSource
import com.app.view.epco.activity.*
import com.google.gson.Gson
import com.ralrobex.epcoplantation.R
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** The citizen's lists and later photos, the sync, the verifier's lists and verification. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class ListSyncVerifyJobsTest {
    /**
     * These are getters, so each use reads the current instance; after portal swaps Repository's
     * api field, api follows the swap.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo get() = Repository.getInstance(app)
    private val ds get() = EPCODataSource.getInstance(repo)
    private val api get() = repo.api.apiInterface
    /**
     * Latitude and longitude of the records made outside the UI; the simulated fixes below are
     * measured against this point.
     */
    private val gps = "23.2599,77.4126"
    /**
     * The toast shown when an upload fails and the record is kept in the local database instead.
     */
    private val OFFLINE = "Saved offline. It will be uploaded when the internet is available."
    /**
     * Counter that gives each photo() file a distinct name.
     */
    private var n = 0

    @Before
    fun setUp() {
        AppRun.fresh()
        AppRun.server
        // Permissions and an enabled GPS provider let the screens ask for fixes and start capture
        // without any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(GPS_PROVIDER, true)
    }

    @Test
    fun citizenListShowsStatusDayCountImageAndCertificate() {
        val m = citizen("9438070001")
        // The first record is 10 days old and has no second photo; the second is 40 days old and
        // already has its second photo.
        plant(m, 10, 1); plant(m, 40, 2, second = true)
        sync()
        val list = AppRun.launch(CitizenPlantationListActivity::class.java)
        val young = crow(list, "(1)")
        // A 10-day-old record is told to wait 20 more days before its second photo.
        assertTrue(texts(young).containsAll(listOf("Incomplete", "Upload the second photo after 20 days")))
        val done = crow(list, "(2)")
        assertTrue(texts(done).contains("Completed"))
        done.findViewById<View>(R.id.iv_image1).performClick()
        val image = shadowOf(list).nextStartedActivity
        assertEquals(ImageViewActivity::class.java.name, image.component!!.className)
        assertTrue(image.getStringExtra("URL")!!.contains("/uploads/plant"))
        done.findViewById<View>(R.id.btn_download).performClick()
        // The download button enqueues a DownloadManager request, and the activity keeps its id in
        // downloadFile.downloadId.
        val request = shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(list.downloadFile.downloadId)
        assertTrue(shadowOf(request).uri.toString().contains("/api/certificate/"))
    }

    @Test
    fun secondPhotoOnlyWithin100mOfThePlantReachesTheServer() {
        val m = citizen("9438070002")
        // At 31 days old the record is past the wait, so its upload layout is visible.
        val id = plant(m, 31, 1)
        sync()
        val list = AppRun.launch(CitizenPlantationListActivity::class.java)
        crow(list, "(1)").findViewById<View>(R.id.layout_upload).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        val started = shadowOf(list).nextStartedActivityForResult.intent
        val second = AppRun.launch(SecondPlantationActivity::class.java, started)
        takePhoto(second)
        // The fix is 0.0021° of latitude north of the plant, about 0.0021 × 111 km ≈ 233 m, which
        // matches the "23\d m" message.
        fix(23.2620, 77.4126)
        click(second, R.id.btn_upload)
        assertTrue(toast().matches(Regex("You are 23\\d m away from the plant. Please go within 100 m of the plant.")))
        // A refused attempt leaves the server record's modified_date unset.
        assertNull(server(m, id).modified_date)
        // 0.0003° north is about 33 m away, inside the 100 m limit.
        fix(23.2602, 77.4126)
        click(second, R.id.btn_upload)
        assertEquals("Second photo uploaded successfully", toast())
        assertTrue(second.isFinishing)
        assertNotNull(server(m, id).modified_date)
        // Returning RESULT_OK to the list makes it reload, so the row now shows Completed.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null); AppRun.idle()
        assertTrue(texts(crow(list, "(1)")).contains("Completed"))
    }

    @Test
    fun thirdPhotoListCountsItsOwnDaysAndUploads() {
        val m = citizen("9438070003")
        // The first record is 100 days old and the second 181 days old, both with their second
        // photo.
        plant(m, 100, 1, second = true); val id = plant(m, 181, 2, second = true)
        sync()
        val list = AppRun.launch(CitizenPlantationThirdListActivity::class.java)
        // A record 100 days old still has 80 days to wait for its third photo.
        assertTrue(texts(crow(list, "(1)")).contains("Upload the third photo after 80 days"))
        crow(list, "(2)").findViewById<View>(R.id.layout_upload).performClick()
        val third = AppRun.launch(ThirdPlantationActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent)
        // About 11 m north and 10 m east of the plant, inside the limit.
        fix(23.2600, 77.4127)
        takePhoto(third)
        click(third, R.id.btn_upload)
        assertEquals("Third photo uploaded successfully", toast())
        assertNotNull(server(m, id).modified_date_third)
        // A local, not yet synced third photo for the same record makes the relaunched list tag
        // that row Offline.
        runBlocking { ds._addThirdPlantationImageInLocal(UpdatePlantationThirdInfo(id, m, photo().path)) }
        val again = AppRun.launch(CitizenPlantationThirdListActivity::class.java)
        assertTrue(texts(crow(again, "(2)")).contains("Offline"))
        // Once the holder has been bound to the other record, the Offline tag must not stay on it.
        assertFalse(rebound(again, "(2)").contains("Offline"))
    }

    @Test
    fun offlineRecordsAreKeptThenSyncRemovesOnlyWhatTheServerAccepted() {
        val m = citizen("9438070004")
        // id is 35 days old. young is 40 days old, too early for a third photo, so the server
        // refuses one for it.
        val id = plant(m, 35, 1); val young = plant(m, 40, 2)
        sync()
        val list = AppRun.launch(CitizenPlantationListActivity::class.java)
        // With the portal unreachable the second-photo upload fails, and the screen keeps it
        // offline.
        portal(DOWN)
        crow(list, "(1)").findViewById<View>(R.id.layout_upload).performClick()
        val second = AppRun.launch(SecondPlantationActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent)
        fix(23.2599, 77.4126)
        val secondPhoto = photo(); takePhoto(second, secondPhoto)
        click(second, R.id.btn_upload)
        assertEquals(OFFLINE, toast())
        portal(null)
        val list2 = AppRun.launch(CitizenPlantationListActivity::class.java)
        assertTrue(texts(crow(list2, "(1)")).contains("Offline"))
        assertFalse(rebound(list2, "(1)").contains("Offline"))
        // kept offline through the data source: a new plantation, and a third photo the server refuses (day 40 of 180)
        val newPhoto = photo(); val thirdPhoto = photo()
        runBlocking {
            ds._addPlantationDetailInLocal(NewPlantationInfo().apply { districtCd = 438; plantationType = 1; gpsInput = gps; mobileNumber = m; plantId = "53"; numberOfPlant = "3"; filePath = newPhoto.path })
            ds._addThirdPlantationImageInLocal(UpdatePlantationThirdInfo(young, m, thirdPhoto.path))
        }
        // This sync sends the second photo, the new plantation and the third photo. Only the
        // records the server accepts are deleted, together with their photo files.
        sync()
        val db = repo.localStorage.appDB
        runBlocking {
            assertTrue(db.updatePlantationDao.getAllList().isEmpty() && db.newPlantationDao.getAllList().isEmpty())
            assertEquals(listOf(young), db.updatePlantationThirdDao.getAllList().map { it.regId })
        }
        assertFalse(secondPhoto.exists() || newPhoto.exists())
        assertTrue(thirdPhoto.exists())
        assertNotNull(server(m, id).modified_date)
        assertNull(server(m, young).modified_date_third)
        val list3 = AppRun.launch(CitizenPlantationListActivity::class.java)
        assertTrue(texts(crow(list3, "(1)")).contains("Completed"))
        // The new plantation of three plants now appears from the server; crow throws if no such
        // row is shown.
        crow(list3, "(3)")
    }

    @Test
    fun verifierHomeTabsListNewAndVerifiedFromTheSyncWithOfflineTag() {
        // store = false leaves the citizen's profile out of the preferences, so only the
        // verifier's session is stored.
        val m = citizen("9438070005", store = false)
        // fresh is unverified and belongs on the New tab; the other record is verified and belongs
        // on the Verified tab.
        val fresh = plant(m, 31, 1, second = true); plant(m, 32, 2, second = true, verified = true)
        verifier()
        sync()
        // A verification of fresh waits in the local database, so its row on the New tab carries
        // the offline tag.
        runBlocking { ds._addPlantationVerificationInfoInLocal(VerifiedPlantationInfo(fresh, "438", m, photo().path, "ok", gps)) }
        val home = AppRun.launch(VerifierHomeActivity::class.java)
        assertTrue(AppRun.screen(home).containsAll(listOf("New", "Verified")))
        val newRow = vrow(home.newFragment, "Asha ($m)", "Khursani Imli(1)")
        assertEquals(View.VISIBLE, newRow.findViewById<View>(R.id.tv_offline_tag).visibility)
        val done = vrow(home.verifiedFragment, "Asha ($m)", "Khursani Imli(2)")
        assertNotEquals(View.VISIBLE, done.findViewById<View>(R.id.tv_offline_tag).visibility)
        // the device turns: the lists the pager shows again are the ones a reload reaches
        val turned = Robolectric.buildActivity(VerifierHomeActivity::class.java).setup().also { AppRun.idle() }.recreate().get()
        AppRun.idle()
        turned.onReceive(1, "")
        vrow(turned.verifiedFragment, "Asha ($m)", "Khursani Imli(2)")
    }

    /** The citizen's pass ends while the verifier's upload still waits: the sync still counts as running. */
    @Test
    fun syncRunsUntilTheCitizenAndVerifierPassesHaveBothEnded() {
        val m = citizen("9438070008")
        val id = plant(m, 31, 1, second = true)
        verifier()
        runBlocking { ds._addPlantationVerificationInfoInLocal(VerifiedPlantationInfo(id, "438", m, photo().path, "ok", gps)) }
        // The latch holds every request whose path contains "verified" until it is counted down;
        // all other requests get an immediate success with empty data.
        val gate = CountDownLatch(1)
        // Port 0 lets the system pick a free port; the cached thread pool lets other requests be
        // answered while one waits on the latch.
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/") { x ->
                if ("verified" in x.requestURI.path) gate.await()
                val body = """{"success":true,"message":"ok","data":[]}""".toByteArray()
                x.sendResponseHeaders(200, body.size.toLong()); x.responseBody.use { it.write(body) }
            }
            start()
        }
        portal("http://127.0.0.1:${slow.address.port}/api/")
        try {
            // startSync returns while the verifier's upload is still blocked, so IS_RUNNING can be
            // checked during the wait.
            startSync()
            Thread.sleep(1500)
            assertTrue(SyncJobService.IS_RUNNING)
        } finally {
            gate.countDown()
            portal(null)
        }
        waitSync()
        assertFalse(SyncJobService.IS_RUNNING)
        slow.stop(0)
    }

    @Test
    fun verifierVerifiesWithin100mWithRemarkAndPhotoAndVerifiedIsReadOnly() {
        // The citizen is left unstored, so the verifier's session drives the screens.
        val m = citizen("9438070006", store = false)
        val id = plant(m, 31, 1, second = true)
        verifier(); sync()
        val home = AppRun.launch(VerifierHomeActivity::class.java)
        vrow(home.newFragment, "Asha ($m)").performClick(); AppRun.idle()
        val started = shadowOf(home).nextStartedActivityForResult.intent
        val detail = AppRun.launch(VerifierPlantationDetailActivity::class.java, started)
        assertTrue(AppRun.screen(detail).containsAll(listOf("Asha ($m)", "Pending")))
        detail.findViewById<TextView>(R.id.et_remark).text = "Healthy plant"
        takePhoto(detail)
        // 0.0031° north is about 345 m away, which matches the "34\d m" message.
        fix(23.2630, 77.4126)
        click(detail, R.id.btn_berify)
        assertTrue(toast().matches(Regex("You are 34\\d m away.*")))
        // About 22 m north and 10 m east, inside the 100 m limit.
        fix(23.2601, 77.4127)
        click(detail, R.id.btn_berify)
        assertEquals("Plantation verified successfully", toast())
        val record = server(m, id)
        assertEquals(1, record.verifiyStatus); assertEquals("Healthy plant", record.verifier_comment)
        // The detail screen reopened with the server's verified record shows the remark field
        // disabled and the verify button hidden.
        val shown = detail(record)
        assertTrue(AppRun.screen(shown).contains("Verified"))
        assertFalse(shown.findViewById<View>(R.id.et_remark).isEnabled)
        assertNotEquals(View.VISIBLE, shown.findViewById<View>(R.id.btn_berify).visibility)
    }

    @Test
    fun verificationKeptOfflineIsSyncedAndRemoved() {
        val m = citizen("9438070007", store = false)
        val id = plant(m, 31, 1, second = true)
        verifier()
        val record = server(m, id)
        // With the portal unreachable the verification is kept offline along with its photo.
        portal(DOWN)
        val detail = detail(record)
        val picture = photo(); takePhoto(detail, picture)
        fix(23.2599, 77.4126)
        click(detail, R.id.btn_berify)
        assertEquals(OFFLINE, toast())
        portal(null)
        sync()
        // After the sync the local entry and its photo are gone, and the server holds status 1.
        runBlocking { assertNull(repo.localStorage.appDB.verifiedPlantationDao.getInfo(id)) }
        assertFalse(picture.exists())
        assertEquals(1, server(m, id).verifiyStatus)
        val home = AppRun.launch(VerifierHomeActivity::class.java)
        vrow(home.verifiedFragment, "Asha ($m)")
    }

    /** OTP login and profile of a citizen of district 438 on the server, stored as OTPActivity stores it. */
    private fun citizen(mobile: String, store: Boolean = true): String = runBlocking {
        api.generateOTP(mobile)
        api.verifyOTP(mobile, AppRun.server.lastOtp(mobile)!!)
        val profile = api.updateCitizenProfile(hashMapOf("mobileNumber" to mobile, "districtCd" to 438, "name" to "Asha",
            "sex" to "Female", "ctznAge" to "30", "address" to "Dhar")).data
        if (store) repo.localStorage.appPreference.apply { citizenProfileInfo = profile; citizenAge = profile.ctznAge; citizenMobileNumber = mobile }
        mobile
    }

    private fun verifier() = runBlocking {
        // Logs in with fixed credentials and stores the first element of data as the verifier's
        // profile.
        val answer = api.verifierLogin(hashMapOf("mobileNumber" to "9000000438", "password" to "verify438"))
        repo.localStorage.appPreference.verifierProfileInfo = Gson().fromJson(answer.data[0], VerifierProfileInfo::class.java)
    }

    /** A plantation of [count] Khursani Imli planted [days] ago, with its second photo and verification if asked. */
    private fun plant(m: String, days: Int, count: Int, second: Boolean = false, verified: Boolean = false): Int = runBlocking {
        // Creates the record through the data source as an online upload, then reads reg_id from
        // the answer.
        val answer = ds._addPlantationDetail(NewPlantationInfo().apply { districtCd = 438; plantationType = 1; gpsInput = gps; mobileNumber = m; plantId = "53"; numberOfPlant = "$count"; filePath = photo().path })
        val id = answer.data.get("reg_id").asInt
        // Moves the record's dates back by days, so the day counts the screens show are
        // controlled.
        AppRun.server.backdate(id, days)
        if (second) assertTrue(ds._addSecondPlantationImage(UpdatePlantationInfo(id, m, photo().path)).isSuccess)
        if (verified) assertTrue(ds._plantVerification(VerifiedPlantationInfo(id, "438", m, photo().path, "fine", gps)).isSuccess)
        id
    }

    /**
     * Fetches the citizen's district-438 list and returns the record with that id; first throws if
     * the record is absent.
     */
    private fun server(m: String, id: Int) = runBlocking { api.getCitizenPlantationList(438, m).data.first { it.id == id } }

    /** Runs SyncJobService's work as the job scheduler would, and waits for it to end. */
    private fun sync() { startSync(); waitSync() }

    private fun startSync() {
        // Builds the service through its lifecycle, then invokes the non-public onHandleWork by
        // reflection with an empty Intent, as the job scheduler would.
        val service = Robolectric.buildService(SyncJobService::class.java).create().get()
        SyncJobService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(service, Intent())
    }

    private fun waitSync() {
        // Polls IS_RUNNING every 50 ms for at most 30 s. It does not fail on timeout; the
        // assertions that follow do.
        val end = System.currentTimeMillis() + 30000
        while (SyncJobService.IS_RUNNING && System.currentTimeMillis() < end) Thread.sleep(50)
        AppRun.idle()
    }

    /** The app talks to the portal at [url] (at [DOWN] nothing listens), or with null to the stand-in again. */
    private fun portal(url: String?) {
        // The property is set only while new Api() is built, so that instance uses url; it is then
        // restored. With null, the shared Api.instance is put back.
        val standIn = System.getProperty("epco.api.url")
        if (url != null) System.setProperty("epco.api.url", url)
        Repository::class.java.getDeclaredField("api").apply { isAccessible = true }.set(repo, if (url != null) Api() else Api.instance)
        System.setProperty("epco.api.url", standIn)
    }

    /**
     * Nothing listens on port 1 here, so connections are refused.
     */
    private val DOWN = "http://127.0.0.1:1/api/"

    /**
     * An 8×8 JPEG in the app's files directory, named with the next value of n.
     */
    private fun photo() = File(app.filesDir, "photo${n++}.jpg").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
    }

    private fun takePhoto(a: Activity, file: File = photo()) {
        // The capture button starts an activity for result; it is answered at once with the file's
        // path under ImagePicker.TAG_FILE_PATH.
        a.findViewById<View>(R.id.btn_capture_img).performClick()
        val shadow = shadowOf(a)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(ImagePicker.TAG_FILE_PATH, file.absolutePath))
        AppRun.idle()
    }

    private fun fix(lat: Double, lng: Double) {
        AppRun.idle(1)
        // An accuracy of 5 m and times set to the present make the fix current when the screen
        // receives it.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        AppRun.idle()
    }

    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); AppRun.idle() }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun vrow(f: Fragment, vararg parts: String) = row(f.requireView(), R.id.recycler_view_history, *parts)

    private fun detail(p: PlantationDetailInfo) = AppRun.launch(VerifierPlantationDetailActivity::class.java, Intent().putExtra("PLANTATION_DETAIL", p))

    private fun crow(list: Activity, part: String) = row(list.window.decorView, R.id.recycler_citizenplant_list, part)

    /**
     * Binds the holder of the two-row list's row holding [part] to its record and at once to the
     * other record, as scrolling does; the row's texts once the lookups have ended.
     */
    private fun rebound(list: Activity, part: String): List<String> {
        // The list holds exactly two rows, so 1 - at is the other position (0 ↔ 1).
        val rv = list.findViewById<RecyclerView>(R.id.recycler_citizenplant_list)
        val row = crow(list, part)
        val at = rv.getChildAdapterPosition(row)
        rv.adapter!!.bindViewHolder(rv.getChildViewHolder(row), at)
        rv.adapter!!.bindViewHolder(rv.getChildViewHolder(row), 1 - at)
        // Idling lets the lookups started by binding finish before the row's texts are read.
        AppRun.idle()
        return texts(row)
    }

    /** The shown row of the list whose texts hold all of [parts]. */
    private fun row(root: View, recycler: Int, vararg parts: String): View {
        val rv = root.findViewById<RecyclerView>(recycler)
        // Returns the first visible child whose texts contain every part as a substring; first
        // throws when no child matches.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { r -> parts.all { p -> texts(r).any { p in it } } }
    }

    /**
     * Collects TextView texts depth-first and skips any subtree that is not VISIBLE, so hidden
     * tags never count as shown.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
