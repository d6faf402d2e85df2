/*
 * Runs the verifier's home screen: onCreate builds the view model and the two list fragments, and
 * onPostCreate asks for location and camera permission. Only an accepted request builds the tab
 * pager, so the lists stay empty until then. Each onResume queues a background sync, and the
 * action bar menu handles logout, profile and the verifier info document. Any callback sent
 * through onReceive reloads the verified list.
 */
package com.app.view.epco.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.app.base.BaseActivity
import com.app.command.OnCallback
import com.app.data.repository.SyncJobService
import com.app.extension.clearIfAppRunningFirstTime
import com.app.extension.pushActivity
import com.app.extension.pushActivityIntent
import com.app.extension.toast
import com.app.libraries.permission.PermissionUtil
import com.app.view.epco.EPCODataSource
import com.app.view.epco.EPCOViewModel
import com.app.view.epco.fragment.VerifierPlantationListFragment
import com.app.view.profile.activity.VerifierProfileActivity
import com.app.view.splash.SplashActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.kotlinpermissions.KotlinPermissions
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_verifierhome.*

/**
 * This activity lists plantations; its tabs divide them into New and Verified.
 */
class VerifierHomeActivity : BaseActivity(R.layout.activity_verifierhome), OnCallback<String> {

    lateinit var verifiedFragment: VerifierPlantationListFragment
    lateinit var newFragment: VerifierPlantationListFragment
    lateinit var epcoViewModel: EPCOViewModel

    override fun initUI() {

    }

    override fun initObservers() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataSource = EPCODataSource.getInstance(repository)

        // The factory gives the view model the shared data source, and the provider keeps one
        // instance for this activity across configuration changes.
        epcoViewModel = ViewModelProviders.of(this, EPCOViewModel.FACTORY(dataSource)).get(
            EPCOViewModel::class.java
        )

        // Both list fragments are created once here, or taken back from the pager's tags ("f" and
        // the position) when the activity is recreated, and handed to the adapter as the same
        // instances, so onReceive can reach the verified list shown directly.
        newFragment = supportFragmentManager.findFragmentByTag("f0") as? VerifierPlantationListFragment
            ?: VerifierPlantationListFragment.getInstance("0")
        verifiedFragment = supportFragmentManager.findFragmentByTag("f1") as? VerifierPlantationListFragment
            ?: VerifierPlantationListFragment.getInstance("1")
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The pager is built only inside the permission callbacks. On denial the activity closes,
        // and on a permanent denial nothing is shown beyond the settings dialog.
        checkRequestPermission()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only the first, so each visit queues another
        // sync.
        SyncJobService.enqueueWork(applicationContext)
    }

    fun setUpPager() {
        // Two pages on each side covers both tabs, so neither list is torn down when swiped away.
        view_pager.offscreenPageLimit = 2
        view_pager.adapter = ViewPagerAdapter(this)

        TabLayoutMediator(tabs, view_pager) { tab, position ->
            when (position) {
                // Position 0 gets the New label and every other position gets Verified, matching
                // the adapter's fragment order.
                0 -> tab.text = getString(R.string.new_lib)
                else -> tab.text = getString(R.string.verified)
            }
        }.attach()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.home, menu)

        menu.findItem(R.id.action_info).isVisible = true

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        return when (item.itemId) {
            R.id.action_logout -> {
                // Logout clears the session through the view model before opening the splash
                // screen. finishAffinity then closes this task's activities so Back cannot return
                // here.
                epcoViewModel.logout()
                clearIfAppRunningFirstTime()
                pushActivity(SplashActivity::class.java)
                finishAffinity()
                true
            }

            R.id.action_profile -> {
                pushActivity(VerifierProfileActivity::class.java)
                true
            }

            R.id.action_info -> {
                val intent = Intent(baseContext, PdfViewerActivity::class.java)
                // The viewer reads this TYPE extra to choose the verifier document.
                intent.putExtra("TYPE", "verifier")
                pushActivityIntent(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    inner class ViewPagerAdapter(activity: FragmentActivity) :
        FragmentStateAdapter(activity) {
        /**
         * Must stay in step with the two branches of createFragment and the two tab labels.
         */
        override fun getItemCount(): Int = 2

        /**
         * Returns the instances held by the activity instead of new ones. These are the objects
         * onReceive refreshes.
         */
        override fun createFragment(position: Int) =
            when (position) {
                0 -> newFragment
                else -> verifiedFragment
            }
    }

    override fun onReceive(action: Int, value: String) {
        // The action and value are ignored, so every callback triggers a fresh load of the
        // verified list.
        verifiedFragment.getPlantationList()
    }

    fun checkRequestPermission() {
        KotlinPermissions.with(this)
            .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
            .onAccepted {
                setUpPager()
            }
            .onDenied {
                toast(getString(R.string.permission_denied))
                finish()
            }
            .onForeverDenied {
                // Only the settings dialog is shown here. The pager stays unbuilt and the activity
                // stays open.
                PermissionUtil.showSettingsDialog(this)
            }
            .ask()
    }
}
