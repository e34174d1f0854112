/*
 * Lists circulars grouped by date. Each outer row is one group of CircularListItem, and the first
 * item's publish_date becomes the group's heading. Each heading reads today, yesterday or a
 * reformatted date. Every row hosts a nested RecyclerView whose CircularSubAdapter gets the
 * group's items and an expand flag, and that flag is true only for today's group.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.models.CircularListResponse

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CircularAdapter(
    private val CircularArrayList: ArrayList<ArrayList<CircularListResponse.CircularListItem>>,
    private val context: Context?,
) : RecyclerView.Adapter<CircularAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_datewise_data, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets a distinct view type, so row views are not shared between positions.
        return position
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = CircularArrayList[position]
        holder.rv_circular.hasFixedSize()
        // A fresh layout manager and animator are set on every bind, so the nested list always
        // lays out vertically.
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        holder.rv_circular.layoutManager = manager
        holder.rv_circular.itemAnimator = DefaultItemAnimator()
        // Today and yesterday are formatted in the same yyyy-MM-dd pattern as publish_date, so
        // plain string equality can identify them.
        val c = Calendar.getInstance()
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val todaysDate: String = df.format(c.time)
        // Calendar rolls the day back across month and year boundaries, so on the first of a month
        // this gives the last day of the previous month.
        c.add(Calendar.DATE, -1)
        val df1 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val yesterdaydate: String = df1.format(c.time)
        var isExpand = false
        if (todaysDate == item[0].publish_date) {
            holder.tv_date.text = context!!.getString(R.string.str_today)
            isExpand = true
        } else if (yesterdaydate == item[0].publish_date) {
            holder.tv_date.text = context!!.getString(R.string.str_yesterday)
            isExpand = false
        } else {
             // This parser uses the default locale, unlike the ENGLISH formatters above.
             val sdf = SimpleDateFormat("yyyy-MM-dd")
            var date: Date? = null
            // If parsing fails, date stays null and the raw publish_date is shown.
            try {
                date = sdf.parse(item[0].publish_date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // The fallback heading is day, abbreviated month name and year, with the month name in
            // the device's default locale.
            val newFormat = SimpleDateFormat("dd MMM yyyy")
            if (date != null) {
                val strDate: String = newFormat.format(date)
                holder.tv_date.text = newFormat.format(date)
            } else {
                holder.tv_date.text = item[0].publish_date
            }
            isExpand = false
        }
        // A new sub-adapter is built on every bind, so the nested list always reflects the current
        // group and flag.
        val adapter = CircularSubAdapter(item, context, isExpand)
        holder.rv_circular.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return CircularArrayList.size
    }

    class ViewHolder( itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        val rv_circular = itemView.findViewById<RecyclerView>(R.id.rv_data)

    }
}
