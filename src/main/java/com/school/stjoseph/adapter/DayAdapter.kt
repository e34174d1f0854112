/*
 * Lists Day items as rows of day names, showing a row's marker image only when its id equals 1.
 * Row taps are forwarded to an AddTouchListen registered through setOnClickListen.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.models.Day

import java.util.ArrayList

class DayAdapter(private val dayList: ArrayList<Day>, var context:Context?) : RecyclerView.Adapter<DayAdapter.ViewHolder>() {

    private var addTouchListen: AddTouchListen? = null

    /**
     * Each position gets its own view type, so a holder is only reused for the position it was
     * created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_day, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tv_day.text = dayList[position].day
        println("kdsdfhdksjhf ==> " +dayList[position].id)
        // A null id and any id other than 1 both hide the marker with INVISIBLE, which keeps its
        // space in the row layout.
        if(dayList[position].id!=null){
            if (dayList[position].id == 1) {
                holder.iv_day.visibility = View.VISIBLE
            } else {
                holder.iv_day.visibility = View.INVISIBLE
            }
        }else{
            holder.iv_day.visibility = View.INVISIBLE
        }
        // The position is captured at bind time; with no listener registered, the safe call makes
        // a tap do nothing.
        holder.itemView.setOnClickListener { addTouchListen?.onTouchClick(position) }

 }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setOnClickListen(addTouchListen: AddTouchListen) {
        this.addTouchListen = addTouchListen
    }

    override fun getItemCount(): Int {
        return dayList.size
    }


    /**
     * Receives the adapter position of a tapped row.
     */
    interface AddTouchListen {
        fun onTouchClick(position: Int)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_day: LinearLayout = itemView.findViewById(R.id.ll_day)
        val iv_day: ImageView = itemView.findViewById(R.id.iv_day)
        val tv_day: TextView = itemView.findViewById(R.id.tv_day)
    }
}
