/*
 * Binds diary entries to item_diary rows and turns taps into fragment swaps on the hosting
 * DashBoardActivity. Each bind uses the entry's boolean flags to show or hide the classwork,
 * homework and assignment links. It uses the entry's state to choose the fragment a row tap opens
 * and where the time text comes from: a range parsed from the date string, or the first period
 * timing. The context must be a DashBoardActivity for any tap to work, and it is read as non-null
 * whenever time text is built.
 */
package com.school.stjoseph.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.fragment.AssignmentFragment
import com.school.stjoseph.fragment.CircularFragment
import com.school.stjoseph.fragment.ClassworkFragment
import com.school.stjoseph.fragment.EventFragment
import com.school.stjoseph.fragment.ExamScheduleFragment
import com.school.stjoseph.fragment.HomeworkFragment
import com.school.stjoseph.models.DiaryListResponse

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class DiaryAdapter(
        val diaryDetailsLists: ArrayList<DiaryListResponse.DiaryData>,
        var context: Context?
) : RecyclerView.Adapter<DiaryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_diary, parent, false)
        return ViewHolder(v)
    }

    /**
     * Each bind sets visibility, listeners and text again, and the listeners set here replace
     * those from any earlier bind of the same holder.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        val diaryData = diaryDetailsLists[position]
        if (diaryDetailsLists[position].classwork) {
            holder.tv_classwork.visibility = View.VISIBLE
        } else {
            holder.tv_classwork.visibility = View.GONE
        }

        if (diaryDetailsLists[position].homework) {
            holder.tv_homework.visibility = View.VISIBLE
        } else {
            holder.tv_homework.visibility = View.GONE
        }

        if (diaryDetailsLists[position].assignment) {
            holder.tv_assignment.visibility = View.VISIBLE
        } else {
            holder.tv_assignment.visibility = View.GONE
        }

        // Only states 1, 2 and 3 change the period and time views; any other state leaves the
        // visibility they already had from the layout or from a prior bind.
        if (diaryDetailsLists[position].state == 1) {
            holder.tv_period.visibility = View.GONE
            holder.tv_time.visibility = View.GONE
        } else if (diaryDetailsLists[position].state == 2) {
            holder.tv_period.visibility = View.GONE
            holder.tv_time.visibility = View.GONE
        } else if (diaryDetailsLists[position].state == 3) {
            holder.tv_period.visibility = View.VISIBLE
            holder.tv_time.visibility = View.VISIBLE
        }

        // diaryData is captured, so a tap acts on the entry bound now, and a state other than 1, 2
        // or 3 makes the tap do nothing; the cast throws if context is null or not a
        // DashBoardActivity.
        holder.itemView.setOnClickListener {
            if (diaryData.state == 1) {
                val fragment: Fragment = CircularFragment()
                (context as DashBoardActivity).replaceFragment(fragment)
            } else if (diaryData.state == 2) {
                val fragment: Fragment = EventFragment()
                (context as DashBoardActivity).replaceFragment(fragment)
            } else if (diaryData.state == 3) {
                val fragment: Fragment = ExamScheduleFragment()
                (context as DashBoardActivity).replaceFragment(fragment)
            }
        }
        // These three links open the same fragment for every entry and pass nothing from diaryData
        // to it.
        holder.tv_classwork.setOnClickListener {
            val fragment: Fragment = ClassworkFragment()
            (context as DashBoardActivity).replaceFragment(fragment)
        }
        holder.tv_homework.setOnClickListener {
            val fragment: Fragment = HomeworkFragment()
            (context as DashBoardActivity).replaceFragment(fragment)
        }
        holder.tv_assignment.setOnClickListener {
            val fragment: Fragment = AssignmentFragment()
            (context as DashBoardActivity).replaceFragment(fragment)
        }

        holder.tv_teacher_name.text = diaryData.teacherName
        holder.tv_subject_name.text = diaryData.title

        if (diaryData.state == 3) {
            // Start and end date-times are joined by " & "
            val dateStr = diaryData.date!!.split(" & ")
            var dateStart: Date? = null
            var dateEnd: Date? = null
            val dateTimeParser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // If parsing fails, the dates stay null and the time text is not set.
            try {
                dateStart = dateTimeParser.parse(dateStr[0])
                dateEnd = dateTimeParser.parse(dateStr[1])
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // hh is the 12-hour clock and no AM/PM marker is printed, so a start of 14:30:00 shows
            // as 02:30.
            val sdf = SimpleDateFormat("hh:mm")
            // This hides the period view even though the state check above made it visible, so
            // state 3 rows show only the time.
            holder.tv_period.visibility = View.GONE
            if (dateStart != null && dateEnd != null) {
                holder.tv_time.text = (sdf.format(dateStart) + context!!.getString(R.string.str_to) + sdf.format(dateEnd))
            }
        } else if (diaryData.periodTiming != null) {
            val periodTimingList: ArrayList<DiaryListResponse.PeriodTiming>? = diaryData.periodTiming
            if (periodTimingList != null && periodTimingList.size > 0) {
                holder.tv_period.text = periodTimingList[0].period
                // Each time loses its last two characters before the str_to text and a space join
                // the two halves; a six-character start_time keeps its first four.
                val tv_time: String = removeLastChar(periodTimingList[0].start_time) + context!!.getString(R.string.str_to) + " " + removeLastChar(periodTimingList[0].end_time)
                holder.tv_time.text = tv_time
            }
        }
    }

    override fun getItemCount(): Int {
        return diaryDetailsLists.size
    }

    // Drops the last two characters of the given string
    private fun removeLastChar(str: String?): String {
        // A null argument throws at the !!, and a string shorter than two characters throws
        // because the end index becomes negative.
        return str!!.substring(0, str.length - 2)
    }

    /**
     * Looks up each row view once per holder, so later binds reuse the references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tv_subject_name: TextView = itemView.findViewById(R.id.tv_subject_name)
        val tv_teacher_name: TextView = itemView.findViewById(R.id.tv_teacher_name)
        val tv_period: TextView = itemView.findViewById(R.id.tv_period)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_classwork: TextView = itemView.findViewById(R.id.tv_classwork)
        val tv_homework: TextView = itemView.findViewById(R.id.tv_homework)
        val tv_assignment: TextView = itemView.findViewById(R.id.tv_assignment)
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only at the same position and creates a new one for each new position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
