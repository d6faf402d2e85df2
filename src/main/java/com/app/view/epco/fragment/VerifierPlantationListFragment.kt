/*
 * Shows a verifier's plantation list, filtered by a status argument and read from local storage
 * through EPCOViewModel as LiveData. Tapping a row looks up locally saved verification data,
 * copies it onto the item and opens the detail activity. When that activity returns OK, the list
 * is observed again and the host is notified through OnCallback. The host context must implement
 * OnCallback<String>, and onAttach sets the view model and status before onViewCreated uses them.
 */
package com.app.view.epco.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.base.BaseFragment
import com.app.command.OnCallback
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.extension.isResultOk
import com.app.extension.setUp
import com.app.view.epco.EPCODataSource
import com.app.view.epco.EPCOViewModel
import com.app.view.epco.activity.VerifierPlantationDetailActivity
import com.app.view.epco.adapter.VerifierPlantationListAdapter
import com.ralrobex.epcoplantation.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VerifierPlantationListFragment :
    BaseFragment(R.layout.fragment_verifierplantationlist) {
    val REQUEST_CODE = 22
    lateinit var epcoViewModel: EPCOViewModel
    lateinit var onCallback: OnCallback<String>
    lateinit var listAdapter: VerifierPlantationListAdapter
    lateinit var status: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnCallback; otherwise this cast throws ClassCastException while
        // the fragment attaches.
        onCallback = context as OnCallback<String>
        epcoViewModel = ViewModelProviders.of(
            this, EPCOViewModel.FACTORY(
                EPCODataSource.getInstance(
                    getRepository()
                )
            )
        ).get(EPCOViewModel::class.java)

        // requireArguments throws if no bundle was set, and "2" is used only when the bundle lacks
        // STATUS.
        status = requireArguments().getString("STATUS","2")
    }

    override fun initUI() {
        view?.findViewById<RecyclerView>(R.id.recycler_view_history)!!
            .setUp(requireContext())

        // Pull-to-refresh is turned off, so the list is reloaded only by the activity-result
        // callback.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)!!.isEnabled =
            false

    }

    override fun initObservers() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listAdapter =
            VerifierPlantationListAdapter()
        // The lookup runs in an async block on the main dispatcher and is awaited, so the intent
        // is built only after the local record is known.
        listAdapter.itemClick = {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val result = async {
                        epcoViewModel.getVerifiedPlantationInfoFromLocal(it.id)
                    }
                    val localVerifPlantInfo =result.await()
                    // Overlay locally saved verification data before opening the detail screen
                    if(localVerifPlantInfo !=null){
                        // These fields are set on the clicked item itself, so the detail screen
                        // receives a status of 1 and the local comment, image path and date in its
                        // extra.
                        it.verifiyStatus=1
                        it.verifier_comment=localVerifPlantInfo.verifier_comment
                        it.verified_plant_image=localVerifPlantInfo.filePath
                        it.verifier_update_date=localVerifPlantInfo.verified_date
                    }
                    val intent = Intent(requireContext(), VerifierPlantationDetailActivity::class.java)
                    intent.putExtra("PLANTATION_DETAIL", it)
                    activityWithResult.launch(intent)
                }catch (ex:Exception){
                    ex.printStackTrace()
                }
            }
        }
        getView()?.findViewById<RecyclerView>(R.id.recycler_view_history)!!.adapter =
            listAdapter
        getPlantationList()
    }

    fun getPlantationList() {
        try {
            // The observation is tied to viewLifecycleOwner, so list updates stop once the view is
            // destroyed.
            epcoViewModel.getVerifierPlantationListFromLocal(status).observe(viewLifecycleOwner,listObserver)
        } catch (ex: Exception) {
        }
    }

    /**
     * The launcher is registered in a field initializer, which runs when the fragment is
     * constructed, before it is created.
     */
    val activityWithResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.isResultOk()){
                try {
                    getPlantationList()
                    // The host receives code 1 with an empty string after a successful return from
                    // the detail screen.
                    onCallback.onReceive(1,"")
                }catch (ex:Exception){
                    ex.printStackTrace()
                }
            }
        }


    var listObserver = Observer<List<PlantationDetailInfo>>{
        // Each emission replaces the adapter's whole item list.
        listAdapter.items = it
    }
    companion object{

        /**
         * The status is stored under "STATUS", the key onAttach reads back.
         */
        fun getInstance(status: String):VerifierPlantationListFragment{
            val fragment = VerifierPlantationListFragment()
            val bundle = Bundle()
            bundle.putString("STATUS",status)
            fragment.arguments = bundle
            return fragment
        }

    }
}
