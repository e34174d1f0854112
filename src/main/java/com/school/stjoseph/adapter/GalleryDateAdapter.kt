/*
 * Shows gallery groups in a RecyclerView, with each row made of a date heading above a two-column
 * grid of that group's albums. On bind, today's and yesterday's dates are formatted as yyyy-MM-dd
 * and compared as strings with the group's publish_date. A match gives a "today" or "yesterday"
 * label; otherwise the date is shown reformatted as dd MMM yyyy. The group is then wrapped in a
 * one-element GalleryList list, which goes to a new GalleryAdapter set on the row's nested
 * RecyclerView. Item ids are the positions, and every position is its own view type.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.models.GalleryList
import com.school.stjoseph.models.GalleryListResponseDate

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class GalleryDateAdapter(private val hwArrayList : ArrayList<GalleryListResponseDate.GalleryListResult>, private val context :Context?)
    : RecyclerView.Adapter<GalleryDateAdapter.ViewHolder>() {
    /**
     * The list built by the most recent bind; each nested GalleryAdapter is handed its own
     * instance.
     */
    var galleryArrayList = ArrayList<GalleryList>()
    init {
        // getItemId returns the position, so these ids stay tied to positions only while rows are
        // not inserted, removed or moved.
        setHasStableIds(true)
        galleryArrayList = ArrayList()
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date : TextView = itemView.findViewById(R.id.tv_date)
        val rv_homework : RecyclerView = itemView.findViewById(R.id.rv_data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_datewise_data, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val galleryDateArrayList : GalleryListResponseDate.GalleryListResult = hwArrayList[position]
        // Today's date and the day before are formatted like publish_date so that plain string
        // equality can match them.
        val calendar: Calendar = Calendar.getInstance()
        val today = calendar.time
        val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val date1: String = sdf1.format(today.time)
        calendar.setTime(today)
        // Calendar.add rolls over month and year, so on the first day of a month "yesterday" is
        // the last day of the previous month.
        calendar.add(Calendar.DATE, -1)
        val yesterday = calendar.time
        val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val yesterDayDate: String = sdf2.format(yesterday)
        println("galleryDateArrayList ==> " + galleryDateArrayList.title)
        // A new list per bind so each nested grid only holds its own group.
        galleryArrayList = ArrayList()
        // A null albumList throws here. An empty one skips both the heading and the grid, leaving
        // the row's views as they were.
        if(galleryDateArrayList.albumList!!.size>0) {
            // Label the group as today, yesterday, or its formatted publish date
            if (date1.equals(galleryDateArrayList.publish_date)) {
                holder.tv_date.visibility = View.VISIBLE
                holder.tv_date.text = context!!.getString(R.string.str_today)
            } else if (yesterDayDate.equals(galleryDateArrayList.publish_date)) {
                holder.tv_date.visibility = View.VISIBLE
                holder.tv_date.text = context!!.getString(R.string.str_yesterday)
            } else if (galleryDateArrayList.publish_date != null && !galleryDateArrayList.publish_date.equals("")) {
                // Unlike the English formatters above, this parser and the output format use the
                // device's default locale. The month abbreviation therefore follows the device
                // language.
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                var finalDate: Date? = null
                try {
                    finalDate = sdf.parse(galleryDateArrayList.publish_date)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                val currDate = SimpleDateFormat("dd MMM yyyy")
                // If parsing failed, finalDate is null and the raw publish_date is shown.
                holder.tv_date.visibility = View.VISIBLE
                if (finalDate != null) {
                    val dateResult = currDate.format(finalDate)
                    holder.tv_date.text = currDate.format(finalDate)
                } else {
                    holder.tv_date.text = galleryDateArrayList.publish_date
                }
            } else {
                // INVISIBLE keeps the heading's space, unlike GONE, so rows without a date keep
                // the same layout height.
                holder.tv_date.visibility = View.INVISIBLE
            }
            // Only one GalleryList is ever added per bind, and it carries the group's whole album
            // list.
            galleryArrayList.add(
                GalleryList(
                    galleryDateArrayList.albumList,
                    galleryDateArrayList.id,
                    galleryDateArrayList.publish_date,
                    galleryDateArrayList.title,
                    galleryDateArrayList.description
                )
            )
        }
        if(galleryArrayList.size>0) {
            // A new layout manager and a new GalleryAdapter are created on every bind of the row.
            val layoutManager = GridLayoutManager(context, 2)
            holder.rv_homework.layoutManager = layoutManager
            val adapter = GalleryAdapter(2, galleryArrayList, context)
            holder.rv_homework.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return hwArrayList.size
    }

    /**
     * Pairs with setHasStableIds(true) in init.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    override fun getItemViewType(position: Int): Int {
        return position;
    }
}
