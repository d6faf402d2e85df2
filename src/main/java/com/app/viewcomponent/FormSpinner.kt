/*
 * Wraps a Spinner in a card with a label above it, built from the view_form_spinner layout by each
 * of the three constructors. The label, card radius and border come from XML attributes or from
 * the setters. setAdapterData fills the spinner and records in hasPrompt whether item 0 is a
 * prompt. The listener installed by onItemSelected reads hasPrompt on each selection to flag that
 * prompt. Callers read the choice back through the getters or the callback, and setMargin swaps in
 * new layout params.
 */
package com.app.viewcomponent

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.text.Html
import android.widget.TextView
import com.app.extension.getDp
import com.google.android.material.card.MaterialCardView
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.view_form_spinner.view.*

class FormSpinner : LinearLayout {
    var marginLeft = 0
    var marginTop = 0
    var marginRight = 0
    var marginBottom = 0
    /** Whether setAdapterData put a prompt at item 0. */
    private var hasPrompt = false

    constructor(context: Context) : super(context) { inflate(context, R.layout.view_form_spinner, this) }
    constructor(context: Context, title: String) : super(context) {
        inflate(context, R.layout.view_form_spinner, this)
        setLable(title)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_form_spinner, this)

        // Missing attributes fall back to a null label, which hides it, to radius 0, which keeps
        // the layout's radius, and to false for the star and the border; finally recycles the
        // TypedArray even if a setter throws.
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.FormSpinner)
        try {
            val lable = typedArray.getString(R.styleable.FormSpinner_formSpinnerLabel)
            val radius = typedArray.getDimensionPixelSize(R.styleable.FormSpinner_formSpinnerRadius,0)
            val isStar = typedArray.getBoolean(R.styleable.FormSpinner_formSpinnerMarkStar,false)
            val fieldBorder = typedArray.getBoolean(R.styleable.FormSpinner_formSpinnerBorder,false)

            setLable(lable,isStar)
            setRadius(radius)
            setFieldBorder(fieldBorder)
        } finally {
            typedArray.recycle()
        }
    }

    // False leaves the card's stroke as the layout set it; true sets a 1 pixel stroke in the
    // divider colour.
    fun setFieldBorder(status: Boolean) {
        if(status)
        {
            (card_view as MaterialCardView).strokeColor = resources.getColor(R.color.divider)
            card_view.strokeWidth = 1
        }
    }

    fun setRadius(radius: Int) {
        // Zero keeps the radius from the layout. The radius is in pixels already.
        if(radius!=0){
            card_view.radius = radius.toFloat()
        }

    }

    // A null label hides the text view. With isStar a bold red asterisk is appended and the whole
    // string is parsed as HTML, so markup in the label is rendered too; for example, the label
    // Name is shown as Name followed by a red star.
    fun setLable(lable:String?,isStar:Boolean = false){
        if(lable==null)
        {
            tv_lable.visibility = View.GONE
        }else
        {
            if(isStar)
            {
                val sStar = "<big><b><font color='#FF0000'>*</font></b></big>"
                tv_lable.text = Html.fromHtml("$lable$sStar")
            }else
            {
                tv_lable.text = lable
            }
        }
    }

    fun <T> setAdapterData(arrayList: ArrayList<T>,value:String? = null,showPrompt:Boolean = false){
        val adapter = object: ArrayAdapter<T>(context, R.layout.row_spinner_item,R.id.tv_spinner, arrayList){
            // In the open list the row at the spinner's current selection is drawn in the accent
            // colour and every other row in the primary colour.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
                if(position == view_spinner.selectedItemPosition) {
                    view.setTextColor(resources.getColor(R.color.colorAccent))
                } else {
                    view.setTextColor(resources.getColor(R.color.primary_text))
                }
                return view
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as TextView
                // With showPrompt, item 0 is treated as a prompt and drawn in the secondary colour
                // when shown in the closed spinner.
                if (position == 0 && showPrompt) {
                    view.setTextColor(resources.getColor(R.color.secondary_text))
                } else {
                    view.setTextColor(resources.getColor(R.color.primary_text))
                }
                return view
            }
        }
        view_spinner.adapter = adapter
        hasPrompt = showPrompt

        // A null or empty value skips preselection. Otherwise the first item whose toString equals
        // value is selected; with items Select, Rice, Wheat and value Wheat, indexOfFirst gives 2.
        // With no match the selection is left as the adapter set it.
        if(value!=null && value!="")
        {
            val position = arrayList.indexOfFirst { element: T ->
                element.toString() == value
            }
            if(position!=-1){
                view_spinner.setSelection(position)
            }
        }
    }

    // hasPrompt is read at each selection, not when the listener is set, so it follows the latest
    // setAdapterData call whichever of the two ran first. The item is cast to T unchecked, so T
    // must match the element type passed to setAdapterData.
    fun <T> onItemSelected(onItemSelected:(T,View?,Int,Boolean) -> Unit){
        view_spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?,view: View?, position: Int, id: Long) {
                // Last flag is true when the prompt, item 0 with showPrompt, is selected
                val isPrompt = if(hasPrompt && position == 0)  true else  false
                onItemSelected.invoke(parent?.getItemAtPosition(position) as T,view,position,isPrompt)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    fun getLable():String{
        return tv_lable.text.toString()
    }

    fun getSpinner():Spinner
    {
        return view_spinner
    }

    fun getSelectedItem():Any{
        return view_spinner.selectedItem
    }

    fun getSelectedPosition():Int{
        return view_spinner.selectedItemPosition
    }


    // Replaces any existing layout params with LinearLayout params of full width and wrapped
    // height, so earlier size or weight settings are lost; each margin passes through getDp first.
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
