/*
 * Shows exams one per row, with the exam name and an icon, and reports row taps by position to a
 * listener set from outside. Binding reads each Exam and shows the icon only when its id equals 1;
 * a tap calls the registered AddTouchListen, if one is set.
 */
package com.school.stjoseph.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.models.Exam

import java.util.ArrayList

class ExamAdapter(
    private val examList: ArrayList<Exam>,
    var context: Context?
) : RecyclerView.Adapter<ExamAdapter.ViewHolder>() {

    /**
     * Stays null until setOnClickListen is called, and the safe call ignores taps made before
     * then.
     */
    private var addTouchListen: AddTouchListen? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_exam, parent, false)
        return ViewHolder(v)
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tv_exam.text = (examList[position].exam)
        println("kdsdfhdksjhf ==> ${examList[position].id}")

        // INVISIBLE keeps the icon's space, so rows line up whether or not the icon shows.
        if (examList[position].id != 1) {
            holder.iv_exam.visibility = View.INVISIBLE
        } else {
            holder.iv_exam.visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            // The listener gets the position captured at bind time.
            addTouchListen?.onTouchClick(position)
        }
    }

    fun setOnClickListen(addTouchListen: AddTouchListen) {
        this.addTouchListen = addTouchListen
    }

    interface AddTouchListen {
        fun onTouchClick(position: Int)
    }

    override fun getItemCount(): Int {
        return examList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_exam: LinearLayout = itemView.findViewById(R.id.ll_exam)
        val iv_exam: ImageView = itemView.findViewById(R.id.iv_exam)
        val tv_exam: TextView = itemView.findViewById(R.id.tv_exam)
    }

    /**
     * Each position gets its own view type, so holders are never shared between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
