/*
 * Lists fee entries in a RecyclerView. Each row shows the fee type name, the amount with a rupee
 * prefix, and a disabled checkbox that is ticked unless the status is "Pending". Row taps go to
 * the AddTouchListen registered through setOnClickListen. Until one is registered, taps do
 * nothing.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.models.FeesDetailResponse

import java.util.ArrayList

class FeesAdapter(val feesArrayList: ArrayList<FeesDetailResponse.FeesDetails>, var context: Context?) : RecyclerView.Adapter<FeesAdapter.ViewHolder>() {

    private var addTouchListen: AddTouchListen? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        val rlFees: RelativeLayout = itemView.findViewById(R.id.rl_fees)
        val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        val tv_terms: TextView = itemView.findViewById(R.id.tv_terms)
        val tv_amount: TextView = itemView.findViewById(R.id.tv_amount)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_fees, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pos = position

        val feesDetails: FeesDetailResponse.FeesDetails = feesArrayList[position]
        holder.checkbox.isEnabled = false
        // Only the exact, case-sensitive "Pending" leaves the box unchecked. Any other status
        // value ticks it.
        if (feesDetails.paid_status.equals("Pending")) {
            holder.checkbox.isChecked = false
        } else {
            holder.checkbox.isChecked = true
        }
        holder.tv_terms.text = feesDetails.feesTypeName
        holder.tv_amount.text = "₹ " + feesDetails.total_amount

        // The tap reports the position captured when this row was last bound.
        holder.itemView.setOnClickListener {
            addTouchListen?.onTouchClick(pos)
        }


    }

    override fun getItemCount(): Int {
        return feesArrayList.size
    }


    fun setOnClickListen(addTouchListen: AddTouchListen) {
        this.addTouchListen = addTouchListen

    }

    /**
     * Each position gets its own view type, so holders are not shared between rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Callback for row taps. It receives the bound position of the tapped row.
     */
    interface AddTouchListen {
        fun onTouchClick(position: Int)
    }


}
