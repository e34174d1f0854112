/*
 * Shows testimonial cards from a list of SchoolDetails.testimonials in a RecyclerView.
 * onCreateViewHolder inflates item_testimonial, ViewHolder looks up its views once, and
 * onBindViewHolder fills them for each position. With type "1" a card shows a two-line preview, or
 * a placeholder when statusTest is not 1, and a tap sends the host DashBoardActivity to
 * TestimonialFragment. Any other type shows the text, name and rating with no preview limit here.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.fragment.TestimonialFragment
import com.school.stjoseph.models.SchoolDetails

import java.util.ArrayList

class TestimonicalAdapter(
    private val testArrayList: ArrayList<SchoolDetails.testimonials>,
    private val context: Context?,
    private val type: String,
    private val viewState: Boolean
) : RecyclerView.Adapter<TestimonicalAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_testimonial, parent, false)
        return ViewHolder(v)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val testimonialsData = testArrayList[position]
        // This is the whole screen width from system metrics, not the parent's width. For example,
        // a 1080 px screen gives a 930 px card when viewState is true.
        val displayMetrics = Resources.getSystem().displayMetrics
        var itemWidth = displayMetrics.widthPixels
        val params = holder.cv_testimonial.layoutParams
        // When viewState is false, the width from the inflated layout is left as it is.
        if (viewState) {
            itemWidth -= 150
            params.width = itemWidth
            holder.cv_testimonial.layoutParams = params
        }

        if (type == "1") {

            holder.tv_testimonial_desc.setLines(2)
            holder.tv_testimonial_desc.ellipsize = TextUtils.TruncateAt.END

            // Only statusTest equal to 1 fills in the content. Any other value hides it with
            // INVISIBLE, so the card keeps its size, and shows tv_testimonial_none on a dark card.
            if (testimonialsData.statusTest == 1) {
                holder.cv_testimonial.setCardBackgroundColor(context?.resources!!.getColor(R.color.white))
                holder.tv_testimonial_desc.visibility = View.VISIBLE
                holder.tv_parent_name.visibility = View.VISIBLE
                holder.rb_testimonial.visibility = View.VISIBLE
                holder.tv_testimonial_none.visibility = View.INVISIBLE
                holder.tv_testimonial_desc.text = testimonialsData.Testimonial
                holder.tv_parent_name.text = testimonialsData.Name
                holder.rb_testimonial.rating = testimonialsData.Rating.toFloat()
            } else {
                holder.tv_testimonial_desc.visibility = View.INVISIBLE
                holder.tv_parent_name.visibility = View.INVISIBLE
                holder.rb_testimonial.visibility = View.INVISIBLE
                holder.tv_testimonial_none.visibility = View.VISIBLE
                holder.cv_testimonial.setCardBackgroundColor(context?.resources!!.getColor(R.color.colorPrimaryDark))
            }

            // The cast needs the context to be a DashBoardActivity, and each tap builds a new
            // TestimonialFragment.
            holder.itemView.setOnClickListener {
                val nextFrag = TestimonialFragment()
                (context as DashBoardActivity).replaceFragment(nextFrag)

            }


        } else {

            holder.cv_testimonial.setCardBackgroundColor(context?.resources!!.getColor(R.color.white))
            holder.tv_testimonial_desc.text = testimonialsData.Testimonial
            holder.tv_parent_name.text = testimonialsData.Name
            // Rating is converted to Float because RatingBar takes a float value.
            holder.rb_testimonial.rating = testimonialsData.Rating.toFloat()

        }


    }

    /**
     * Returning the position gives every item its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return testArrayList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val cv_testimonial: CardView = itemView.findViewById(R.id.cv_testimonial)
        val tv_testimonial_none: TextView = itemView.findViewById(R.id.tv_testimonial_none)
        val tv_testimonial_desc: TextView = itemView.findViewById(R.id.tv_testimonial_desc)
        val tv_parent_name: TextView = itemView.findViewById(R.id.tv_parent_name)
        val rb_testimonial: RatingBar = itemView.findViewById(R.id.rb_testimonial)


    }
}
