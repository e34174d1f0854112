/*
 * Shows a meetings screen with two tabs, upcoming and completed, that swap child fragments inside
 * the container view. onCreateView inflates the layout, injects dependencies and binds the views,
 * wires the clicks, and then loads the upcoming list. Each tab click moves the indicator icon and
 * label colors to that tab before calling replaceFragment.
 */
package com.school.stjoseph.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.retrofit.EdukoolAPI

import javax.inject.Inject

class MeetingFragment : Fragment() {

    lateinit var rvMeetingList: RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var fabMeeting: FloatingActionButton
    lateinit var ivBack: ImageView
    lateinit var llCompleted: LinearLayout
    lateinit var llUpcoming: LinearLayout
    lateinit var ivUpcoming: ImageView
    lateinit var ivCompleted: ImageView
    lateinit var tvCompleted: TextView
    lateinit var tvUpcoming: TextView

    /**
     * Set by the application component in initViews and null until then.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    /**
     * Taken from sharedPreferences right after injection, so it stays null if no preferences were
     * injected.
     */
    var editor: SharedPreferences.Editor? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_meeting, container, false)
        initViews(view)
        performAction(view)
        // After recreation the child manager restores its own fragment, so the upcoming list is
        // added only when the container is empty.
        if (childFragmentManager.findFragmentById(R.id.container) == null) {
            replaceFragment(MeetingUpcomingFragment())
        }
        return view
    }

    private fun initViews(view: View) {
        // Must run before the editor is read from sharedPreferences, since the injected fields are
        // null until then.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences?.edit()
        // Re-enables the dashboard's bottom items, and the safe calls skip any item that is
        // currently null.
        DashBoardActivity.ltHome?.setEnabled(true)
        DashBoardActivity.ltHw?.setEnabled(true)
        DashBoardActivity.ltChat?.setEnabled(true)
        DashBoardActivity.ltBook?.setEnabled(true)
        DashBoardActivity.ltMenu?.setEnabled(true)

        ivBack = view.findViewById(R.id.iv_back)
        fabMeeting = view.findViewById(R.id.fabMeeting)
        llCompleted = view.findViewById(R.id.ll_completed)
        llUpcoming = view.findViewById(R.id.ll_upcoming)
        ivUpcoming = view.findViewById(R.id.iv_upcoming)
        ivCompleted = view.findViewById(R.id.iv_completed)
        tvCompleted = view.findViewById(R.id.tv_completed)
        tvUpcoming = view.findViewById(R.id.tv_upcoming)
    }

    private fun performAction(view: View) {
        ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        llCompleted.setOnClickListener {
            // INVISIBLE rather than GONE keeps the indicator's space, so the tab row does not
            // shift when the selection changes.
            ivCompleted.setVisibility(View.VISIBLE)
            ivUpcoming.setVisibility(View.INVISIBLE)
            // The selected label gets text_color and the other gets text_gray_2, and the upcoming
            // handler mirrors this.
            tvCompleted.setTextColor(context!!.getResources().getColor(R.color.text_color))
            tvUpcoming.setTextColor(context!!.getResources().getColor(R.color.text_gray_2))
            val fragment = MeetingCompletedFragment()
            replaceFragment(fragment)
        }

        llUpcoming.setOnClickListener {
            ivUpcoming.setVisibility(View.VISIBLE)
            ivCompleted.setVisibility(View.INVISIBLE)
            tvUpcoming.setTextColor(context!!.getResources().getColor(R.color.text_color))
            tvCompleted.setTextColor(context!!.getResources().getColor(R.color.text_gray_2))
            val fragment = MeetingUpcomingFragment()
            replaceFragment(fragment)
        }
    }

    /**
     * A null fragment is ignored without starting a transaction.
     */
    fun replaceFragment(fragment: Fragment?) {
        if (fragment != null) {
            val fm: FragmentManager = childFragmentManager
            val fragmentTransaction: FragmentTransaction = fm.beginTransaction()
            fragmentTransaction.replace(
                R.id.container,
                fragment,
                ""
            )
            // Every switch adds an entry under the same name, so repeated taps, even on the same
            // tab, pile up child back stack entries.
            fragmentTransaction.addToBackStack("tagg")
            // commit is asynchronous, so the swap happens later on the main thread.
            fragmentTransaction.commit()
        }
    }
}
