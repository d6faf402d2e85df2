package kotlinx.android.synthetic.main.view_home_button.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralrobex.epcoplantation.R

/**
 * The views of view_home_button.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val View.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)!!
val View.image_icon: ImageView get() = findViewById<ImageView>(R.id.image_icon)!!
