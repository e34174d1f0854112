/*
 * Feeds Exam entries to an ArrayAdapter for a spinner. Both the closed view and the dropdown rows
 * are built by getCustomView from item_spinner_term, with the entry's exam text in spinnerTarget.
 */
package com.school.stjoseph.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.school.stjoseph.R
import com.school.stjoseph.models.Exam

class ExamTermAdapter(context: Activity, resouceId: Int, list: List<Exam>) :
    ArrayAdapter<Exam?>(
        context as Context, resouceId, list
    ) {
    internal var flater: LayoutInflater

    init {
        flater = context.layoutInflater
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return getCustomView(
            position,
            convertView,
            parent
        )
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return getCustomView(position, convertView, parent)
    }

    /**
     * Inflates a new row on every call and ignores convertView. A null item at the position throws
     * from the !! dereference.
     */
    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val rowview: View? = LayoutInflater.from(context).inflate(R.layout.item_spinner_term, parent, false)
        val roomNumber: Exam? = getItem(position)
        val text = rowview?.findViewById<View>(R.id.spinnerTarget) as TextView
        text.text = roomNumber!!.exam
        return rowview
    }
}
