/*
 * Shows a screen for picking one of three languages and keeps the choice as an int under
 * "language" in the injected SharedPreferences. onCreateView inflates the layout, then initViews
 * injects dependencies, resets the dashboard's shared widgets and ticks the box matching the
 * stored value, then performAction wires the clicks. Each language's row and checkbox do the same
 * thing: tick only that box, commit the int, pass a locale code to LanguageHelper, show a toast
 * and start DashBoardActivity again.
 */
package com.school.stjoseph.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.utils.LanguageHelper

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_language.view.*

class LanguageFragment : Fragment() {
    // Set by injection in initViews and null before that; every use goes through ?., so if
    // injection leaves it null, reads fall back to English and writes are skipped.
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    // Taken once from sharedPreferences in initViews, so it stays null if that is null, and every
    // commit then does nothing.
    var editor: SharedPreferences.Editor? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_language, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    private fun initViews(view: View) {
        // Must run before the next line, which builds editor from the injected preferences.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences?.edit()
        // These are static fields on DashBoardActivity, and each ?. skips a widget that is not
        // set: the notification icon is shown, search is hidden and cleared, and the five bottom
        // items are enabled.
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.etSearch?.setText("")

        // Stored language: 0 = English, 1 = Tamil, 2 = Indonesian
        if (sharedPreferences?.getInt("language", 0) == 1) {
            view.cb_tamil.isChecked = true
            view.cb_english.isChecked = false
            view.cb_indonesia.isChecked = false
        } else if (sharedPreferences?.getInt("language", 0) == 2) {
            view.cb_tamil.isChecked = false
            view.cb_english.isChecked = false
            view.cb_indonesia.isChecked = true
        } else {
            // Any value other than 1 or 2 lands here, including a missing key, since getInt then
            // returns its default 0.
            view.cb_tamil.isChecked = false
            view.cb_english.isChecked = true
            view.cb_indonesia.isChecked = false
        }
    }

    private fun performAction(view: View) {
        view.iv_back.setOnClickListener {
            // Does nothing if the fragment is no longer attached, since activity is then null.
            activity?.onBackPressed()
        }
        view.rl_tamil.setOnClickListener {
            view.cb_tamil.isChecked = true
            view.cb_english.isChecked = false
            view.cb_indonesia.isChecked = false
            // commit writes synchronously, so the value is stored before the dashboard restarts;
            // for example, after this, reopening the screen reads 1 and takes the Tamil branch in
            // initViews.
            editor?.putInt("language", 1)?.commit()
            LanguageHelper.setLanguage(context, "ta")
            Toast.makeText(context, getString(R.string.str_tamil_success), Toast.LENGTH_SHORT).show()
            val intent = Intent(context, DashBoardActivity::class.java)
            // CLEAR_TOP finishes any activities above an existing DashBoardActivity in the task,
            // so the user returns to the dashboard rather than to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        view.rl_english.setOnClickListener {
            view.cb_tamil.isChecked = false
            view.cb_english.isChecked = true
            view.cb_indonesia.isChecked = false
            // Stores 0, the same value initViews treats as English when the key is missing.
            editor?.putInt("language", 0)?.commit()
            LanguageHelper.setLanguage(context, "en")
            Toast.makeText(context, getString(R.string.str_english_success), Toast.LENGTH_SHORT)
                .show()
            val intent = Intent(context, DashBoardActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        view.rl_indonesia.setOnClickListener {
            view.cb_tamil.isChecked = false
            view.cb_english.isChecked = false
            view.cb_indonesia.isChecked = true
            // Stored 2 must stay paired with code "in", because initViews maps 2 back to the
            // Indonesian box.
            editor?.putInt("language", 2)?.commit()
            LanguageHelper.setLanguage(context, "in")
            Toast.makeText(
                context,
                getString(R.string.str_indonesia_success),
                Toast.LENGTH_SHORT
            ).show()
            val intent = Intent(context, DashBoardActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        // A click has already toggled the box before this runs, so setting it true again keeps it
        // ticked even when it was already checked.
        view.cb_tamil.setOnClickListener {
            view.cb_tamil.isChecked = true
            view.cb_english.isChecked = false
            view.cb_indonesia.isChecked = false
            editor?.putInt("language", 1)?.commit()
            LanguageHelper.setLanguage(context, "ta")
            Toast.makeText(
                context,
                getString(R.string.str_tamil_success),
                Toast.LENGTH_SHORT
            ).show()
            val intent = Intent(context, DashBoardActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        // Same steps as the English row handler, so a change to one must be mirrored in the other.
        view.cb_english.setOnClickListener {
            view.cb_tamil.isChecked = false
            view.cb_english.isChecked = true
            view.cb_indonesia.isChecked = false
            editor?.putInt("language", 0)?.commit()
            LanguageHelper.setLanguage(context, "en")
            Toast.makeText(
                context,
                getString(R.string.str_english_success),
                Toast.LENGTH_SHORT
            ).show()
            val intent = Intent(context, DashBoardActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        // Same steps as the Indonesian row handler; the stored 2 and code "in" must match those
        // used there.
        view.cb_indonesia.setOnClickListener {
            view.cb_tamil.isChecked = false
            view.cb_english.isChecked = false
            view.cb_indonesia.isChecked = true
            editor?.putInt("language", 2)?.commit()
            LanguageHelper.setLanguage(context, "in")
            Toast.makeText(
                context,
                getString(R.string.str_indonesia_success),
                Toast.LENGTH_SHORT
            ).show()
            val intent = Intent(context, DashBoardActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

    }

}
