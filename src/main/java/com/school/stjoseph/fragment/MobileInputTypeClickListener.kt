/*
 * A click listener that finds the mobile-number field inside the view passed in at construction
 * and switches its keyboard to phone input.
 */
package com.school.stjoseph.fragment

import android.text.InputType
import android.view.View
import android.widget.EditText

import com.school.stjoseph.R

internal class MobileInputTypeClickListener(private val parentView: View) : View.OnClickListener {

    override fun onClick(view: View?) {
        val editText: EditText = parentView.findViewById<View>(R.id.et_mobile) as EditText
        editText.inputType = InputType.TYPE_CLASS_PHONE
    }
}
