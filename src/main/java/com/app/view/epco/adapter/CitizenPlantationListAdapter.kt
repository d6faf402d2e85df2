/*
 * Binds plantation records into RecyclerView rows. Each holder fills dates, name, images and
 * status from a PlantationDetailInfo, and sends clicks on its images, upload area and download
 * button to one shared callback. Every bind also starts two coroutines on the main thread, tied to
 * the holder's current job. One turns the stored coordinates into an address. The other may show a
 * locally stored second image with an offline status, overriding the upload and status views set
 * synchronously before it.
 */
package com.app.view.epco.adapter

import android.location.Location
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.app.base.BaseAdapter
import com.app.data.repository.Repository
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.data.repository.local.db.entity.UpdatePlantationInfo
import com.app.extension.hide
import com.app.extension.loadImage
import com.app.extension.setNText
import com.app.extension.show
import com.app.libraries.location.FromGeolocation
import com.app.util.Const
import com.app.util.DateTimeUtil
import com.app.view.epco.EPCODataSource
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CitizenPlantationListAdapter : BaseAdapter<PlantationDetailInfo>() {

    /**
     * Must be assigned before the first holder is created, since getViewHolder reads it with !!
     * and a null value throws.
     */
    var itemClick: ((View, PlantationDetailInfo) -> Unit)? = null

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return PlantationItemHolder(view, itemClick!!)
    }

    /**
     * Every row uses the same layout whatever its position or item.
     */
    override fun getLayoutId(position: Int, obj: PlantationDetailInfo): Int {

        return R.layout.row_citizen_plantation_list
    }

    class PlantationItemHolder(itemView: View, val itemClick: (View, PlantationDetailInfo) -> Unit) : RecyclerView.ViewHolder(itemView), BaseAdapter.Binder<PlantationDetailInfo> {

        /** The lookups of the last bind, cancelled when the holder is bound to another row. */
        private var lookups = Job()

        override fun bind(data: PlantationDetailInfo) {
            // Cancelling stops lookups started for the row this recycled holder showed before, so
            // a late result cannot land in the new row; a cancelled Job cannot be reused, hence
            // the fresh one.
            lookups.cancel()
            lookups = Job()

            // Only the text before the first space of recorded_date is formatted, which is the
            // date part when date and time are separated by a space.
            itemView.findViewById<TextView>(R.id.tv_date).setNText(DateTimeUtil.getDateInFormat(data.recorded_date.split(" ")[0]))
            itemView.findViewById<TextView>(R.id.tv_plant_name).setText("${itemView.context.resources.getString(R.string.plant_name)}: ${data.plantName}")

            // Transition names include the record id so image views in different rows never share
            // a name.
            ViewCompat.setTransitionName(itemView.findViewById<ImageView>(R.id.iv_image1), "image1_${data.id}")
            ViewCompat.setTransitionName(itemView.findViewById<ImageView>(R.id.iv_image2), "image2_${data.id}")



            itemView.findViewById<ImageView>(R.id.iv_image1).loadImage(data.file_path)
            // Every click target passes its own view, so the receiver tells them apart by view id.
            itemView.findViewById<ImageView>(R.id.iv_image1).setOnClickListener {
                itemClick.invoke(it, data)
            }
            itemView.findViewById<ImageView>(R.id.iv_image2).setOnClickListener {
                itemClick.invoke(it, data)
            }

            itemView.findViewById<LinearLayout>(R.id.layout_upload).setOnClickListener {
                itemClick.invoke(it, data)
            }
            itemView.findViewById<MaterialButton>(R.id.btn_download).setOnClickListener {
                itemClick.invoke(it, data)
            }

            // Resolve the address from the stored "lat,lng" GPS details
            GlobalScope.launch(Dispatchers.Main + lookups) {
                try {

                    // Expects "lat,lng", e.g. "12.5,77.1" gives latitude 12.5 and longitude 77.1;
                    // a missing or non-numeric part throws and is caught below.
                    val gpsArr: List<String> = data.gps_details.split(",")
                    val defaultLocation = Location("")
                    defaultLocation.latitude = gpsArr[0].toDouble()
                    defaultLocation.longitude = gpsArr[1].toDouble()
                    // This async is a child of the launched coroutine and so of lookups, and is
                    // cancelled with it.
                    val result = async {
                        FromGeolocation.getAddress(itemView.context, defaultLocation)
                    }
                    val address: String? = result.await()
                    itemView.findViewById<TextView>(R.id.tv_address).setText(address)
                } catch (e: Exception) {
                    // Any failure in parsing or lookup leaves the address empty rather than
                    // showing an older one.
                    itemView.findViewById<TextView>(R.id.tv_address).setText("")
                }

            }
            // Status 1 shows Verified in green; otherwise a null modified_date means Incomplete in
            // red and any value means Completed.
            if (data.verifiyStatus != null && data.verifiyStatus == 1) {
                itemView.findViewById<TextView>(R.id.tv_status).setText(itemView.context.getString(R.string.verified))
                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(itemView.context.resources.getColor(R.color.green))

            } else {

                if (data.modified_date == null) {
                    itemView.findViewById<TextView>(R.id.tv_status).setText(itemView.context.getString(R.string.incomplete))
                    itemView.findViewById<TextView>(R.id.tv_status).setTextColor(itemView.context.resources.getColor(R.color.red))
                } else {
                    itemView.findViewById<TextView>(R.id.tv_status).setText(itemView.context.getString(R.string.completed))
                    itemView.findViewById<TextView>(R.id.tv_status).setTextColor(itemView.context.resources.getColor(R.color.design_default_color_primary_dark))

                }
            }
            // All optional parts are hidden first because a recycled holder may still show views
            // from an earlier row; the branches below reveal only what applies.
            itemView.findViewById<RelativeLayout>(R.id.layout_image).hide()
            itemView.findViewById<TextView>(R.id.tv_note).hide()
            itemView.findViewById<LinearLayout>(R.id.layout_upload).hide()
            itemView.findViewById<MaterialButton>(R.id.btn_download).hide()

            if (data.modified_date == null) {
                // Once completed days reach Const.DAYS the upload area appears; before that the
                // note shows Const.DAYS minus the completed days through the upload_second_img_msg
                // format.
                when (data.plantationDaysCompleted >= Const.DAYS) {
                    true -> {
                        itemView.findViewById<LinearLayout>(R.id.layout_upload).show()


                    }
                    else -> {
                        val days = "${Const.DAYS - data.plantationDaysCompleted}"
                        val notice = itemView.context.resources.getString(R.string.upload_second_img_msg)
                        val strNotice = notice.format(days)

                        itemView.findViewById<TextView>(R.id.tv_note).show()
                        itemView.findViewById<TextView>(R.id.tv_note).setText(strNotice)
                    }
                }
            } else {
                itemView.findViewById<RelativeLayout>(R.id.layout_image).show()
                itemView.findViewById<MaterialButton>(R.id.btn_download).show()
                itemView.findViewById<ImageView>(R.id.iv_image2).loadImage(data.file_path1)
                // modified_date is non-null in this branch, so !! holds; again only the part
                // before the first space is shown.
                itemView.findViewById<TextView>(R.id.tv_modify_date).setNText(DateTimeUtil.getDateInFormat(data.modified_date!!.split(" ")[0]))
            }

            // Show a locally stored second plantation image that is not yet synced
            GlobalScope.launch(Dispatchers.Main + lookups) {
                try {
                    val dataSource = EPCODataSource.getInstance(Repository.getInstance(itemView.context))

                    val offlinePlantImageInfo =
                            async {
                                dataSource._getSecondPlantationInfo(regId = data.id
                                )
                            }
                    // A null result means no locally stored second image, leaving the row as laid
                    // out above.
                    val obj: UpdatePlantationInfo? = offlinePlantImageInfo.await()

                    // Being asynchronous, this runs after the layout above and overrides it: the
                    // stored image is shown, upload is hidden, and the status reads Offline in
                    // red.
                    obj?.let {
                        itemView.findViewById<ImageView>(R.id.iv_image2).loadImage(it.filePath)
                        itemView.findViewById<RelativeLayout>(R.id.layout_image).show()
                        itemView.findViewById<LinearLayout>(R.id.layout_upload).hide()
                        itemView.findViewById<TextView>(R.id.tv_modify_date).setNText(it.update_date)
                        itemView.findViewById<TextView>(R.id.tv_status).setText(itemView.context.getString(R.string.offline))
                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(itemView.context.resources.getColor(R.color.red))

                    }
                } catch (e: Exception) {

                }
            }
        }


    }
}
