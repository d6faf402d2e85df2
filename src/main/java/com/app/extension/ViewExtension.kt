/*
 * Extension helpers for views: reading trimmed text, setting text without nulls, toggling
 * visibility, underlining, making an image circular, configuring a RecyclerView and loading images
 * with Glide.
 */
package com.app.extension

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

//---------- - - - - view method - - - - -------------

fun TextView.setVersionName() {
    text = "5.1v"
}

/*
* TextView extension method
*/

fun TextView.isEmpty(): Boolean {
    // Text that is only whitespace counts as empty, because it is trimmed first.
    return TextUtils.isEmpty(text.toString().trim())
}

fun TextView.value(): String {
    return text.toString().trim()
}

fun TextView.setNText(string: String?) {
    // Null clears the field instead of showing "null".
    if (string == null) {
        text = ""
    } else {
        text = string
    }
}

fun EditText.setNText(string: String?) {
    if (string == null) {
        setText("")
    } else
        setText(string)
}

/** EditText extension
 *
 */

fun EditText.value(): String {
    return this.text.toString().trim()
}

//--------- View extension method--------
fun View.hideSoftKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also removes the view from layout, so it takes up no space.
    visibility = View.GONE
}

//---------- - - - - textview method - - - - -------------

fun TextView.underline() {
    // The OR keeps any paint flags already set.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/*
* Shapeable Image view extension method
*/

fun ShapeableImageView.circle() {
    val shapeApperanceModel = ShapeAppearanceModel.builder()
        .setAllCornerSizes(ShapeAppearanceModel.PILL).build()
    shapeAppearanceModel = shapeApperanceModel
}

/**
 * Recyclerview extension
 */
fun RecyclerView.setUp(context: Context, layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)) {
    this.layoutManager = layoutManager
    // This assumes item changes never change the RecyclerView's own size.
    setHasFixedSize(true)
}


/*
* Image view extension method
*/

fun ImageView.loadImage(strURL: String?) {
    // A null URL leaves the previous image in place. Glide first shows a thumbnail at 10% size and
    // caches both the source and the resized image on disk.
    strURL?.let {
        Glide.with(context)
            .load(it)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .thumbnail(0.1f)
            .into(this)
    }

}
