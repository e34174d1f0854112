/*
 * Shows the users who liked a feed item, one row each with an avatar and a first name. The avatar
 * URL is built from string resources. It starts with the S3 base URL, then adds an employee or
 * student path chosen by like_user_type, then "/" and the emp_photo of the first user-detail
 * entry. Glide loads that URL with a circular placeholder and error drawable.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.models.FeedLikeListResponse

class NewsLikeAdapter(
    private val newsLikeArrayList: ArrayList<FeedLikeListResponse.FeedClapsList>,
    var context: Context?
) : RecyclerView.Adapter<NewsLikeAdapter.ViewHolder>() {
    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listData = newsLikeArrayList[position]

        val options = RequestOptions()
            .placeholder(R.drawable.circular_shape)
            .error(R.drawable.circular_shape)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
        // Any like_user_type other than "teachers" or "parents" leaves the URL as an empty string.
        var imageURL = ""
        if (listData.like_user_type.equals("teachers"))
            // Both branches read emp_photo from the first detail entry, so feedLikedByUserDetails
            // must be non-null and non-empty. Only the middle path segment differs.
            imageURL = context!!.getString(R.string.s3_baseurl)+ context!!.getString(R.string.s3_employee)+"/"+listData.feedLikedByUserDetails!![0].emp_photo
        else if(listData.like_user_type.equals("parents"))
            imageURL = context!!.getString(R.string.s3_baseurl)+ context!!.getString(R.string.s3_student_path)+"/"+listData.feedLikedByUserDetails!![0].emp_photo

        // The request is cached on disk with DiskCacheStrategy.ALL at high priority, the same
        // options the chat list uses.
        Glide.with(context!!).load(imageURL).apply(options).into(holder.iv_profile)

        // The shown name is the fname of the same first detail entry.
        holder.tv_name.text = listData.feedLikedByUserDetails!![0].fname



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_news_like, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = newsLikeArrayList.size

    /**
     * The avatar and name views are looked up once per holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_profile: ImageView = itemView.findViewById(R.id.iv_profile)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)


    }


}
