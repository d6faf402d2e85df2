/*
 * Shows a citizen's plantation records as a list and sends taps on each row to a full-screen
 * photo, a certificate download or a follow-up plantation screen. onCreate builds the view model
 * and the downloader. onPostCreate then builds the adapter, wires its click handler and starts
 * observing the view model's list, so the adapter exists before the observer first fires. When the
 * follow-up screen returns OK, the list is requested again and the same observer refreshes the
 * adapter.
 */
package com.app.view.epco.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.base.BaseActivity
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.extension.hasNetworkAvailable
import com.app.extension.isResultOk
import com.app.extension.setUp
import com.app.extension.toast
import com.app.util.DownloadFile
import com.app.view.epco.EPCODataSource
import com.app.view.epco.EPCOViewModel
import com.app.view.epco.adapter.CitizenPlantationListAdapter
import com.ralrobex.epcoplantation.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CitizenPlantationListActivity : BaseActivity(R.layout.activity_citizenplantation_list) {

    lateinit var epcoViewModel: EPCOViewModel

    lateinit var listAdapter: CitizenPlantationListAdapter

    lateinit var downloadFile: DownloadFile

    val REQUEST_CODE: Int = 22

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. Only an
     * OK result triggers a refetch, and any exception from that fetch is printed, not rethrown.
     */
    val activityWithResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) {
            if(it.isResultOk()){
                try {
                    epcoViewModel.getCitizenPlantationList()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.plantation_list))
        setBackOnToolbar()

        // Must be assigned before any row click, because the download branch calls start on it.
        downloadFile = DownloadFile(baseContext)

        epcoViewModel = ViewModelProviders.of(this,
            EPCOViewModel.FACTORY(EPCODataSource.getInstance(
                repository
            ))
        ).get(EPCOViewModel::class.java)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        listAdapter = CitizenPlantationListAdapter()
        listAdapter.itemClick = { view, data ->
            if(view.id == R.id.iv_image1){

                showImageOnFullScreen(data!!.file_path!!, view)
            }
            else if(view.id == R.id.iv_image2){

                // Prefer the locally stored second plantation photo, otherwise show the original one
                GlobalScope.launch(Dispatchers.Main) {
                    val info = async {
                        // The local lookup runs in a child coroutine and is awaited on the main
                        // dispatcher, so the image call below runs on the main thread.
                        epcoViewModel.getSecondPlantationInfoFromLocal(data!!.id)
                    }.await()

                    // If no local record exists for this id, the row's own file_path1 is shown
                    // instead.
                    info?.let {
                        showImageOnFullScreen(info.filePath, view)
                    } ?: showImageOnFullScreen(data!!.file_path1!!, view)
                }
            }
            else if(view.id == R.id.btn_download){
                data?.let {
                    // Rows without a certificate_url ignore the tap. With one, the download starts
                    // only while a network is available; otherwise an error toast is shown.
                    if(it.certificate_url != null){
                        if(hasNetworkAvailable()){
                            toast("Downloading started, check the progress on notification panel")
                            downloadFile.start(it.certificate_url!!)
                        }
                        else{
                            toast(getString(R.string.network_error))
                        }
                    }
                }
            }
            else{
                // Any other clicked view opens SecondPlantationActivity with the row under
                // "PLANTATION_DETAIL", and its result comes back through activityWithResult.
                activityWithResult.launch(Intent(baseContext, SecondPlantationActivity::class.java).apply {
                    putExtra("PLANTATION_DETAIL", data)
                })
            }

        }

        findViewById<RecyclerView>(R.id.recycler_citizenplant_list).adapter = listAdapter

        // Observation starts only after listAdapter is assigned, because listObserver writes into
        // it.
        getPlantationList()
    }

    override fun initUI() {

        findViewById<RecyclerView>(R.id.recycler_citizenplant_list).setUp(baseContext)
        // Pull-to-refresh is disabled, so a swipe gesture never reloads the list.
        findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isEnabled = false
    }

    override fun initObservers() {

    }

    var listObserver: Observer<List<PlantationDetailInfo>> =
        Observer<List<PlantationDetailInfo>>{ t -> listAdapter.items = t.reversed() }

    private fun getPlantationList(){

        epcoViewModel.plantationListCitizen.observe(this, listObserver)
    }
}
