/*
 * Inflates one item_chat_message row per message string. Every position gets its own view type,
 * and the holder keeps no references to child views.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R

class MessageWindowAdapter(
    private val MsgWindowArrayList: ArrayList<String>?,
    var context: Context?,
    userID: String?
) : RecyclerView.Adapter<MessageWindowAdapter.ViewHolder>() {

    /**
     * The message for the position is fetched with a null-safe get, which returns null when no
     * list was given.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = MsgWindowArrayList?.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false)
        return ViewHolder(view)
    }

    /**
     * One row per message in the list; one row when no list is given.
     */
    override fun getItemCount() = MsgWindowArrayList?.size ?: 1

    /**
     * Using the position as the view type keeps holders from being shared across positions.
     */
    override fun getItemViewType(position: Int): Int = position

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
