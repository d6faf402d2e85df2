package kotlinx.android.synthetic.main.activity_citizenplantation_third_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_citizenplantation_third_list.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.recycler_citizenplant_list: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_citizenplant_list)!!
val Activity.swipeContainer: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeContainer)!!
