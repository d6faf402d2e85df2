/*
 * Robolectric tests that drive the account screens end to end against the server started by
 * AppRun: choosing the language, choosing the user type, citizen login by OTP, the citizen
 * profile, verifier login, the verifier profile and password reset, and logout. Each test starts
 * from AppRun.fresh() so the app's singletons are rebuilt for that test's Application, then
 * launches activities, clicks views and idles the main looper so posted work and server replies
 * land. Screens are followed through AppRun.next, and results are checked on screen texts, field
 * errors, toasts, stored preferences and the Room tables.
 */
package com.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.app.data.model.CitizenProfileInfo
import com.app.data.repository.Repository
import com.app.view.authentication.activity.CitizenLoginActivity
import com.app.view.authentication.activity.OTPActivity
import com.app.view.authentication.activity.SelectUserActivity
import com.app.view.authentication.activity.VerifierLoginActivity
import com.app.view.epco.activity.CitizenHomeActivity
import com.app.view.epco.activity.PdfViewerActivity
import com.app.view.epco.activity.VerifierHomeActivity
import com.app.view.profile.activity.CitizenProfileActivity
import com.app.view.profile.activity.ResetPwdActivity
import com.app.view.profile.activity.VerifierProfileActivity
import com.app.view.splash.SplashActivity
import com.app.viewcomponent.FormEditText
import com.app.viewcomponent.FormSpinner
import com.ralrobex.epcoplantation.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Language, user type, citizen and verifier accounts, profiles, logout. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * These are getters, not stored values, so each read goes through Repository.getInstance again
     * and reaches the instance built after fresh() for this test's Application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val repo get() = Repository.getInstance(app)
    private val prefs get() = repo.localStorage.appPreference
    private val db get() = repo.localStorage.appDB.openHelper.readableDatabase

    @Before
    fun setUp() {
        // Clears the cached Repository, data sources, preference storage and language dialog;
        // without it a test would reuse objects bound to an earlier test's Application.
        AppRun.fresh()
        // Granting location and camera up front means the permission checks of the screens in
        // these flows pass without a system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
    }

    /**
     * Resets the JVM default locale to US after every test, because these tests switch the app
     * between English and Hindi and later tests assert English texts.
     */
    @After
    fun restoreLocale() = Locale.setDefault(Locale.US)

    @Test
    fun firstStartAsksLanguageOnceAndHomeMenuChangesIt() {
        // Reading the lazy server starts it and sets the epco.api.url property before the first
        // activity is built.
        AppRun.server
        // the device turns while the dialog is up: the dialog is made again
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().also { AppRun.idle() }.recreate().get()
        // The dialog lists the choices in this order, so index 0 is English and index 1 is Hindi
        // for chooseLanguage.
        assertTrue(AppRun.screen(splash).containsAll(listOf("Select Language", "English", "हिंदी")))
        chooseLanguage(1)
        // idle(3) lets delays of up to three seconds elapse on the main looper, enough for the
        // splash to move on.
        AppRun.idle(3)
        val select = AppRun.next(splash)
        assertTrue(select is SelectUserActivity)
        assertTrue("इस रूप में आगे बढ़ें" in AppRun.screen(select))

        val again = AppRun.launch(SplashActivity::class.java)
        // With a language already stored, the second splash adds no fragment, so the language
        // dialog is not shown again.
        assertTrue(again.supportFragmentManager.fragments.isEmpty())
        AppRun.idle(3)
        assertTrue("नागरिक" in AppRun.screen(AppRun.next(again)))
        // left during the wait: no screen follows
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        left.pause().stop().destroy()
        AppRun.idle(3)
        assertNull(shadowOf(left.get()).nextStartedActivity)

        // Storing a mobile number and a profile makes the home screen open as a logged-in citizen
        // who already has a profile, so it does not forward to the profile screen as a new
        // citizen's home does.
        prefs.citizenMobileNumber = "9111100001"
        prefs.citizenProfileInfo = CitizenProfileInfo().apply { districtCd = 411; name = "Asha" }
        val home = AppRun.launch(CitizenHomeActivity::class.java)
        assertTrue("नया वृक्षारोपण" in AppRun.screen(home))
        shadowOf(home).clickMenuItem(R.id.change_language)
        AppRun.idle()
        chooseLanguage(0)
        AppRun.idle()
        // Changing the language finishes the home screen and starts a fresh one, which then shows
        // English texts.
        assertTrue(home.isFinishing)
        assertTrue("New Plantation" in AppRun.screen(AppRun.next(home)))
    }

    @Test
    fun userTypeIsRememberedAndAboutOpensPdf() {
        val select = AppRun.launch(SelectUserActivity::class.java)
        click(select, R.id.btn_about)
        val about = AppRun.next(select)
        assertEquals("About Plantation", about.title)
        assertTrue(AppRun.screen(about).any { it.startsWith("ankur.pdf") })

        // Choosing verifier stores the user type, which the later splash run below relies on.
        click(select, R.id.btn_verifier)
        assertEquals(VerifierLoginActivity::class.java.name, shadowOf(select).nextStartedActivity.component!!.className)

        val splash = AppRun.launch(SplashActivity::class.java)
        chooseLanguage(0)
        AppRun.idle(3)
        val next = AppRun.next(splash)
        // The screen reached after the splash forwards straight on to the verifier login, because
        // the user type chosen above was stored.
        assertEquals(VerifierLoginActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
    }

    @Test
    fun citizenLoginRefusesBadInputAndSendsNewCitizenToProfile() {
        val mobile = "9111100003"
        val login = AppRun.launch(CitizenLoginActivity::class.java)
        click(login, R.id.btn_login)
        assertEquals("This field is required", fieldError(login, R.id.et_mob))
        type(login, R.id.et_mob, "91111")
        click(login, R.id.btn_login)
        assertEquals("Please enter a valid 10 digit mobile number", fieldError(login, R.id.et_mob))
        // Input that failed validation must not have requested an OTP from the server.
        assertNull(AppRun.server.lastOtp(mobile))

        type(login, R.id.et_mob, mobile)
        click(login, R.id.btn_login)
        val otpScreen = AppRun.next(login) as OTPActivity
        val otp = AppRun.server.lastOtp(mobile)!!
        // the code reaches the phone by SMS only, and the server checks what is typed
        assertNotEquals(otp, otpScreen.intent.getIntExtra("OTP", -1))
        assertEquals("OTP sent to $mobile", ShadowToast.getTextOfLatestToast())

        // (otp % 9000) + 1000 is always a four-digit value other than otp, for example 1234 gives
        // 2234 and 9500 gives 1500, so this is a guaranteed wrong code.
        otpScreen.findViewById<EditText>(R.id.otp_view).setText(((otp % 9000) + 1000).toString())
        click(otpScreen, R.id.btn_verify)
        assertTrue("Invalid OTP" in AppRun.screen(otpScreen))
        assertNull(prefs.citizenMobileNumber)

        otpScreen.findViewById<EditText>(R.id.otp_view).setText(otp.toString())
        click(otpScreen, R.id.btn_verify)
        // A successful check uses up the OTP on the server, and only then is the mobile number
        // stored.
        assertNull(AppRun.server.lastOtp(mobile))
        assertEquals(mobile, prefs.citizenMobileNumber)
        assertNull(prefs.citizenProfileInfo)
        val home = AppRun.next(otpScreen)
        assertTrue(home is CitizenHomeActivity)
        // A citizen with no stored profile is sent from home straight on to the profile screen.
        assertTrue(AppRun.next(home) is CitizenProfileActivity)
    }

    @Test
    fun citizenProfileKeepsDistrictsRefusesYoungAgeAndSaves() {
        val home = loginCitizen("9111100004")
        val profile = AppRun.next(home) as CitizenProfileActivity
        assertEquals(listOf("411", "425", "438", "452"), districtIds())
        assertEquals("9111100004", profile.findViewById<FormEditText>(R.id.et_mob).fieldValue)

        fillProfile(profile, "9")
        click(profile, R.id.btn_update)
        // An age of 9 is refused before anything is stored.
        assertEquals("Age must be 10 years or more", ShadowToast.getTextOfLatestToast())
        assertNull(prefs.citizenProfileInfo)

        click(profile, R.id.btn_date)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months start at 0, so (1990, 0, 5) is 5 January, shown as
            // 05-01-1990 in day-month-year form.
            updateDate(1990, 0, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        AppRun.idle()
        assertEquals("05-01-1990", profile.findViewById<FormEditText>(R.id.et_dob).fieldValue)
        type(profile, R.id.et_age, "34")
        click(profile, R.id.btn_update)
        assertTrue("Profile saved successfully" in AppRun.screen(profile))
        val stored = prefs.citizenProfileInfo!!
        // Choosing Dhar in the district spinner is expected to be stored as district code 438.
        assertEquals(listOf("Asha Devi", 438, "Female", "34", "Ward 5, Dhar"),
            listOf(stored.name, stored.districtCd, stored.sex, stored.ctznAge, stored.address))

        shadowOf(home).clickMenuItem(R.id.action_profile)
        val reopened = AppRun.next(home)
        AppRun.idle()
        assertEquals("Asha Devi", reopened.findViewById<FormEditText>(R.id.et_name).fieldValue)
        assertEquals("34", reopened.findViewById<FormEditText>(R.id.et_age).fieldValue)
        assertEquals("Ward 5, Dhar", reopened.findViewById<EditText>(R.id.et_address).text.toString())
        assertEquals("Female", reopened.findViewById<FormSpinner>(R.id.spin_sex).getSelectedItem().toString())
        assertTrue("Update" in AppRun.screen(reopened))
    }

    @Test
    fun logoutClearsEverythingAndKnownCitizenGetsProfileBack() {
        val mobile = "9111100010"
        val home = loginCitizen(mobile)
        val profile = AppRun.next(home)
        fillProfile(profile, "40")
        click(profile, R.id.btn_update)
        // Saving the profile leaves rows in both tables, so the zero count after logout shows that
        // logout emptied them.
        assertTrue(count("PlantInfo") > 0 && count("DistrictInfo") > 0)

        shadowOf(home).clickMenuItem(R.id.action_logout)
        AppRun.idle()
        assertEquals(SplashActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        assertNull(prefs.citizenProfileInfo)
        assertNull(prefs.citizenMobileNumber)
        assertNull(prefs.userType)
        assertEquals(0, count("PlantInfo") + count("DistrictInfo"))
        // Logout must also empty the APP_STATUS shared preferences, not only the app preference
        // fields.
        assertTrue(app.getSharedPreferences("APP_STATUS", 0).all.isEmpty())

        val again = loginCitizen(mobile)
        assertEquals("Asha Devi", prefs.citizenProfileInfo?.name)
        assertEquals("40", prefs.citizenAge)
        // A known mobile gets its profile back from the server at login, so home starts no profile
        // screen.
        assertNull(shadowOf(again).nextStartedActivity)

        loginVerifier()
        val verifierHome = AppRun.launch(VerifierHomeActivity::class.java)
        shadowOf(verifierHome).clickMenuItem(R.id.action_logout)
        AppRun.idle()
        assertNull(prefs.verifierProfileInfo)
        assertEquals(SplashActivity::class.java.name, shadowOf(verifierHome).nextStartedActivity.component!!.className)
    }

    @Test
    fun verifierLoginRefusesBadInputStoresVerifierAndIsSkippedLater() {
        val login = AppRun.launch(VerifierLoginActivity::class.java)
        click(login, R.id.btn_login)
        assertEquals("This field is required", fieldError(login, R.id.et_user))
        type(login, R.id.et_user, "9000000438")
        click(login, R.id.btn_login)
        assertEquals("This field is required", fieldError(login, R.id.et_password))
        type(login, R.id.et_password, "wrong")
        click(login, R.id.btn_login)
        assertTrue("Invalid user name or password" in AppRun.screen(login))
        assertNull(prefs.verifierProfileInfo)

        click(login, R.id.btn_instruction)
        val pdf = AppRun.next(login) as PdfViewerActivity
        assertEquals("Verifier Instructions", pdf.title)
        assertTrue(AppRun.screen(pdf).any { it.startsWith("verifiers.pdf") })

        type(login, R.id.et_password, "verify438")
        click(login, R.id.btn_login)
        assertEquals("Dhar Verifier", prefs.verifierProfileInfo?.user_name)
        assertEquals(VerifierHomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        val later = AppRun.launch(VerifierLoginActivity::class.java)
        // Once a verifier is stored, the login screen finishes at once and forwards to the
        // verifier home.
        assertTrue(later.isFinishing)
        assertEquals(VerifierHomeActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }

    @Test
    fun verifierProfileShowsStoredValuesAndResetsPasswordOnServer() {
        loginVerifier()
        val profile = AppRun.launch(VerifierProfileActivity::class.java)
        assertEquals("Dhar Verifier", profile.findViewById<FormEditText>(R.id.et_name).fieldValue)
        assertEquals("9000000438", profile.findViewById<FormEditText>(R.id.et_mob).fieldValue)
        assertEquals("verifier438@example.org", profile.findViewById<FormEditText>(R.id.et_email).fieldValue)
        assertEquals("Forest Department, Dhar", profile.findViewById<FormEditText>(R.id.et_dept).fieldValue)
        click(profile, R.id.btn_update)
        val reset = AppRun.next(profile) as ResetPwdActivity

        // Mismatched new and confirm values are refused on the field, before any request.
        resetPassword(reset, "verify438", "new438", "new439")
        assertEquals("Passwords do not match", fieldError(reset, R.id.et_confirm_password))
        resetPassword(reset, "verify438", "new438", "new438")
        assertTrue("Password changed successfully" in AppRun.screen(reset))
        // Repeating the same change fails because the old password is now new438.
        resetPassword(reset, "verify438", "new438", "new438")
        assertTrue("Old password is incorrect" in AppRun.screen(reset))
        // Changing back restores verify438 on the server, which stays up for the whole test run,
        // so loginVerifier keeps working in the other tests.
        resetPassword(reset, "new438", "verify438", "verify438")
        assertTrue("Password changed successfully" in AppRun.screen(reset))
    }

    private fun chooseLanguage(index: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // A click with a null view still selects that list position; the positive button then
        // confirms the choice.
        dialog.listView.performItemClick(null, index, 0)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * FormEditText wraps an inner EditText, and text and errors are read and written on that inner
     * field.
     */
    private fun type(activity: Activity, id: Int, text: String) =
        activity.findViewById<FormEditText>(id).editText.setText(text)

    /**
     * Returns null when the field shows no error.
     */
    private fun fieldError(activity: Activity, id: Int) =
        activity.findViewById<FormEditText>(id).editText.error?.toString()

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idling after every click lets the click's posted work and any server reply finish before
        // the test asserts.
        AppRun.idle()
    }

    private fun count(table: String) =
        db.query("SELECT count(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

    /**
     * Reads ids in ascending order as strings until the cursor runs out; an empty table gives an
     * empty list.
     */
    private fun districtIds() = db.query("SELECT id FROM DistrictInfo ORDER BY id")
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    /**
     * Runs login and OTP entry with the code the server last issued, and returns the screen
     * started after verification, the citizen home.
     */
    private fun loginCitizen(mobile: String): Activity {
        val login = AppRun.launch(CitizenLoginActivity::class.java)
        type(login, R.id.et_mob, mobile)
        click(login, R.id.btn_login)
        val otp = AppRun.next(login)
        otp.findViewById<EditText>(R.id.otp_view).setText(AppRun.server.lastOtp(mobile).toString())
        click(otp, R.id.btn_verify)
        return AppRun.next(otp)
    }

    private fun fillProfile(profile: Activity, age: String) {
        type(profile, R.id.et_name, "Asha Devi")
        // Position 2 is expected to hold Female, as the saved profile check shows.
        profile.findViewById<FormSpinner>(R.id.spin_sex).getSpinner().setSelection(2)
        type(profile, R.id.et_age, age)
        profile.findViewById<EditText>(R.id.et_address).setText("Ward 5, Dhar")
        val districts = profile.findViewById<FormSpinner>(R.id.spin_district).getSpinner()
        // Finds Dhar by its label rather than a fixed position; first() throws if the list has no
        // Dhar.
        districts.setSelection((0 until districts.count).first { districts.getItemAtPosition(it).toString() == "Dhar" })
    }

    private fun loginVerifier() {
        val login = AppRun.launch(VerifierLoginActivity::class.java)
        type(login, R.id.et_user, "9000000438")
        type(login, R.id.et_password, "verify438")
        click(login, R.id.btn_login)
        // Fails right away if the login did not store the verifier profile, so later steps do not
        // run on a failed login.
        assertFalse(prefs.verifierProfileInfo == null)
    }

    private fun resetPassword(reset: Activity, old: String, new: String, confirm: String) {
        type(reset, R.id.et_old_password, old)
        type(reset, R.id.et_new_password, new)
        type(reset, R.id.et_confirm_password, confirm)
        click(reset, R.id.btn_reset)
    }
}
