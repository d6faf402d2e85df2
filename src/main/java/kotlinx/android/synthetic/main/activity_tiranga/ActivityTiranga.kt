package kotlinx.android.synthetic.main.activity_tiranga

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.app.viewcomponent.HomeButtonTiranga
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_tiranga.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.btn_capture_img: HomeButtonTiranga get() = findViewById<HomeButtonTiranga>(R.id.btn_capture_img)!!
val Activity.btn_submit: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_submit)!!
val Activity.tv_address: TextView get() = findViewById<TextView>(R.id.tv_address)!!
val Activity.iv_selected_image: ImageView get() = findViewById<ImageView>(R.id.iv_selected_image)!!
