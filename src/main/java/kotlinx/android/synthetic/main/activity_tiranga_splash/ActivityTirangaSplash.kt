package kotlinx.android.synthetic.main.activity_tiranga_splash

import android.app.Activity
import android.widget.TextView
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_tiranga_splash.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.tv_version_no: TextView get() = findViewById<TextView>(R.id.tv_version_no)!!
