/*
 * Lists homework grouped by day. Each outer row takes one inner list and labels it from the first
 * item's assigned_on as today, yesterday or a formatted date. It then nests a HomeworkSubAdapter
 * that shows that day's items. The today and yesterday labels come from comparing assigned_on
 * strings with the current and previous calendar day, both formatted as yyyy-MM-dd.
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
import com.school.stjoseph.models.HomeworkListResponse

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Each inner list holds one day's homework and must not be empty, because binding reads its first
 * element.
 */
class HomeworkAdapter(private val hwArrayList: ArrayList<ArrayList<HomeworkListResponse.HomeworksListItem>>, private val context: Context?) :
    RecyclerView.Adapter<HomeworkAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Assumes every item in this group shares the first one's assigned_on, since only
        // homeworks[0] decides the header.
        val homeworks = hwArrayList[position]
        holder.rv_homework.hasFixedSize()
        // The layout manager and animator are rebuilt on every bind, because holders are recycled
        // and the nested adapter is replaced further down.
        holder.rv_homework.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        holder.rv_homework.itemAnimator = DefaultItemAnimator()

        val calendar2 = Calendar.getInstance()
        val date = calendar2.time
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val formattedDate = dateFormat.format(date.time)
        calendar2.time = date
        // Subtracting through Calendar rolls over month and year boundaries, so the first day of a
        // month yields the last day of the previous month.
        calendar2.add(Calendar.DATE, -1)
        val yesterDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val yesterdayDate = yesterDateFormat.format(calendar2.time)

        var isToday = false
        // A plain string comparison, so assigned_on must use zero-padded month and day. An
        // unpadded value never matches and falls through to the formatted-date branch.
        if (formattedDate == homeworks[0].assigned_on) {
            holder.tv_date.text = context!!.getString(R.string.str_today)
            isToday = true
        } else if (yesterdayDate == homeworks[0].assigned_on) {
            holder.tv_date.text = context!!.getString(R.string.str_yesterday)
        } else {

            // If parsing fails, date stays null and the raw assigned_on text is shown.
            val inFormat = SimpleDateFormat("yyyy-MM-dd")
            var date: Date? = null
            try {
                date = homeworks[0].assigned_on?.let { inFormat.parse(it) }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Produces a two-digit day, an abbreviated month name and a four-digit year in the
            // default locale, unlike the English-locale formats used for the comparisons above.
            val outFormat = SimpleDateFormat("dd MMM yyyy")
            holder.tv_date.text = date?.let { outFormat.format(it) } ?: homeworks[0].assigned_on
        }

        // isToday is true only for today's group; yesterday's group and older ones pass false. The
        // trailing 1 is passed to HomeworkSubAdapter as it stands.
        val adapter = HomeworkSubAdapter(homeworks, context, isToday, 1)
        holder.rv_homework.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_datewise_data, parent, false)
        )

    }

    override fun getItemCount(): Int {
        return hwArrayList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date: TextView = itemView.findViewById(R.id.tv_date)
        val rv_homework: RecyclerView = itemView.findViewById(R.id.rv_data)
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

}
