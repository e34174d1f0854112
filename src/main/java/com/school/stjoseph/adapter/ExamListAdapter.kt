/*
 * Lists subjects with their exam dates and rewrites each date from year-month-day digits into day,
 * short month name and year. Binding parses the Subject's date and shows the raw text when parsing
 * fails.
 */
package com.school.stjoseph.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.models.Subject

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class ExamListAdapter(
        private val subjectArrayList: ArrayList<Subject>,
        var context: Context?
) :
    RecyclerView.Adapter<ExamListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_subject, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        var date: Date? = null
        // Both formatters use the default locale, so the month name printed by d2 follows the
        // device language; for example, month 03 prints as Mar in English.
        var sdf = SimpleDateFormat("yyyy-MM-dd")
        // On a parse failure date stays null, and the raw date string is shown instead.
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range value such as month 13
            // rolls into the next year instead of failing.
            date = sdf.parse(subjectArrayList[position].date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val d2 = SimpleDateFormat("dd MMM yyyy")
        holder.tv_subject.text = (subjectArrayList[position].subjectName)
        holder.tv_date.text = if (date != null) d2.format(date) else subjectArrayList[position].date
    }

    override fun getItemCount(): Int {
        return subjectArrayList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_subject: TextView = itemView.findViewById(R.id.tv_subject)
        val tv_date: TextView = itemView.findViewById(R.id.tv_date)
    }

    /**
     * Every row has its own view type, so each holder is created for one position and reused only
     * there.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
