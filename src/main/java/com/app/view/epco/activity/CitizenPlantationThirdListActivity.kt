/*
 * Shows the citizen's plantation list from the view model's LiveData and sends each item tap by
 * the tapped view's id: one image opens full screen, the second image first looks up locally
 * stored third-stage info, the download button fetches the certificate, and any other view opens
 * ThirdPlantationActivity. The view model is built in onCreate, and onPostCreate, which runs after
 * it, creates the adapter and subscribes the observer. A detail screen that returns an OK result
 * makes the view model reload the list.
 */
package com.app.view.epco.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.base.BaseActivity
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.data.repository.local.db.entity.UpdatePlantationThirdInfo
import com.app.extension.hasNetworkAvailable
import com.app.extension.isResultOk
import com.app.extension.setUp
import com.app.extension.toast
import com.app.util.DownloadFile
import com.app.view.epco.EPCODataSource
import com.app.view.epco.EPCOViewModel
import com.app.view.epco.adapter.CitizenPlantationListThirdAdapter
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_citizenplantation_third_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CitizenPlantationThirdListActivity : BaseActivity(R.layout.activity_citizenplantation_third_list) {
    lateinit var epcoViewModel: EPCOViewModel
    val REQUEST_CODE = 22
    lateinit var listAdapter: CitizenPlantationListThirdAdapter
    lateinit var downloadFile: DownloadFile

    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * result API requires; an OK result asks the view model to reload the citizen list.
     */
    val activityWithResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.isResultOk()) {
            try {
                epcoViewModel.getCitizenPlantationList()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.plantation_list_third)
        setBackOnToolbar()
        downloadFile = DownloadFile(baseContext)
        // The factory wraps the shared data source built on the repository from BaseActivity, so
        // the view model gets that data source.
        val factory = EPCOViewModel.FACTORY(EPCODataSource.getInstance(repository))
        epcoViewModel = ViewModelProviders.of(this, factory).get(EPCOViewModel::class.java)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // By this point onCreate has run, so epcoViewModel is set before the click handler or the
        // observer can use it.
        listAdapter = CitizenPlantationListThirdAdapter()
        listAdapter.itemClick= { view, plantationListInfo ->
            if (view.id == R.id.iv_image1) {
                showImageOnFullScreen(plantationListInfo.file_path!!, view)
            } else if (view.id == R.id.iv_image2) {
                GlobalScope.launch(Dispatchers.Main) {
                    // The local lookup runs in a coroutine, and await suspends the Main coroutine
                    // without blocking the UI thread while it finishes.
                    val thirdInfoTask = async {
                        epcoViewModel.getThirdPlantationInfoFromLocal(plantationListInfo.id)
                    }
                    val result: UpdatePlantationThirdInfo? = thirdInfoTask.await()
                    // Fall back to the list item's own image when nothing is stored locally
                    if(result == null) {
                        showImageOnFullScreen(plantationListInfo.file_path2!!, view)
                    } else showImageOnFullScreen(result.filePath, view)
                }
            } else if (view.id == R.id.btn_download) {
                // With no certificate URL the tap does nothing, and with no network it only shows
                // an error toast.
                if (plantationListInfo.certificate_url != null) {
                    if (hasNetworkAvailable()) {
                        toast("Downloading started, check the progress on notification panel")
                        downloadFile.start(plantationListInfo.certificate_url!!)
                    } else {
                        toast(getString(R.string.network_error))
                    }
                }
            } else {
                // Taps on any other view, such as the row itself, pass the whole item as an extra
                // and start through the result launcher so the list can reload on return.
                val intent = Intent(baseContext, ThirdPlantationActivity::class.java)
                intent.putExtra("PLANTATION_DETAIL", plantationListInfo)
                activityWithResult.launch(intent)
            }
        }
        recycler_citizenplant_list.adapter = listAdapter
        getPlantationList()
    }

    override fun initUI() {
        recycler_citizenplant_list.setUp(baseContext)
        // Swipe-to-refresh is turned off, so the list changes only through the observer.
        swipeContainer.isEnabled = false
    }

    override fun initObservers() {

    }

    /**
     * The list is shown reversed, so [A, B, C] appears as C, B, A with the last element on top.
     */
    var listObserver: Observer<List<PlantationDetailInfo>> =
            Observer<List<PlantationDetailInfo>> { list ->
                listAdapter.items = list.reversed()
            }

    private fun getPlantationList() {
        // The observation is tied to this activity's lifecycle, so updates stop when it is
        // destroyed.
        epcoViewModel.plantationListCitizen.observe(this, listObserver)
    }
}
