/*
 * Binds ExamResult entries to RecyclerView rows that show a subject's obtained and topper marks as
 * text and on two read-only SeekBars. The constructor's state value is checked on every bind: 1
 * fills the bars and the total from the entry's marks, and any other value hides the total and
 * uses fixed bar positions. Each position is its own view type.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.models.ExamResult

import java.util.ArrayList

class ExamResultAdapter(private val examArrayList: ArrayList<ExamResult>, var context: Context?, val state: Int) :
    RecyclerView.Adapter<ExamResultAdapter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        val tv_subject: TextView = itemView.findViewById(R.id.tv_subject)
        val tv_scored: TextView = itemView.findViewById(R.id.tv_scored)
        val tv_total: TextView = itemView.findViewById(R.id.tv_total)
        val tv_score: TextView = itemView.findViewById(R.id.tv_score)
        val tv_topper: TextView = itemView.findViewById(R.id.tv_topper)
        val sb_score: SeekBar = itemView.findViewById(R.id.sb_score)
        val sb_topper: SeekBar = itemView.findViewById(R.id.sb_topper)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_subject_result, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // State 1 shows the real marks; any other state shows fixed sample progress
        if (state == 1) {
            holder.tv_total.visibility = View.VISIBLE
            holder.tv_total.text = "/" + examArrayList[position].totalMarks
            // The marks text is parsed as a double and then truncated, so "72.5" gives progress
            // 72. A null value throws from the !! check, and non-numeric text throws
            // NumberFormatException.
            holder.sb_score.progress = examArrayList[position].obtainMarks!!.toDouble().toInt()
            holder.sb_topper.progress = examArrayList[position].topperMarks!!.toDouble().toInt()
        } else {
            holder.tv_total.visibility = View.GONE
            holder.sb_score.progress = 80
            holder.sb_topper.progress = 95
        }


        // Disabled so the bars only display values and cannot be dragged.
        holder.sb_score.isEnabled = false
        holder.sb_topper.isEnabled = false





        holder.tv_subject.text = examArrayList[position].subjectName
        // The obtained marks are written both to tv_scored and to tv_score, whatever the state.
        holder.tv_scored.text = examArrayList[position].obtainMarks
        holder.tv_score.text = examArrayList[position].obtainMarks
        holder.tv_topper.text = examArrayList[position].topperMarks

    }

    override fun getItemCount(): Int {
        return examArrayList.size
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only rebound for
     * the same position and never reused for another one.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
