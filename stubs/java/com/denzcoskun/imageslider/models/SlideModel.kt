// Stand-in for the library "com.denzcoskun:ImageSlideshow" (not served here): one slide, a
// drawable resource with an optional title and the way it is scaled.
package com.denzcoskun.imageslider.models

import com.denzcoskun.imageslider.constants.ScaleTypes

class SlideModel(
    val imagePath: Int,
    val title: String? = null,
    val scaleType: ScaleTypes? = null
)
