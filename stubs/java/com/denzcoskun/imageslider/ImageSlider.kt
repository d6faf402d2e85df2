// Stand-in for the library "com.denzcoskun:ImageSlideshow" (not served here). A plain frame that
// shows the first slide's drawable with its title below; it does not animate between slides.
package com.denzcoskun.imageslider

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel

class ImageSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)
    private val titleView = TextView(context)

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        titleView.setTextColor(Color.WHITE)
        titleView.setBackgroundColor(0x66000000)
        titleView.setPadding(16, 8, 16, 8)
        addView(
            titleView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        titleView.visibility = GONE
    }

    /**
     * Only the first slide of the list is ever shown and the rest are ignored, whereas the
     * library's slider lets the user swipe through every slide it is given.
     */
    fun setImageList(imageList: List<SlideModel>) {
        val first = imageList.firstOrNull()
        if (first == null) {
            imageView.setImageDrawable(null)
            titleView.visibility = GONE
            return
        }
        imageView.scaleType = when (first.scaleType) {
            ScaleTypes.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
            ScaleTypes.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
            else -> ImageView.ScaleType.FIT_XY
        }
        imageView.setImageResource(first.imagePath)
        val title = first.title
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
    }
}
