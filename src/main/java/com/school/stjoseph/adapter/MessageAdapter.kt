/*
 * Shows a fixed-size list of chat rows, each of which opens the message window when tapped. Rows
 * carry no bound data, so every row looks the same.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.R
import com.school.stjoseph.activity.MessageWindowActivity

class MessageAdapter(
    private val MsgArrayList: ArrayList<String>?,
    var context: Context?
) :
    RecyclerView.Adapter<MessageAdapter.ViewHolder>() {

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val name = MsgArrayList?.get(position)

        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(context, MessageWindowActivity::class.java)
                // CLEAR_TOP brings an existing MessageWindowActivity forward by closing any
                // activities above it in the task.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                context?.startActivity(intent)

            }
        })
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(R.layout.item_chat, parent, false)
        return ViewHolder(view)
    }

    /**
     * The row count is at most 10 and never exceeds the list size.
     */
    override fun getItemCount(): Int {
        // For example, 3 messages give 3 rows, 25 give 10, and a null list falls back to 10.
        return minOf(10, MsgArrayList?.size ?: 10)
    }


    /**
     * Each position gets its own view type, so RecyclerView never reuses a holder from one
     * position for another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
