package com.school.stjoseph.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.R
import com.school.stjoseph.adapter.MessageAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.utils.LanguageHelper
import javax.inject.Inject

/**
 * Nothing starts this screen; it has only its Dagger injection (preferences). It shows the rows
 * of MessageAdapter, which nothing else shows, and each row opens MessageWindowActivity.
 */
class SingleEEEChatActivity : AppCompatActivity() {
    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageHelper.onAttach(base, LanguageHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdukoolApplication.getContext().component.inject(this)
        setContentView(R.layout.activity_message_window)

        val rvMsgList = findViewById<RecyclerView>(R.id.rv_msg_windowList)
        rvMsgList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter always shows ten rows and shows nothing from its list; it reads the list with ?.,
        // so no list (null) is given rather than one it would read past the end of.
        rvMsgList.adapter = MessageAdapter(null, this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }
}
