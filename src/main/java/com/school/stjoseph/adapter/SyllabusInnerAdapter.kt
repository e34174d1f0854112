/*
 * Lists strings in single TextView rows, one per item. The state passed in picks the row style: 1
 * gives white text on a blue-bordered background, 2 gives text_color on a shadowed background, and
 * any other value, null included, keeps the layout's own styling.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R

import java.util.ArrayList

class SyllabusInnerAdapter(private val SyllabusInnerList: ArrayList<String>?, var context: Context?, val state: Int?) :
    RecyclerView.Adapter<SyllabusInnerAdapter.ViewHolder>() {

    /**
     * One view type per position, so holders are never shared between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_syllabus_inner, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The list is dereferenced with !!, so a null list throws NullPointerException, here and
        // in getItemCount.
        holder.lt_count.text = SyllabusInnerList!![position]
        // state is an Int?, so null matches neither branch and the row is left unstyled.
        if (state == 1){
            holder.lt_count.setTextColor(context!!.resources.getColor(R.color.white))
            holder.lt_count.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_blue_border))
        }else if (state == 2){
            holder.lt_count.setTextColor(context!!.resources.getColor(R.color.text_color))
            holder.lt_count.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.background_with_shadow))
        }
    }

    /**
     * RecyclerView asks for this count before binding, so a null list fails here first.
     */
    override fun getItemCount(): Int {
        return SyllabusInnerList!!.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lt_count = itemView.findViewById<TextView>(R.id.lt_count)
    }
}
