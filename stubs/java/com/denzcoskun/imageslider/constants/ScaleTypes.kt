// Stand-in for the library "com.denzcoskun:ImageSlideshow" (not served here): how a slide's image
// is scaled in its frame.
package com.denzcoskun.imageslider.constants

enum class ScaleTypes {
    CENTER_CROP,
    CENTER_INSIDE,
    FIT
}
