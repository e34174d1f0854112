package com.school.stjoseph.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.school.stjoseph.R
import com.school.stjoseph.utils.LanguageHelper
import javax.inject.Inject

/**
 * What the chat and message screens share: the app's language, Dagger's preferences, their layout
 * and its back arrow (iv_back).
 */
abstract class ChatBaseActivity : AppCompatActivity() {
    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    /** The layout set in onCreate; it holds iv_back. */
    protected abstract val layoutId: Int

    /** Dagger's inject for this screen (the component has one for each activity class). */
    protected abstract fun inject()

    /**
     * Wraps the base context with the saved language before anything is created, so every resource
     * this screen loads resolves in that language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageHelper.onAttach(base, LanguageHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView and before any subclass code after super.onCreate, which
        // reads sharedPreferences.
        inject()
        setContentView(layoutId)
        // Every layoutId must contain iv_back, or this line throws.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }
}
