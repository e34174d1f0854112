/*
 * Shows polls grouped by date, one row for each inner list, with a date heading above a nested
 * vertical list of that group's polls. The heading comes from the first poll's publish_date and
 * becomes the today or yesterday string, a dd MMM yyyy date, or the raw text when parsing fails.
 * Each bind builds a new PollsSubAdapter for the group and tells it whether the group is today's.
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
import com.school.stjoseph.models.PollsResultListResponse
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Each inner list must hold at least one poll, because itemView[0] is read without a size check.
 */
class PollsAdapter(pollsArrayList: ArrayList<ArrayList<PollsResultListResponse.GetPolls>>, context: Context?) : RecyclerView.Adapter<PollsAdapter.ViewHolder>() {
    private val pollsArrayList: ArrayList<ArrayList<PollsResultListResponse.GetPolls>> = pollsArrayList
    private val context : Context?
    init {
        this.context = context

    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        val rv_polls = itemView.findViewById<RecyclerView>(R.id.rv_data)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollsAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_datewise_data, parent, false)
        return PollsAdapter.ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val itemView = pollsArrayList.get(position)

        holder.rv_polls.hasFixedSize()
        // A new layout manager and item animator are set on every bind, so each group's nested
        // list gets its own.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        holder.rv_polls.setLayoutManager(layoutManager)
        holder.rv_polls.setItemAnimator(DefaultItemAnimator())

        var datee: Date? = null
        val calendar= Calendar.getInstance()
        val today = calendar.time
        // Today and yesterday use the same yyyy-MM-dd pattern and English locale as the expected
        // publish_date, so a plain string comparison can match them.
        val s = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val today_date = s.format(today)

        calendar.time = today
        // Subtracting one from the day of month rolls over month and year boundaries, so the first
        // day of a month becomes the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1)

        val yesterday = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.time)
        var todat_is:Boolean = false
        if (today_date.equals(itemView[0].publish_date)){
            holder.tv_date.setText(context!!.getString(R.string.str_today))
            todat_is = true
        }else if (yesterday.equals(itemView[0].publish_date)){
            holder.tv_date.setText(context!!.getString(R.string.str_yesterday))
        }else{

            // A parse failure only prints a stack trace. datee then stays null and the raw
            // publish_date is shown instead.
            val days= SimpleDateFormat("yyyy-MM-dd")
            try {
                datee = days.parse(itemView[0].publish_date)

            } catch (e: ParseException) {
                e.printStackTrace()
            }

            val simpleDateFormatUp = SimpleDateFormat("dd MMM yyyy")
            if (datee != null) {
                holder.tv_date.setText(simpleDateFormatUp.format(datee))
            } else {
                holder.tv_date.setText(itemView[0].publish_date)
            }
        }
        // todat_is is true only in the today branch; the yesterday and older groups pass false.
        var adapter = PollsSubAdapter(itemView, context, todat_is)
        holder.rv_polls.adapter = adapter
        adapter!!.notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return pollsArrayList.size
    }

    /**
     * Each position is its own view type, so row holders and their nested lists are never shared
     * between groups.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
