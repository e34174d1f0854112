/*
 * Lists syllabus subjects, each row showing the subject name, the covered percentage as text, and
 * a disabled SeekBar set to that percentage. Rows whose selctedItem flag is true are coloured
 * colorPrimary, and the rest use text_color. Row taps go to the AddTouchListen set through
 * setOnClickListen and are ignored until one is set. The adapter never changes selection itself,
 * so the listener has to update the flags and refresh the list.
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
import com.school.stjoseph.models.SyllabusSubject

import java.util.ArrayList

class SyllabusSubjectAdapter(private val subjectArrayList: ArrayList<SyllabusSubject>, var context: Context?) :
    RecyclerView.Adapter<SyllabusSubjectAdapter.ViewHolder>() {

    /**
     * Stays null until setOnClickListen is called; the safe call in the click handler drops taps
     * until then.
     */
    private var addTouchListen: AddTouchListen? = null

    interface AddTouchListen {
        fun onTouchClick(position: Int)
    }

    /**
     * One view type per position, so holders are never reused across positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_syllabus_subject, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // selctedItem is read with !!, so a null flag throws NullPointerException.
        if (subjectArrayList[position].selctedItem!!){

            holder.tv_subject.setTextColor(context!!.resources.getColor(R.color.colorPrimary))
            holder.tv_covered.setTextColor(context!!.resources.getColor(R.color.colorPrimary))

        }else {

            holder.tv_subject.setTextColor(context!!.resources.getColor(R.color.text_color))
            holder.tv_covered.setTextColor(context!!.resources.getColor(R.color.text_color))

        }

        // Disabled so the bar only shows progress and cannot be dragged.
        holder.sb_cover.isEnabled = false
        holder.tv_subject.text = subjectArrayList[position].subjectName
        // The raw string gets a "%" appended, so "45.5" shows as "45.5%".
        holder.tv_covered.text = subjectArrayList[position].subjectCovered+"%"
        // The string is parsed as a Double and then truncated, so "45.5" becomes 45. Text that is
        // not a number throws NumberFormatException.
        holder.sb_cover.progress = subjectArrayList[position].subjectCovered!!.toDouble().toInt()

        // Passes the position captured at bind time; after inserts or removals without a rebind it
        // can differ from the row's current index.
        holder.itemView.setOnClickListener {
            addTouchListen?.onTouchClick(position)
        }

    }

    override fun getItemCount(): Int {
        return subjectArrayList.size
    }

    /**
     * Replaces any earlier listener; only one receives taps.
     */
    fun setOnClickListen(addTouchListen: AddTouchListen) {
        this.addTouchListen = addTouchListen
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tv_subject = itemView.findViewById<TextView>(R.id.tv_subject)
        val tv_covered = itemView.findViewById<TextView>(R.id.tv_covered)
        val sb_cover = itemView.findViewById<SeekBar>(R.id.sb_cover)

    }
}
