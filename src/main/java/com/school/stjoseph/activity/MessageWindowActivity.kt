package com.school.stjoseph.activity

import com.school.stjoseph.adapter.MessageWindowAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import javax.inject.Inject

/**
 * The message window that MessageAdapter's rows open (no extras): MessageWindowAdapter's rows
 * under a header.
 */
class MessageWindowActivity : MessageListActivity() {
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    /**
     * This fills sharedPreferences, which createAdapter reads for the user id ("" when none is
     * stored).
     */
    override fun inject() = EdukoolApplication.getContext().component.inject(this)

    // The adapter always shows one row and binds nothing from its list; it reads the list with ?.,
    // so no list (null) is given rather than one it would read past the end of.
    override fun createAdapter() = MessageWindowAdapter(null, this, sharedPreferences?.getString(Constants.USERID, ""))
}
