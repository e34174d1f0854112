/*
 * Binds a list of LeaveHistory records to RecyclerView cards, each showing a description, a
 * formatted date range and colours chosen by status. onBindViewHolder reformats "yyyy-MM-dd" dates
 * as "dd MMM yyyy" and shows the raw string whenever parsing fails. The card is coloured by
 * matching leave_status against three fixed strings. ViewHolder looks up its four views once for
 * each inflated item_leave_history row.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.models.LeaveHistory

import de.hdodenhof.circleimageview.CircleImageView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class LeaveHistoryAdapter(private val leaveHistoryArrayList: ArrayList<LeaveHistory>?, var context: Context?) : RecyclerView.Adapter<LeaveHistoryAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val leaveHistory = leaveHistoryArrayList?.get(position)
        holder.tv_leave_desc.text = leaveHistory?.description
        val simpledateFormat = SimpleDateFormat("yyyy-MM-dd")
        var fdate: Date? = null
        var tdate: Date? = null
        try {
            // When from_date fails to parse, the exception skips the to_date parse as well, so
            // both dates fall back to their raw strings.
            fdate = simpledateFormat.parse(leaveHistory?.from_date)
            tdate = simpledateFormat.parse(leaveHistory?.to_date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val showDateFormat = SimpleDateFormat("dd MMM yyyy")
        // A leave whose from and to strings are equal shows a single date. Any other leave shows
        // both dates joined by " - ".
        if (leaveHistory?.from_date == leaveHistory?.to_date) {
            holder.tv_leave_date.text = fdate?.let { showDateFormat.format(it) } ?: leaveHistory?.from_date
        } else {
            holder.tv_leave_date.text = (fdate?.let { showDateFormat.format(it) } ?: leaveHistory?.from_date) + " - " + (tdate?.let { showDateFormat.format(it) } ?: leaveHistory?.to_date)
        }
        // "In progress" gets the primary-coloured card, white text and no icon padding. "Approved"
        // and "Declined" share the gray card, gray text and 5-pixel padding. Any other status
        // leaves whatever colours the layout or an earlier bind set, and the match is exact and
        // case-sensitive.
        if (leaveHistory?.leave_status == "In progress") {
            holder.cv_today.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
            holder.tv_leave_desc.setTextColor(context!!.resources.getColor(R.color.white))
            holder.tv_leave_date.setTextColor(context!!.resources.getColor(R.color.white))
            holder.iv_tdy.setPadding(0, 0, 0, 0)
        } else if (leaveHistory?.leave_status == "Approved") {
            holder.cv_today.setCardBackgroundColor(context!!.resources.getColor(R.color.gray))
            holder.tv_leave_desc.setTextColor(context!!.resources.getColor(R.color.text_gray))
            holder.tv_leave_date.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            holder.iv_tdy.setPadding(5, 5, 5, 5)
        } else if (leaveHistory?.leave_status == "Declined") {
            holder.cv_today.setCardBackgroundColor(context!!.resources.getColor(R.color.gray))
            holder.tv_leave_desc.setTextColor(context!!.resources.getColor(R.color.text_gray))
            holder.tv_leave_date.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            holder.iv_tdy.setPadding(5, 5, 5, 5)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_leave_history, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return leaveHistoryArrayList!!.size
    }

    /**
     * Returning the position gives every row its own view type, so a recycled holder is only
     * rebound at the position it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cv_today: CardView = itemView.findViewById(R.id.cv_today)
        val iv_tdy: CircleImageView = itemView.findViewById(R.id.iv_tdy)
        val tv_leave_desc: TextView = itemView.findViewById(R.id.tv_leave_desc)
        val tv_leave_date: TextView = itemView.findViewById(R.id.tv_leave_date)

    }

}
