package kotlinx.android.synthetic.main.row_verifier_plantation_list.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralrobex.epcoplantation.R

/**
 * The views of row_verifier_plantation_list.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val View.tv_name: TextView get() = findViewById<TextView>(R.id.tv_name)!!
val View.tv_mobile: TextView get() = findViewById<TextView>(R.id.tv_mobile)!!
val View.tv_plant_name: TextView get() = findViewById<TextView>(R.id.tv_plant_name)!!
val View.tv_date: TextView get() = findViewById<TextView>(R.id.tv_date)!!
val View.iv_plant: ImageView get() = findViewById<ImageView>(R.id.iv_plant)!!
val View.tv_address: TextView get() = findViewById<TextView>(R.id.tv_address)!!
val View.tv_offline_tag: TextView get() = findViewById<TextView>(R.id.tv_offline_tag)!!
