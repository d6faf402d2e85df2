/*
 * Shows one image full screen: it loads the "URL" extra into the image view and applies a
 * shared-element transition name from the caller on Lollipop and later. The clear button goes back
 * like the system back key.
 */
package com.app.view.epco.activity

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.app.extension.loadImage
import com.app.extension.setStatusBarColor
import com.app.util.Const
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_image_viewer.*

class ImageViewActivity : AppCompatActivity(R.layout.activity_image_viewer) {

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBarColor(R.color.primary_text)
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A missing extra leaves the view's own transition name in place.
            val transitionName = intent.getStringExtra(Const.IMAGE_TRANSITION_NAME)
            if (transitionName != null) {
                imageView.transitionName = transitionName
            }
        }
        btn_clear.setOnClickListener { onBackPressed() }
        val url = intent.getStringExtra("URL")
        imageView.loadImage(url)
    }
}
