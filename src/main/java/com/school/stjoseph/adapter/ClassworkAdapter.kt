/*
 * Shows classwork grouped by day: each outer row is one inner list, headed by a label taken from
 * its first item's completed_on, with a nested vertical RecyclerView that shows the group through
 * ClassworkSubAdapter. The label is the "today" or "yesterday" string when completed_on matches
 * the device's current or previous day in yyyy-MM-dd form. Otherwise it is the date reformatted to
 * day, short month and year, or the raw value if it cannot be parsed. Only the today group passes
 * true to the sub-adapter.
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
import com.school.stjoseph.models.ClassworkListResponse.ClassworksListItem

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ClassworkAdapter(
    private val cwArrayList: ArrayList<ArrayList<ClassworksListItem>>,
    private val context: Context?
) : RecyclerView.Adapter<ClassworkAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_datewise_data, parent, false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each group must hold at least one item, because the header reads index 0 and an empty
        // list would throw.
        val rl_item: ArrayList<ClassworksListItem> = cwArrayList[position]
        var state = false

        // A new layout manager, animator and sub-adapter are built on every bind, so the nested
        // list is rebuilt from scratch each time.
        val layoutManagerChat = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        holder.rv_classwork.hasFixedSize()
        holder.rv_classwork.layoutManager = layoutManagerChat
        holder.rv_classwork.itemAnimator = DefaultItemAnimator()

        val myCal = Calendar.getInstance()
        val date = myCal.time
        // Locale.ENGLISH keeps the digits ASCII, so the result can be compared exactly with
        // completed_on.
        val currentDate: String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)

        myCal.time = date
        // Calendar rolls back across month and year boundaries, so on the first of a month this
        // gives the last day of the previous month.
        myCal.add(Calendar.DATE,-1)
        val yesterDayDate: String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(myCal.time)

        // Only exact string equality counts here, so a completed_on with a trailing time part
        // falls through to the formatted branch.
        if(currentDate == rl_item[0].completed_on) {
            holder.tv_date.text = context!!.getString(R.string.str_today)
            state = true
        } else if(yesterDayDate == rl_item[0].completed_on) {
            holder.tv_date.text = context!!.getString(R.string.str_yesterday)
        } else {
            val oldFormat = SimpleDateFormat("yyyy-MM-dd")
            var date: Date? = null
            try {
                date = oldFormat.parse(rl_item[0].completed_on)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val newFormat = SimpleDateFormat("dd MMM yyyy")
            if (date != null) {
                holder.tv_date.text = newFormat.format(date)
            } else {
                // A value that cannot be parsed is shown as it is stored.
                holder.tv_date.text = rl_item[0].completed_on
            }
        }
        // state is true only for the today group, and the yesterday and other dates leave it
        // false.
        val Cwadaptercn = ClassworkSubAdapter(rl_item, context,state)
        holder.rv_classwork.adapter = Cwadaptercn
        Cwadaptercn.notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return cwArrayList.size
    }
    /**
     * The view type is unique per position, as in the circular adapter.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date = itemView.findViewById(R.id.tv_submission) as TextView
        val rv_classwork = itemView.findViewById(R.id.rv_data) as RecyclerView
    }
}
