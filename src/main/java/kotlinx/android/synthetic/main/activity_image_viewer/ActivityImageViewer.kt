package kotlinx.android.synthetic.main.activity_image_viewer

import android.app.Activity
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_image_viewer.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.imageView: ImageView get() = findViewById<ImageView>(R.id.imageView)!!
val Activity.btn_clear: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_clear)!!
