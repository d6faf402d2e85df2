/*
 * Binds plantation records to list rows for the stage where a third image is uploaded. The adapter
 * passes its click callback into each holder it creates. Each bind fills in the date, the plant
 * name, the images and the status. It then starts two main-thread coroutines that share one
 * per-holder Job: one turns the record's comma-separated GPS text into an address, and the other
 * looks for a locally saved third-stage update. Because that Job is cancelled on every rebind,
 * results from a row bound earlier cannot land on a recycled view.
 */
package com.app.view.epco.adapter

import android.location.Location
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.app.base.BaseAdapter
import com.app.data.repository.Repository
import com.app.data.repository.local.db.entity.PlantationDetailInfo
import com.app.extension.hide
import com.app.extension.loadImage
import com.app.extension.setNText
import com.app.extension.show
import com.app.libraries.location.FromGeolocation
import com.app.util.Const
import com.app.util.DateTimeUtil
import com.app.view.epco.EPCODataSource
import com.ralrobex.epcoplantation.R

import kotlinx.android.synthetic.main.row_citizen_plantation_third_list.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CitizenPlantationListThirdAdapter : BaseAdapter<PlantationDetailInfo>() {

    class PlantationItemHolder(
        itemView: View,
        val itemClick: (View, PlantationDetailInfo) -> Unit
    ) : RecyclerView.ViewHolder(itemView), BaseAdapter.Binder<PlantationDetailInfo> {

        /** The lookups of the last bind, cancelled when the holder is bound to another row. */
        private var lookups = Job()

        override fun bind(data: PlantationDetailInfo) {
            // A fresh Job replaces the cancelled one because coroutines launched under a cancelled
            // Job are cancelled at once and would never run.
            lookups.cancel()
            lookups = Job()
            // Only the text before the first space of recorded_date is formatted, so any time part
            // is dropped.
            itemView.tv_date.setNText(DateTimeUtil.getDateInFormat(data.recorded_date.split(" ")[0]))
            itemView.tv_plant_name.text = "${itemView.context.resources.getString(R.string.plant_name)}: ${data.plantName}"

            // The record id in the transition names keeps each row's shared-element images
            // distinct across the list.
            ViewCompat.setTransitionName(itemView.iv_image1, "image1_${data.id}")
            ViewCompat.setTransitionName(itemView.iv_image2, "image2_${data.id}")

            itemView.iv_image1.loadImage(data.file_path)

            // All four clickable views send the tapped view together with the record, so the
            // callback has to tell the actions apart by the view.
            itemView.iv_image1.setOnClickListener {
                itemClick.invoke(it, data)
            }

            itemView.iv_image2.setOnClickListener {
                itemClick.invoke(it, data)
            }

            itemView.layout_upload.setOnClickListener {
                itemClick.invoke(it, data)
            }

            itemView.btn_download.setOnClickListener {
                itemClick.invoke(it, data)
            }

            // Parts 0 and 1 of gps_details become latitude and longitude. A missing comma, a
            // non-numeric part or a failed address lookup lands in the catch and leaves the
            // address blank.
            GlobalScope.launch(Dispatchers.Main + lookups) {
                try {
                    val list: List<String> = data.gps_details.split(",")
                    val location = Location("")
                    location.latitude = list[0].toDouble()
                    location.longitude = list[1].toDouble()
                    val addressTask = async {
                        FromGeolocation.getAddress(itemView.context, location)
                    }
                    val address = addressTask.await()
                    itemView.tv_address.text = address

                } catch (e: Exception) {
                    itemView.tv_address.text = ""
                }
            }

            // A verifiyStatus of 1 always shows verified. Any other value shows incomplete or
            // completed, depending on whether a third modified date exists.
            when (data.verifiyStatus) {
                1 -> {
                    itemView.tv_status.text = itemView.context.getString(R.string.verified)
                    itemView.tv_status.setTextColor(itemView.context.resources.getColor(R.color.green))
                }
                else -> {
                    if (data.modified_date_third == null) {
                        itemView.tv_status.text = itemView.context.getString(R.string.incomplete)
                        itemView.tv_status.setTextColor(itemView.context.resources.getColor(R.color.red))
                    } else {
                        itemView.tv_status.text = itemView.context.getString(R.string.completed)
                        itemView.tv_status.setTextColor(itemView.context.resources.getColor(R.color.design_default_color_primary_dark))
                    }
                }
            }

            // Every optional view is hidden first, so a recycled row never keeps the visibility
            // left over from a previous record.
            itemView.layout_image.hide()
            itemView.tv_note.hide()
            itemView.layout_upload.hide()
            itemView.btn_download.hide()
            if (data.modified_date_third == null) {
                // The note shows the days still missing. For example, with 25 days completed and a
                // DAYS_THIRD of 30, the message is formatted with "5".
                if (data.plantationDaysCompleted >= Const.DAYS_THIRD) {
                    itemView.layout_upload.show()
                } else {
                    val s = "" + (Const.DAYS_THIRD - data.plantationDaysCompleted)
                    val msg = itemView.context.resources.getString(R.string.upload_third_img_msg)
                        .format(s)
                    itemView.tv_note.show()
                    itemView.tv_note.text = msg
                }
            } else {
                itemView.layout_image.show()
                itemView.btn_download.show()
                itemView.iv_image2.loadImage(data.file_path2)
                itemView.tv_modify_date.setNText(
                    DateTimeUtil.getDateInFormat(data.modified_date_third!!.split(" ")[0]))
            }

            // This lookup is started after the status and visibility are set above. When a saved
            // local update exists, it overrides them: it shows that update's image and date, hides
            // the upload area and marks the row offline.
            GlobalScope.launch(Dispatchers.Main + lookups) {
                try {
                    val dataSource =
                        EPCODataSource.getInstance(Repository.getInstance(itemView.context))
                    val entityTask = async {
                        dataSource._getThirdPlantationInfo(data.id)
                    }
                    val entity = entityTask.await()
                    if (entity != null) {
                        itemView.iv_image2.loadImage(entity.filePath)
                        itemView.layout_image.show()
                        itemView.layout_upload.hide()
                        itemView.tv_modify_date.setNText(entity.update_date)
                        itemView.tv_status.text = itemView.context.getString(R.string.offline)
                        itemView.tv_status.setTextColor(itemView.context.resources.getColor(R.color.red))
                    }
                } catch (e: Exception) {
                    // a failed lookup of the locally saved update leaves the row as it is
                }
            }

        }
    }

    /**
     * This must be set before the first holder is created, or the !! in getViewHolder throws.
     * Holders keep the callback they were built with, so assigning a new one later does not reach
     * existing rows.
     */
    var itemClick: ((View, PlantationDetailInfo) -> Unit)? = null

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return PlantationItemHolder(view, itemClick!!)
    }

    /**
     * Every position uses the same row layout, whatever the record.
     */
    override fun getLayoutId(position: Int, obj: PlantationDetailInfo): Int {
        return R.layout.row_citizen_plantation_third_list
    }
}
