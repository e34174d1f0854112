package com.school.stjoseph.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.R
import com.school.stjoseph.adapter.MessageWindowAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.LanguageHelper
import javax.inject.Inject

/**
 * The message window that MessageAdapter's rows open (no extras): MessageWindowAdapter's rows
 * under a header.
 */
class MessageWindowActivity : AppCompatActivity() {
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageHelper.onAttach(base, LanguageHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdukoolApplication.getContext().component.inject(this)
        setContentView(R.layout.activity_message_window)

        val rvMsgWindowList = findViewById<RecyclerView>(R.id.rv_msg_windowList)
        rvMsgWindowList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter always shows one row and binds nothing from its list; it reads the list with ?.,
        // so no list (null) is given rather than one it would read past the end of.
        rvMsgWindowList.adapter = MessageWindowAdapter(null, this, sharedPreferences?.getString(Constants.USERID, ""))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }
}
