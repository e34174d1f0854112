/*
 * Shows a list of management entries as rows, each with a circular photo, a name and a role. Glide
 * loads each photo from a URL built from two string resources and the entry's image name. The list
 * and the context must be non-null before the list is shown, because every read of either goes
 * through !!.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.models.SchoolDetails

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

/**
 * The list and the context are nullable here, but the adapter reads both with !!, so a null in
 * either throws once the RecyclerView asks for a count or binds a row.
 */
class ManagementAdapter (private val ManageArrayList: ArrayList<SchoolDetails.Management>?, var context:Context?) : RecyclerView.Adapter<ManagementAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_management, parent, false)
            return ViewHolder(v)
        }

        /**
         * Each position gets its own view type, so the RecyclerView never gives a row's holder to
         * a row at another position; onCreateViewHolder ignores the type and always inflates the
         * same layout.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }
        override fun getItemCount(): Int {
            return ManageArrayList!!.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val management = ManageArrayList!![position]
            val options = RequestOptions().placeholder(R.drawable.circular_shape).error(R.drawable.circular_shape)
                .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
            // The URL is the base URL resource, then the schools path resource, then the image
            // name, joined with no separator, so any slash must already be in those strings; a
            // null image name is added as the text "null".
            val url_school= context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_schools) + management.image
            println("url school ==> $url_school")

            // Glide shows circular_shape while the image loads and again if loading fails, and
            // with DiskCacheStrategy.ALL it caches both the downloaded data and the resized
            // result.
            Glide.with(context!!).load(url_school).apply(options).into(holder.iv_profile)

            holder.tv_profile_name.text = management.name
            // The roll field fills the position label.
            holder.tv_profile_position.text = management.roll


        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iv_profile= itemView.findViewById<CircleImageView>(R.id.iv_profile)
            val tv_profile_name= itemView.findViewById<TextView>(R.id.tv_profile_name)
            val tv_profile_position= itemView.findViewById<TextView>(R.id.tv_profile_position)
        }

    }
