package com.school.stjoseph.activity

import com.school.stjoseph.adapter.MessageAdapter
import com.school.stjoseph.app.EdukoolApplication

/**
 * Nothing starts this screen; it has only its Dagger injection (preferences). It shows the rows
 * of MessageAdapter, which nothing else shows, and each row opens MessageWindowActivity.
 */
class SingleEEEChatActivity : MessageListActivity() {
    /**
     * Only the preferences get filled; the adapter below takes no user id.
     */
    override fun inject() = EdukoolApplication.getContext().component.inject(this)

    // The adapter always shows ten rows and shows nothing from its list; it reads the list with ?.,
    // so no list (null) is given rather than one it would read past the end of.
    override fun createAdapter() = MessageAdapter(null, this)
}
