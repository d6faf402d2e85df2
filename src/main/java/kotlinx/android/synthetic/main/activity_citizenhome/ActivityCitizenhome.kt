package kotlinx.android.synthetic.main.activity_citizenhome

import android.app.Activity
import com.app.viewcomponent.HomeButton
import com.denzcoskun.imageslider.ImageSlider
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_citizenhome.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.btn_new: HomeButton get() = findViewById<HomeButton>(R.id.btn_new)!!
val Activity.btn_list: HomeButton get() = findViewById<HomeButton>(R.id.btn_list)!!
val Activity.btn_list_third: HomeButton get() = findViewById<HomeButton>(R.id.btn_list_third)!!
val Activity.btn_about: HomeButton get() = findViewById<HomeButton>(R.id.btn_about)!!
val Activity.btn_khursani_imli: HomeButton get() = findViewById<HomeButton>(R.id.btn_khursani_imli)!!
val Activity.image_slider: ImageSlider get() = findViewById<ImageSlider>(R.id.image_slider)!!
