/*
 * Citizen home screen: the buttons open the plantation entry, list and about screens, and the menu
 * offers logout, profile and language change. Creating the screen builds the shared EPCOViewModel
 * from the repository and asks it for the plant list. After creation, the screen sends users
 * without a stored citizen profile to the profile screen, and asks everyone else for location and
 * camera permission. Each resume queues a background sync job.
 */
package com.app.view.epco.activity

import android.Manifest
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.repository.SyncJobService
import com.app.extension.clearIfAppRunningFirstTime
import com.app.extension.pushActivity
import com.app.extension.toast
import com.app.libraries.language.LanguageDialog
import com.app.libraries.language.OnLanguageSelectListener
import com.app.libraries.permission.PermissionUtil
import com.app.view.epco.EPCODataSource
import com.app.view.epco.EPCOViewModel
import com.app.view.profile.activity.CitizenProfileActivity
import com.app.view.splash.SplashActivity
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel
import com.kotlinpermissions.KotlinPermissions
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_citizenhome.*

class CitizenHomeActivity : BaseActivity(R.layout.activity_citizenhome) {

    // Assigned in onCreate; the logout menu action reads it, so it must be set before any menu
    // item is handled.
    lateinit var epcoViewModel: EPCOViewModel

    override fun initUI() {
        btn_new.setOnClickListener { pushActivity(NewPlantationActivity::class.java) }

        btn_list.setOnClickListener { pushActivity(CitizenPlantationListActivity::class.java) }

        btn_list_third.setOnClickListener { pushActivity(CitizenPlantationThirdListActivity::class.java) }

        btn_about.setOnClickListener { pushActivity(PdfViewerActivity::class.java) }

        // The Khursani Imli button's visibility and click listener are set only when the stored
        // profile has a district; with no district, the button keeps its layout default and has no
        // listener.
        if(repository.localStorage.appPreference.citizenProfileInfo?.districtCd != null) {
            // The Khursani Imli entry is only offered for district 438
            if (repository.localStorage.appPreference.citizenProfileInfo?.districtCd!! == 438) {
                btn_khursani_imli.visibility = View.VISIBLE
            } else {
                btn_khursani_imli.visibility = View.GONE
            }
            btn_khursani_imli.setOnClickListener { pushActivity(KhusraniImliPlantationActivity::class.java) }
        }
    }

    override fun initObservers() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory gives the ViewModel an EPCODataSource built from this activity's repository,
        // so the ViewModel reads the same stored data.
        epcoViewModel = ViewModelProviders.of(
            this, EPCOViewModel.FACTORY(
                EPCODataSource.getInstance(
                    repository
                )
            )
        ).get(EPCOViewModel::class.java)

        epcoViewModel.getPlantList()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // A missing profile opens the profile screen without asking for permissions here;
        // permissions are asked only once a profile exists.
        if(repository.localStorage.appPreference.citizenProfileInfo == null) {
            pushActivity(CitizenProfileActivity::class.java)
        } else {
            checkRequestPermission()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_logout -> {
                // The session is cleared before the splash screen opens, and finishAffinity closes
                // every activity in this task so Back cannot return to a logged-in screen.
                epcoViewModel.logout()
                clearIfAppRunningFirstTime()
                pushActivity(SplashActivity::class.java); finishAffinity()
                true
            }
            R.id.action_profile -> {
                pushActivity(CitizenProfileActivity::class.java)
                true
            }
            R.id.change_language -> {
                LanguageDialog.newInstance().apply {
                    setOnLanguageSelectListener(object : OnLanguageSelectListener {
                        override fun onSelectLanguage() {
                            // Picking a language opens a fresh home screen and closes the whole
                            // stack, so every screen is rebuilt after the change.
                            pushActivity(CitizenHomeActivity::class.java)
                            finishAffinity()
                        }
                    })
                }.show(supportFragmentManager, LanguageDialog.Companion::class.java.simpleName)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Location and camera are requested together; accepting does nothing more, a plain denial
    // shows a toast and closes this screen, and a permanent denial offers the settings dialog.
    fun checkRequestPermission() {
        KotlinPermissions.with(this@CitizenHomeActivity) // where this is an FragmentActivity instance
            .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
            .onAccepted { }
            .onDenied {
                toast(getString(R.string.permission_denied))
                finish()
            }
            .onForeverDenied {
                PermissionUtil.showSettingsDialog(this@CitizenHomeActivity)
            }
            .ask()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so returning from the entry or list screens queues another
        // sync.
        SyncJobService.enqueueWork(applicationContext)
    }

    fun imageForSlider(){
        val imageList = ArrayList<SlideModel>() // Create image list

        // Slides appear in the order they are added, each scaled to fit the slider.
        imageList.add(SlideModel(R.drawable.selfie_youth, "यूथ महापंचायत का आयोजन", ScaleTypes.FIT))
        imageList.add(SlideModel(R.drawable.seedlings,"" , ScaleTypes.FIT))

        image_slider.setImageList(imageList)
    }
}
