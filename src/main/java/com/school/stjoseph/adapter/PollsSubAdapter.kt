package com.school.stjoseph.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.fragment.PollsViewFragment
import com.school.stjoseph.models.PollsResultListResponse

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Adapter that lists the polls of a category.
 * @param cwArrayList will refer to the list of polls to show.
 * @param context will refer to the hosting DashBoardActivity.
 * @param state selects the primary coloured (true) or the gray (false) look of the items
 */
class PollsSubAdapter(private val cwArrayList: ArrayList<PollsResultListResponse.GetPolls>,
                      private val context: Context?
                    , val state:Boolean):
        RecyclerView.Adapter<PollsSubAdapter.ViewHolder>(){

    /**
     * Binds one poll row: the card colours follow state, the seekbar shows categoryPercentage
     * truncated to an Int (for example "66.7" gives progress 66 while the label reads "66.7%"),
     * and the date is reformatted from yyyy-MM-dd to dd MMM yyyy (for example 2020-05-13 becomes
     * 13 May 2020).
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //Assign the particular adapter position value to cwStaticArrayList
        val cwStaticArrayList: PollsResultListResponse.GetPolls = cwArrayList[position]

        //publish_date string convert to  date format assign the publishDate
        val simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd")
        // Stays null when publish_date cannot be parsed as yyyy-MM-dd.
        var publishDate: Date? = null
        try {
            //Date when the poll published in string format orgDate
            val orgDate = cwStaticArrayList.publish_date
            //Date when the poll published in string format changing to data format
            publishDate = simpleDateFormat1.parse(orgDate)
        } catch (e: ParseException) {
            // A parse failure is only logged, so binding continues with publishDate still null.
            e.printStackTrace()
        }

        //Date changing the format as 13 May 2020
        val simpleDate = SimpleDateFormat("dd MMM yyyy")

        //CPolls page color change check state is true and color change as per requirement
        if (state){
            // context is dereferenced with !!, so this adapter needs a non-null context to bind
            // any row.
            holder.cv_polls.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
            holder.tv_polls_name.setTextColor(context.resources.getColor(R.color.white))
            holder.tv_votes.setTextColor(context.resources.getColor(R.color.white))
            holder.tv_percentage.setTextColor(context.resources.getColor(R.color.white))
            holder.tv_polls_date.setTextColor(context.resources.getColor(R.color.white))
            holder.sb_polls.progressDrawable = context.resources.getDrawable(R.drawable.dark_seekbar)
        }else{
            // Gray look for state == false; each view is recoloured on every bind, so a reused
            // holder never keeps the other look.
            holder.cv_polls.setCardBackgroundColor(context!!.resources.getColor(R.color.gray))
            holder.tv_polls_name.setTextColor(context.resources.getColor(R.color.text_gray))
            holder.tv_votes.setTextColor(context.resources.getColor(R.color.text_gray_2))
            holder.tv_percentage.setTextColor(context.resources.getColor(R.color.text_gray_2))
            holder.tv_polls_date.setTextColor(context.resources.getColor(R.color.text_gray_2))
            holder.sb_polls.progressDrawable = context.resources.getDrawable(R.drawable.gray_seekbar)
        }

        //Seekbar is disabled bcoz user can't able to slide
        holder.sb_polls.isEnabled = false

        //holder is assigned the name
        holder.tv_polls_name.text = cwStaticArrayList.categoryName

        //holder is assigned the number of votes
        holder.tv_votes.text = ""+cwStaticArrayList.categoryNoOfVotes + context!!.getString(R.string.str_votes)

        //holder is assigned with respective percentage
        holder.sb_polls.progress = cwStaticArrayList.categoryPercentage.toString().toDouble().toInt()

        //holder is assigned with percentage sign
        holder.tv_percentage.text = cwStaticArrayList.categoryPercentage.toString() + "%"

        //holder assing with publish date of the poll
        holder.tv_polls_date.text = publishDate?.let { simpleDate.format(it) } ?: ""

        //Move to poll view while click
        holder.itemView.setOnClickListener {
            // A fresh fragment is built per click, carrying the category id under the key
            // "PollsSelectedID".
            val pollsViewFragment = PollsViewFragment()
            val bundle = Bundle()
            val pollID = cwStaticArrayList.poll_category_id
            // poll_category_id is asserted non-null here and is read only when the row is clicked,
            // not when it is bound.
            bundle.putInt("PollsSelectedID", pollID!!)
            pollsViewFragment.arguments = bundle
            (context as DashBoardActivity).replaceFragment(pollsViewFragment)
        }

    }

    //Inflate the layout with required resources and methods

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_polls, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return cwArrayList.size
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    //View holder sets the values from each assigned view from the XML
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These ids must all exist in item_polls, or findViewById fails when the holder is
         * created.
         */
        val cv_polls: CardView = itemView.findViewById(R.id.cv_polls)
        val iv_circle: ImageView = itemView.findViewById(R.id.iv_circle)
        val tv_polls_name: TextView = itemView.findViewById(R.id.tv_polls_name)
        val tv_votes: TextView = itemView.findViewById(R.id.tv_votes)
        val sb_polls: SeekBar = itemView.findViewById(R.id.sb_polls)
        val tv_percentage: TextView = itemView.findViewById(R.id.tv_percentage)
        val tv_polls_date: TextView = itemView.findViewById(R.id.tv_polls_date)

    }
}
