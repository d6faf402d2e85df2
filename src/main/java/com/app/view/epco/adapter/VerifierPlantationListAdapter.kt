/*
 * Binds plantation records to the rows of a verifier list. Each holder fills the name, mobile,
 * plant, date range and image right away, then starts two main-thread coroutines: one resolves an
 * address from the stored coordinates, the other checks local storage for a saved verification.
 * Both coroutines share one Job per holder, which bind cancels first so results for a recycled
 * row's previous record are dropped.
 */
package com.app.view.epco.adapter

import android.location.Location
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.base.BaseAdapter
import com.app.data.repository.Repository
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.extension.hide
import com.app.extension.loadImage
import com.app.extension.setNText
import com.app.extension.show
import com.app.libraries.location.FromGeolocation
import com.app.util.DateTimeUtil
import com.app.view.epco.EPCODataSource
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.row_verifier_plantation_list.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VerifierPlantationListAdapter : BaseAdapter<PlantationDetailInfo>() {

    var itemClick: ((PlantationDetailInfo) -> Unit)? = null

    override fun getLayoutId(position: Int, obj: PlantationDetailInfo): Int {
        return R.layout.row_verifier_plantation_list
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // itemClick is unwrapped here, so it must be assigned before the list creates its first
        // holder or this throws.
        return PlantationItemHolder(view, itemClick!!)
    }

    class PlantationItemHolder(view: View, val itemClick: (PlantationDetailInfo) -> Unit) :
        RecyclerView.ViewHolder(view), Binder<PlantationDetailInfo> {

        /** The lookups of the last bind, cancelled when the holder is bound to another row. */
        private var lookups = Job()

        override fun bind(data: PlantationDetailInfo) {
            lookups.cancel()
            lookups = Job()

            itemView.run {

                tv_name.setNText("${data.name} (${data.mobile})")

                tv_mobile.setNText(data.mobile)

                tv_plant_name.setNText(data.plantName)

                // Takes the text before the first space of each timestamp; modified_date must be
                // non-null or bind throws.
                val fromDate = data.recorded_date.split(" ")[0]
                val toDate = data.modified_date!!.split(" ")[0]

                tv_date.setNText(DateTimeUtil.getDateInFormat(fromDate) + " - " + DateTimeUtil.getDateInFormat(toDate))

                iv_plant.loadImage(data.file_path)

                GlobalScope.launch(Dispatchers.Main + lookups) {
                    try {

                        // gps_details is read as latitude, then longitude, separated by a comma; a
                        // missing part or a non-numeric value throws, and the catch clears the
                        // address.
                        val split = data.gps_details.split(",")
                        val location = Location("")
                        location.latitude = split[0].toDouble()
                        location.longitude = split[1].toDouble()

                        val address =
                            async { FromGeolocation.getAddress(itemView.context, location) }.await()
                        tv_address.setNText(address)

                    } catch (ex: Exception) {

                        tv_address.text = ""
                    }
                }

                // Show the offline tag when a verification is stored locally for this plantation
                GlobalScope.launch(Dispatchers.Main + lookups) {
                    try {
                        // Hidden first so a recycled row doesn't keep the previous record's tag;
                        // it stays hidden when the lookup fails or finds nothing for data.id.
                        tv_offline_tag.hide()
                        val dataSource = EPCODataSource.getInstance(Repository.getInstance(itemView.context))
                        val verifiedPInfo = async { dataSource._getVerifiedPlantationInfoFromLocal(data.id) }.await()

                        if (verifiedPInfo != null) {
                            tv_offline_tag.show()
                        }

                    } catch (ex: Exception) { }
                }

                // Each bind replaces the listener, so a tap reports the record currently bound to
                // this row.
                setOnClickListener {
                    itemClick(data)
                }
            }
        }
    }
}
