/*
 * Supplies ViewPager pages that each show one image, fetched with Glide from a URL built from
 * string resources plus a file name taken from newArrayList. Each page object is the inflated view
 * itself, so isViewFromObject compares by equality and destroyItem removes that same view.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.school.stjoseph.R

import java.util.ArrayList

class CustomPagerAdapter(private val context: Context?,private val newArrayList:ArrayList<String>) : PagerAdapter() {


    private val inflater: LayoutInflater



    init {
        this.inflater = LayoutInflater.from(context)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return newArrayList.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val myImageLayout = inflater.inflate(R.layout.item_news_image, view, false)!!
        val myImage = myImageLayout.findViewById<ImageView>(R.id.iv_feed)
        // For a name "a.jpg" the URL is the base URL, then the feeds path, then "/a.jpg".
        val url = context!!.getString(R.string.s3_baseurl) + context.getString(R.string.s3_feeds_path) + "/" + newArrayList[position]
        println("feedListResponse ==> $url")
        if (context != null) {
            Glide.with(context).load(url).into(myImage)
        }
        // The page is inserted at child index 0 of the container, and the same view is returned as
        // the page key.
        view.addView(myImageLayout, 0)
        return myImageLayout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * No page state is saved or restored.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun saveState(): Parcelable? {
        return null
    }

    /**
     * POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged, so
     * any change to newArrayList is shown.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
