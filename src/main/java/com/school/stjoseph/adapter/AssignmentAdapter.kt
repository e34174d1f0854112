/*
 * Shows assignments grouped by date: each outer row is one inner list of assignments, headed by a
 * label taken from the first item's assigned_on and followed by a nested vertical list. The label
 * is "today", "yesterday" or a reformatted date, found by comparing strings against the current
 * day. All work happens in onBindViewHolder. Each bind builds a fresh layout manager and an
 * AssignmentSubAdapter for that group, and passes it whether the group is today's.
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
import com.school.stjoseph.fragment.AssignmentFragment
import com.school.stjoseph.models.AssignmentListResponse

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AssignmentAdapter(private val assignArrayList: ArrayList<ArrayList<AssignmentListResponse.AssignmentsListItem>>, private val context: Context?,
                        val assignmentFragment: AssignmentFragment) : RecyclerView.Adapter<AssignmentAdapter.ViewHolder>() {

    /**
     * Each inner list must hold at least one item, because its first element is read without a
     * check; an empty group throws IndexOutOfBoundsException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val assignArrayList: ArrayList<AssignmentListResponse.AssignmentsListItem> = this.assignArrayList[position]
        var isToday = false
        holder.rv_assignment.hasFixedSize()
        // A new layout manager and animator are set on every bind, so a reused holder never keeps
        // the previous group's scroll state.
        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        holder.rv_assignment!!.layoutManager = mLayoutManager
        holder.rv_assignment.itemAnimator = DefaultItemAnimator()

        val instance = Calendar.getInstance()
        val date: Date = instance.time
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        // Dates are compared as plain "yyyy-MM-dd" strings, so assigned_on matches only if it is
        // exactly in that form; a value with a time part falls through to the last branch.
        val dt_current: String = dateFormat.format(date.time)

        val instance2 = Calendar.getInstance()
        val yesterday: Calendar = instance2
        yesterday.time = date
        // Calendar.add handles month and year rollover, so on the first of a month this gives the
        // last day of the previous month.
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        val dateFormat2 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val dt_yesterday: String = dateFormat2.format(yesterday.time)

        var dt_CurrentDate: Date? = null
        // The today and yesterday branches use context!!, so a null context throws here.
        if (dt_current == assignArrayList[0].assigned_on) {
            holder.tv_date.text = context!!.getString(R.string.str_today)
            isToday = true
        } else if (dt_yesterday == assignArrayList[0].assigned_on) {
            holder.tv_date.text = context!!.getString(R.string.str_yesterday)
        } else {
            var df = SimpleDateFormat("yyyy-MM-dd")
            try {
                dt_CurrentDate = df.parse(assignArrayList[0].assigned_on)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // If parsing failed, dt_CurrentDate stays null and the raw assigned_on is shown.
            df = SimpleDateFormat("dd MMM yyyy")
            if (dt_CurrentDate != null) {
                holder.tv_date.text = df.format(dt_CurrentDate)
            } else {
                holder.tv_date.text = assignArrayList[0].assigned_on
            }
        }

        // isToday is passed on as the sub-adapter's state flag.
        val adapter = AssignmentSubAdapter(assignArrayList, context, isToday, assignmentFragment)
        holder.rv_assignment.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_datewise_data, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return assignArrayList.size
    }

    /**
     * Returning the position gives every row its own view type, so holders are never shared
     * between positions, while onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date: TextView = itemView.findViewById(R.id.tv_date)
        val rv_assignment: RecyclerView = itemView.findViewById(R.id.rv_data)
    }
}
