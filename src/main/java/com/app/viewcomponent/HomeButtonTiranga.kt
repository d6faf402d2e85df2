/*
 * Works as HomeButton does, an icon beside a title, but inflates the view_home_button_tiranga
 * layout instead, so only the look differs. Its setters, getter and margin handling match
 * HomeButton's. It can be created in code with an optional title and drawable, or from XML, where
 * both a title and an icon are required. setTitle and setIcon can change what is shown later.
 */
package com.app.viewcomponent

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.app.extension.getDp
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.view_home_button_tiranga.view.*

class HomeButtonTiranga : LinearLayout {

    var marginLeft = 0
    var marginTop = 0
    var marginRight = 0
    var marginBottom = 0

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_home_button_tiranga, this)
    }

    constructor(context: Context, title:String ?= null,subTitle:String?,drawable: Drawable?) : super(context) {
        inflate(context, R.layout.view_home_button_tiranga, this)
        setTitle(title)
        setIcon(drawable)

    }

    // Inflation comes first so the child views exist before the setters run. A missing title or
    // icon throws RuntimeException and aborts inflation of this view from XML; the TypedArray is
    // still recycled in finally.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_home_button_tiranga, this)

        // This reads the HomeButton styleable, so it takes the same XML attributes as HomeButton.
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.HomeButton)
        try {
            var title: String? = null
            var icon: Drawable? = null
            title = typedArray.getString(R.styleable.HomeButton_homeButtonTitle)
            icon = typedArray.getDrawable(R.styleable.HomeButton_homeButtonIcon)
            if (title == null) {
                throw RuntimeException("No title provided")
            }
            if (icon == null) {
                throw RuntimeException("No icon provided")
            }
            setTitle(title)
            setIcon(icon)
        } finally {
            typedArray.recycle()
        }
    }

    // Null is shown as an empty title, so getTitle returns an empty string in that case.
    fun setTitle(title:String?){
        if(title==null)
            tv_title.text = ""
        else
            tv_title.text = title
    }

    fun setIcon(icon:Drawable?){
        image_icon.setImageDrawable(icon)
    }

    fun getTitle():String{
        return tv_title.text.toString();
    }

    // The new params fix width to MATCH_PARENT and height to WRAP_CONTENT, discarding any earlier
    // params; each margin passes through getDp.
    fun setMargin(left:Int,top:Int,right:Int,bottom:Int){
        val layoutParam = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParam.apply {
            bottomMargin = getDp(bottom)
            topMargin = getDp(top)
            leftMargin = getDp(left)
            rightMargin = getDp(right)
        }
        layoutParams = layoutParam
    }


}
