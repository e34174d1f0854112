/*
 * RecyclerView adapter that shows one day's timetable, drawing each row as either a period card or
 * a break card and, when the adapter's day is today, highlighting the row whose time range holds
 * the current time. Binding first picks and fills a card from the row's subject and its first
 * timing entry. It then compares the day with today's English weekday name and recolors whichever
 * card is visible. Start, end and current times are all parsed with the same "hh:mm aa" pattern so
 * they can be compared. The shared context supplies strings and colors and must be non-null
 * whenever a row is bound.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.models.TimeTableResponse

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The day is compared with a full English weekday name such as "Monday"; the context is nullable
 * but is dereferenced with !! during every bind.
 */
class TimetableAdapter(
    private val timetableArrayList: ArrayList<TimeTableResponse.TimetableList>,
    var context: Context?,
    val day: String
) :
    RecyclerView.Adapter<TimetableAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = timetableArrayList[position]
        // A subject of 0 marks a break row, while a null subject falls to the period branch;
        // either card is filled only when the row has at least one timing entry.
        if (list.subject != null && list.subject == 0) {
            if (list.breakTiming != null && list.breakTiming!!.size > 0) {
                holder.cv_period.visibility = View.GONE
                holder.cv_break.visibility = View.VISIBLE
                holder.tv_break.text = list.period
                // Each time loses its last two characters, so "09:00 AM" is shown as "09:00 "
                // before the str_to text is appended.
                holder.tv_break_time.text = removeLastChar(list.breakTiming!![0].start_time) + context!!.getString(R.string.str_to) + removeLastChar(list.breakTiming!![0].end_time)
            }
        } else {
            if (list.breakTiming != null && list.breakTiming!!.size > 0) {
                holder.cv_period.visibility = View.VISIBLE
                holder.cv_break.visibility = View.GONE
                holder.tv_order.text = list.period
                holder.tv_subject_name.text = list.subjectName
                holder.tv_teacher_name.text = list.teacherName
                holder.tv_time.text = removeLastChar(list.breakTiming!![0].start_time) + context!!.getString(R.string.str_to) + removeLastChar(list.breakTiming!![0].end_time)
            }
        }

        val calendar = Calendar.getInstance()
        val date = calendar.time
        // Locale.ENGLISH keeps the weekday name in English whatever the device locale, so it can
        // match the day passed in.
        val dateFormat = SimpleDateFormat("EEEE", Locale.ENGLISH)
        val todayy = dateFormat.format(date.time)

        if (day == todayy && list.breakTiming != null && list.breakTiming!!.size > 0) {

            try {
                var time1: Date? = null
                // The enclosing check ensures the row has at least one timing entry to index.
                var startTime = list.breakTiming!![0].start_time
                // Parsing only hours, minutes and AM/PM gives a Date on the formatter's base day,
                // so only the time of day is kept.
                val sdf1 = SimpleDateFormat("hh:mm aa", Locale.getDefault())
                time1 = sdf1.parse(startTime)
                val calendar1 = Calendar.getInstance()
                calendar1.time = time1

                var endTime = list.breakTiming!![0].end_time
                val sdf2 = SimpleDateFormat("hh:mm aa", Locale.getDefault())
                val time2 = sdf2.parse(endTime)
                val calendar2 = Calendar.getInstance()
                calendar2.time = time2

                // The current time is formatted and then parsed again with the same pattern, so it
                // lands on the same base day as the start and end. This makes the comparison
                // depend on time of day alone, at minute precision.
                val currentTime = SimpleDateFormat("hh:mm aa",
                    Locale.getDefault()).format(Date())
                val dateCurrent = SimpleDateFormat("hh:mm aa",
                    Locale.getDefault()).parse(currentTime)
                val currentCalendar = Calendar.getInstance()
                currentCalendar.time = dateCurrent

                // Highlight the entry whose time range contains the current time
                val someRandomTime = currentCalendar.time
                // Both checks are strict: with a slot from 10:00 AM to 10:45 AM, 10:15 AM is
                // highlighted, but 10:00:30 AM formats to "10:00 AM", equals the start and is not
                // highlighted.
                if (someRandomTime.after(calendar1.time) && someRandomTime.before(calendar2.time)) {
                    holder.iv_tdy_hw.setPadding(0, 0, 0, 0)
                    // Visibility set earlier in this bind decides which card is recolored. Both
                    // branches set every color on that card, so a rebound holder does not keep an
                    // earlier highlight.
                    if (holder.cv_period.visibility == View.VISIBLE) {
                        holder.cv_period.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
                        holder.tv_subject_name.setTextColor((context!!.resources.getColor(R.color.white)))
                        holder.tv_teacher_name.setTextColor((context!!.resources.getColor(R.color.white)))
                        holder.tv_time.setTextColor((context!!.resources.getColor(R.color.white)))
                        holder.tv_order.setTextColor((context!!.resources.getColor(R.color.white)))
                    } else if (holder.cv_break.visibility == View.VISIBLE) {
                        holder.cv_break.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
                        holder.tv_break.setTextColor((context!!.resources.getColor(R.color.white)))
                        holder.tv_break_time.setTextColor((context!!.resources.getColor(R.color.white)))
                    }
                } else {
                    holder.iv_tdy_hw.setPadding(7, 7, 7, 7)
                    if (holder.cv_period.visibility == View.VISIBLE) {
                        holder.cv_period.setCardBackgroundColor(context!!.resources.getColor(R.color.gray))
                        holder.tv_subject_name.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))
                        holder.tv_teacher_name.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))
                        holder.tv_time.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))
                        holder.tv_order.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))
                    } else if (holder.cv_break.visibility == View.VISIBLE)
                    {
                        holder.cv_break.setCardBackgroundColor(context!!.resources.getColor(R.color.gray))
                        holder.tv_break.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))
                        holder.tv_break_time.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))
                    }

                }
            } catch (e: ParseException) {
                // If a time does not match "hh:mm aa" in the default locale, the error is logged
                // and the row keeps whatever colors it already had.
                e.printStackTrace()
            }
        } else {
            // On any other day, or when the row has no timing entry, both cards are reset to the
            // plain gray look whichever one is visible.
            holder.cv_period.setCardBackgroundColor(context!!.resources.getColor(R.color.gray))
            holder.tv_subject_name.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))
            holder.tv_teacher_name.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))
            holder.tv_time.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))
            holder.tv_order.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))

            holder.cv_break.setCardBackgroundColor(context!!.resources.getColor(R.color.gray))
            holder.tv_break.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))
            holder.tv_break_time.setTextColor((context!!.resources.getColor(R.color.text_gray_2)))
            holder.iv_tdy_hw.setPadding(7, 7, 7, 7)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_timetable, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return timetableArrayList.size
    }

    /**
     * This expects a non-negative number. Values whose last two digits are 11 to 13 take "th";
     * otherwise the last digit picks the suffix. For example, 21 gives "21st", 112 gives "112th"
     * and 3 gives "3rd".
     */
    fun ordinal(i: Int): String {
        val sufixes = arrayOf("th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th")
        return when (i % 100) {
            11, 12, 13 -> i.toString() + "th"
            else -> i.toString() + sufixes[i % 10]
        }
    }

    /**
     * The views are looked up once per holder, when it is created from the inflated item layout.
     */
    class ViewHolder
    internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cv_period = itemView.findViewById<CardView>(R.id.cv_period)
        val tv_subject_name = itemView.findViewById<TextView>(R.id.tv_subject_name)
        val tv_teacher_name = itemView.findViewById<TextView>(R.id.tv_teacher_name)
        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        val tv_order = itemView.findViewById<TextView>(R.id.tv_order)
        val iv_tdy_hw = itemView.findViewById<ImageView>(R.id.iv_tdy_hw)
        val cv_break = itemView.findViewById<CardView>(R.id.cv_break)
        val tv_break = itemView.findViewById<TextView>(R.id.tv_break)
        val tv_break_time = itemView.findViewById<TextView>(R.id.tv_break_time)
    }

    // Drops the last two characters of the given time text
    private fun removeLastChar(str: String?): String {
        // Null input throws through !!, and text shorter than two characters makes substring
        // throw.
        return str!!.substring(0, str.length - 2)
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
