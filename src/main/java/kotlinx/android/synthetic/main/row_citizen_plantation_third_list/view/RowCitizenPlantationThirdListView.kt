package kotlinx.android.synthetic.main.row_citizen_plantation_third_list.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

/**
 * The views of row_citizen_plantation_third_list.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val View.tv_date: TextView get() = findViewById<TextView>(R.id.tv_date)!!
val View.tv_plant_name: TextView get() = findViewById<TextView>(R.id.tv_plant_name)!!
val View.iv_image1: ImageView get() = findViewById<ImageView>(R.id.iv_image1)!!
val View.iv_image2: ImageView get() = findViewById<ImageView>(R.id.iv_image2)!!
val View.layout_upload: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_upload)!!
val View.btn_download: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_download)!!
val View.tv_address: TextView get() = findViewById<TextView>(R.id.tv_address)!!
val View.tv_status: TextView get() = findViewById<TextView>(R.id.tv_status)!!
val View.layout_image: RelativeLayout get() = findViewById<RelativeLayout>(R.id.layout_image)!!
val View.tv_note: TextView get() = findViewById<TextView>(R.id.tv_note)!!
val View.tv_modify_date: TextView get() = findViewById<TextView>(R.id.tv_modify_date)!!
