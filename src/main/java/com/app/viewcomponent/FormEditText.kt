package com.app.viewcomponent

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.ralrobex.epcoplantation.R

/**
 * A label above an input field. The label comes from android:hint, and android:text,
 * android:inputType, android:maxLength, android:imeOptions and android:enabled pass to the field.
 */
class FormEditText : LinearLayout {

    val editText: EditText
    private val tvLabel: TextView

    /** A mandatory field must not be left empty; callers check it before [isEmpty]. */
    var isMandatory = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        tvLabel = TextView(context)
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        editText = AppCompatEditText(context)
        editText.setSingleLine(true)
        addView(tvLabel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        var label: CharSequence? = null
        if (attrs != null) {
            // obtainStyledAttributes needs the ids in ascending order, so each index is looked up.
            val ids = intArrayOf(
                android.R.attr.enabled,
                android.R.attr.text,
                android.R.attr.hint,
                android.R.attr.maxLength,
                android.R.attr.inputType,
                android.R.attr.imeOptions
            ).sortedArray()
            val typedArray = context.obtainStyledAttributes(attrs, ids)
            try {
                fun index(attr: Int) = ids.indexOf(attr)
                label = typedArray.getText(index(android.R.attr.hint))
                typedArray.getText(index(android.R.attr.text))?.let { editText.setText(it) }
                if (typedArray.hasValue(index(android.R.attr.inputType))) {
                    // setInputType also applies single or multi line and the password mask.
                    editText.inputType = typedArray.getInt(index(android.R.attr.inputType), editText.inputType)
                }
                if (typedArray.hasValue(index(android.R.attr.maxLength))) {
                    val max = typedArray.getInt(index(android.R.attr.maxLength), 0)
                    editText.filters = arrayOf(InputFilter.LengthFilter(max))
                }
                if (typedArray.hasValue(index(android.R.attr.imeOptions))) {
                    editText.imeOptions = typedArray.getInt(index(android.R.attr.imeOptions), editText.imeOptions)
                }
                editText.isEnabled = typedArray.getBoolean(index(android.R.attr.enabled), true)
            } finally {
                typedArray.recycle()
            }
        }
        setLabel(label)
    }

    /**
     * Null hides the label; the same text is the field's hint.
     */
    private fun setLabel(label: CharSequence?) {
        tvLabel.text = label
        tvLabel.visibility = if (label == null) GONE else VISIBLE
        editText.hint = label
    }

    /** The field's text, trimmed. */
    val fieldValue: String
        get() = editText.text.toString().trim()

    /** Whitespace-only text counts as empty. */
    fun isEmpty(): Boolean = fieldValue.isEmpty()

    /** Null clears the field instead of showing "null". */
    fun setText(text: CharSequence?) {
        editText.setText(text ?: "")
    }

    /** Marks the field as required and moves the focus to it. */
    fun showError() {
        showError(context.getString(R.string.error_msg_required))
    }

    fun showError(message: String) {
        editText.error = message
        editText.requestFocus()
    }
}
