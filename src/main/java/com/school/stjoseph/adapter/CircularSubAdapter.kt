/*
 * Binds a list of circular items into cards that show each title and its publish date, converted
 * from year-month-day to day, short month name and year. The constructor flag styles every card
 * the same way: primary background with white text and no icon padding when true, or gray
 * background with gray text and 7-pixel icon padding when false. Tapping a card puts the item's
 * title, description, raw publish date and attachment list in a Bundle and passes it to a new
 * CircularInnerFragment. The hosting DashBoardActivity then swaps that fragment in, so the context
 * given to the adapter must be that activity.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.fragment.CircularInnerFragment
import com.school.stjoseph.models.CircularListResponse.CircularListItem

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class CircularSubAdapter(
    private val circularItemArrayList: ArrayList<CircularListItem>,
    private val context: Context?,
    private val state: Boolean
) : RecyclerView.Adapter<CircularSubAdapter.ViewHolder>() {
     override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
         val view = LayoutInflater.from(parent.context).inflate(R.layout.item_circular, parent, false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val circularItem: CircularListItem = circularItemArrayList[position]

        // Joins the base URL resource, the section path resource and a trailing slash into one
        // string.
        val url: String = StringBuilder().append(context?.getString(R.string.s3_baseurl)).append(context?.getString(R.string.s3_classworksection_path)).append("/").append("").toString()

        // Parses publish_date as yyyy-MM-dd. A ParseException is only logged, so date stays null
        // and the date text is left empty.
        val oldFormat = SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        try {
            date = oldFormat.parse(circularItem.publish_date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // No locale is given, so the short month name follows the device's default language.
        val newFormat = SimpleDateFormat("dd MMM yyyy")

        // Both branches set all four properties, so a rebind never keeps colours or padding from
        // an earlier bind.
        if(state)
        {
            holder.cv_today.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
            holder.tv_detail.setTextColor(context!!.resources.getColor(R.color.white))
            holder.tv_date.setTextColor(context!!.resources.getColor(R.color.white))
            holder.iv_hw.setPadding(0,0,0,0)
        }
        else
        {
            holder.cv_today.setCardBackgroundColor(context!!.resources.getColor(R.color.gray))
            holder.tv_detail.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            holder.tv_date.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            holder.iv_hw.setPadding(7,7,7,7)
        }

        holder.tv_detail.text = circularItem.title
        holder.tv_date.text = if (date != null) newFormat.format(date) else ""
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("Title" , circularItem.title)
            bundle.putString("Description" , circularItem.description)
            bundle.putString("Publish_date" , circularItem.publish_date)
            // The cast lets the Bundle carry the list, and it throws if the list is non-null but
            // not Serializable.
            bundle.putSerializable("attachmentsList", circularItem.attachmentsList as Serializable?)

            val attachmentsFragment = CircularInnerFragment()
            attachmentsFragment.arguments = bundle

            (context as DashBoardActivity).replaceFragment(attachmentsFragment)
        }
    }

    override fun getItemCount(): Int {
        return circularItemArrayList.size
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView never gives one
     * position a holder built for another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The card, icon, title and date views are looked up once per holder, and the date reuses the
     * tv_submission id.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
          val cv_today = itemView.findViewById(R.id.cv_today) as CardView
        val iv_hw = itemView.findViewById(R.id.iv_circle) as ImageView
        val tv_detail = itemView.findViewById(R.id.tv_detail) as TextView
        val tv_date = itemView.findViewById(R.id.tv_submission) as TextView
      }
}
