/*
 * Lists chat contacts in a RecyclerView, one item_chat_contact row per ChatDetail, with a name, an
 * optional role line and a circular avatar loaded by Glide. Every access to studentsArrayList uses
 * !!, so the list must be non-null whenever the adapter is asked for its count or for a row.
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
import com.school.stjoseph.models.ChatDetail

import de.hdodenhof.circleimageview.CircleImageView

class ChatDetailAdapter(
    var studentsArrayList: ArrayList<ChatDetail>? = ArrayList(),
    val context: Context
) :
    RecyclerView.Adapter<ChatDetailAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_contact, parent, false)
        return ViewHolder(v)
    }

    override fun getItemViewType(position: Int): Int {
        // Because each position is its own view type, a row view is only reused for the position
        // it was created for.
        return position
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The circular shape drawable is shown while the avatar loads and also when loading fails.
        val options = RequestOptions()
            .placeholder(R.drawable.circular_shape)
            .error(R.drawable.circular_shape)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
        holder.tv_chat_name.text = studentsArrayList!!.get(position).userName
        // The comparison is case-sensitive. Any role other than exactly "Teacher" shows a detail
        // line such as "Parent of <studentName>", while teachers get the line hidden.
        if (!studentsArrayList!!.get(position).userRole.equals("Teacher")) {
            holder.tv_chat_detail.visibility = android.view.View.VISIBLE
            holder.tv_chat_detail.text =
                studentsArrayList!!.get(position).userRole + " of " + studentsArrayList!!.get(
                    position
                ).studentName
        } else {
            // GONE rather than INVISIBLE, so a teacher row takes up no space for the missing line.
            holder.tv_chat_detail.visibility = android.view.View.GONE
        }

        Glide.with(context)
            .load(studentsArrayList!!.get(position).userImage)
            .apply(options).into(holder.iv_profile)

    }

    override fun getItemCount(): Int {
        return studentsArrayList!!.size
    }

    /**
     * Looks up the three child views once, when the row is created.
     */
    class ViewHolder( itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var iv_profile: CircleImageView = itemView.findViewById<CircleImageView>(R.id.iv_profile)
        var tv_chat_name: TextView = itemView.findViewById<TextView>(R.id.tv_chat_name)
        var tv_chat_detail: TextView = itemView.findViewById<TextView>(R.id.tv_chat_detail)

    }
}
