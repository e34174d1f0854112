/*
 * Subclasses supply only the adapter: onCreate calls createAdapter once and puts its rows in a
 * vertical list that is not reversed.
 */
package com.school.stjoseph.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.R

/** The message window layout: the rows of [createAdapter] under a header. */
abstract class MessageListActivity : ChatBaseActivity() {
    override val layoutId = R.layout.activity_message_window

    protected abstract fun createAdapter(): RecyclerView.Adapter<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This lookup comes after super.onCreate because findViewById can find the list only once
        // the content view holding it is set.
        val rvMsgWindowList = findViewById<RecyclerView>(R.id.rv_msg_windowList)
        rvMsgWindowList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvMsgWindowList.adapter = createAdapter()
    }
}
