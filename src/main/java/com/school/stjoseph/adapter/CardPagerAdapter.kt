/*
 * Shows one swipeable student card per page in a ViewPager, filling each card from a CardItem and
 * loading the student photo with Glide. mData and mViews are index-aligned lists: addCardItem
 * appends an item with an empty view slot, instantiateItem fills that slot with the inflated card,
 * and destroyItem empties it again. getCardViewAt therefore only has a card for pages that are
 * currently instantiated. Tapping any card opens a ProfileFragment through the hosting
 * DashBoardActivity.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.fragment.ProfileFragment
import com.school.stjoseph.models.CardItem
import com.school.stjoseph.utils.CardAdapter

class CardPagerAdapter(val context: Context?) : PagerAdapter(), CardAdapter {
    /**
     * Card data in page order; its size is the page count.
     */
    private val mData: MutableList<CardItem>
    /**
     * Holds the live CardView for each page index, or null while that page is not instantiated.
     */
    private val mViews: MutableList<CardView?>
    /**
     * Stays 0 until the first card is inflated, then holds that card's elevation for every later
     * card.
     */
    private var mBaseElevation = 0f
    fun addCardItem(item: CardItem) {
        // Appending the null slot first keeps mViews the same length as mData, so the set calls in
        // instantiateItem and destroyItem have a valid index.
        mViews.add(null)
        mData.add(item)
    }

    override fun getBaseElevation(): Float {
        return mBaseElevation
    }

    override fun getCardViewAt(position: Int): CardView {
        // Callers may only ask for a page that is instantiated; for any other position the slot is
        // null and the !! throws.
        return mViews[position]!!
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The inflated root view is returned as the page key, which isViewFromObject matches by
        // identity.
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.student_item, container, false)
        container.addView(view)
        val cardView = view.findViewById<CardView>(R.id.cv_student)
        val photoImage = view.findViewById<ImageView>(R.id.iv_profile)
        val tv_student_name = view.findViewById<TextView>(R.id.tv_student_name)
        val tv_class = view.findViewById<TextView>(R.id.tv_class)
        val tv_div = view.findViewById<TextView>(R.id.tv_div)
        val tv_class_teach_name = view.findViewById<TextView>(R.id.tv_class_teach_name)
        // The first and last name are joined by a single space.
        tv_student_name.text = mData.get(position).fname + " " + mData.get(position).lname
        tv_class.text = mData.get(position).className
        tv_div.text = mData.get(position).section
        tv_class_teach_name.text = mData.get(position).classTeacherName

        val options = RequestOptions()
            .placeholder(R.drawable.ic_user)
            .error(R.drawable.ic_user)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
        // The photo URL is the base URL resource, then the student path resource, a slash and the
        // item's photo file name.
        val image_url = (context?.getString(R.string.s3_baseurl)
                + context?.getString(R.string.s3_student_path) + "/"
                + mData.get(position).student_photo)

        context?.let {
            Glide.with(it).load(image_url).apply(options)
                .into(photoImage)
        }
        // Example: if the first card has elevation 4, every card gets a maximum elevation of 8.
        if (mBaseElevation == 0f) {
            mBaseElevation = cardView.cardElevation
        }
        cardView.setMaxCardElevation(mBaseElevation * 2)
        mViews.set(position, cardView)
        cardView.setOnClickListener(View.OnClickListener {
            var fragment: ProfileFragment?
            fragment = ProfileFragment()
            (context as DashBoardActivity).replaceFragment(fragment)
        })
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        // Clearing the slot keeps getCardViewAt from returning a view that is no longer attached.
        mViews.set(position, null)
    }

    private fun bind(item: CardItem, view: View) {
    }

    init {
        mData = ArrayList<CardItem>()
        mViews = ArrayList<CardView?>()
    }
}
