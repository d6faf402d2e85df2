package kotlinx.android.synthetic.main.activity_verifierhome

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_verifierhome.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.view_pager: ViewPager2 get() = findViewById<ViewPager2>(R.id.view_pager)!!
val Activity.tabs: TabLayout get() = findViewById<TabLayout>(R.id.tabs)!!
