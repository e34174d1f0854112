/*
 * Pages a ViewPager through a list of image names, loading each one from a URL built from two
 * string resources followed by the name. Each page inflates the image_slider layout and has Glide
 * fill its image view. That inflated layout is also the key object the pager compares and removes.
 * Nothing is saved or restored across state changes.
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

class ImageSlider(private val context: Context?, private val newArrayList: List<String>) : PagerAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getCount(): Int {
        return newArrayList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This check works because instantiateItem returns the inflated layout itself as the
        // page's key.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val imageLayout = inflater.inflate(R.layout.image_slider, view, false)!!
        val imageView = imageLayout.findViewById<ImageView>(R.id.iv_school_img)
        val url = context!!.getString(R.string.s3_baseurl) + context.getString(R.string.s3_schools) + newArrayList[position]
        if (context != null) {
            Glide.with(context).load(url).into(imageView)
        }
        // Index 0 only sets the child order inside the container, because the pager places pages
        // by their positions.
        view.addView(imageLayout, 0)
        return imageLayout
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    override fun saveState(): Parcelable? {
        return null
    }

    init {
        notifyDataSetChanged()
    }

    // Forces every page to be recreated when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }


}
