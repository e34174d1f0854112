/*
 * Shows one subject's syllabus progress from a SyllabusList passed in the fragment arguments under
 * the key "syllabusListResponse": a header, a percentage bar with text, and a list that switches
 * between completed and incomplete topics. onCreateView inflates the layout, then initViews
 * injects dependencies, fills the header and shows the completed tab by default, and performAction
 * wires the back button and the two tab headers. Both tabs share the one RecyclerView rvCovered,
 * and each switch gives it a new SyllabusInnerAdapter built from the chosen list. An empty list
 * hides the RecyclerView and shows tv_no_data instead.
 */
package com.school.stjoseph.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.SyllabusInnerAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.SyllabusListResponse
import com.school.stjoseph.retrofit.EdukoolAPI
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_syllabus_inner.view.*

class SyllabusInnerFragment : Fragment() {
    lateinit var rvCovered: RecyclerView
    lateinit var syllabusInnerAdapter: SyllabusInnerAdapter

    // Set only in initViews, and the click handlers read it later, so initViews must run before
    // any tab is tapped.
    lateinit var syllabusListResponse: SyllabusListResponse.SyllabusList
    // Both start as empty lists but are replaced by the response's own lists, so each ends up
    // holding the list its tab last showed.
    var completed: ArrayList<String>? = ArrayList()
    var uncompleted: ArrayList<String>? = ArrayList()

    // Filled through its setter by the inject call in initViews; the !! on the next use assumes
    // that call set it.
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    // Created from sharedPreferences in initViews.
    var editor: SharedPreferences.Editor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_syllabus_inner, container, false)
        // Order matters: performAction's handlers use rvCovered and syllabusListResponse, which
        // initViews assigns.
        initViews(rootView)
        performAction(rootView)

        return rootView
    }

    private fun initViews(rootView: View) {
        // Injection runs here, before sharedPreferences is read on the next line.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences!!.edit()

        // The dashboard's controls are static fields; the safe calls skip any that are null.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        if (DashBoardActivity.ivNoti != null)
            DashBoardActivity.ivNoti!!.visibility = View.VISIBLE

        // The non-null cast throws if the argument is missing or is not a SyllabusList.
        syllabusListResponse = arguments?.getSerializable("syllabusListResponse") as SyllabusListResponse.SyllabusList
        // The percentage string (0–100) is scaled by 100 for the bar's 0–10000 range, e.g. "33.3"
        // gives a progress of 3330; a non-numeric string throws NumberFormatException.
        var i: Float = syllabusListResponse.syllabusCompletedPercentage!!.toFloat() * 100

        rootView.tv_syllabus_header.text = syllabusListResponse.subjectName
        rootView.pb_percentage.progress = i.toInt()
        rootView.tv_percentage.text = syllabusListResponse.syllabusCompletedPercentage + " %"
        // The starting state matches the covered tab: its marker is shown, its label uses
        // text_color, and the uncovered label is greyed.
        rootView.iv_covered.visibility = View.VISIBLE
        rootView.iv_uncovered.visibility = View.GONE
        rootView.tv_covered.setTextColor(context!!.resources.getColor(R.color.text_color))
        rootView.tv_uncovered.setTextColor(context!!.resources.getColor(R.color.gray_light))


        rvCovered = rootView.rv_covered as RecyclerView
        rvCovered.hasFixedSize()
        rvCovered.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // The response's own list is used as it is; clearing it would empty the argument's data.
        completed = syllabusListResponse.completedSyllabus


        // completed!! throws if the response has no completed list; an empty list takes the
        // no-data branch.
        if (completed!!.size > 0) {
            rootView.tv_no_data.visibility = View.GONE
            rvCovered.visibility = View.VISIBLE
            // The third argument is 1 for the completed list and 2 for the incomplete one.
            syllabusInnerAdapter = SyllabusInnerAdapter(completed, context, 1)
            rvCovered.adapter = syllabusInnerAdapter
            syllabusInnerAdapter.notifyDataSetChanged()
        } else {
            rvCovered.visibility = View.GONE
            rootView.tv_no_data.visibility = View.VISIBLE
        }
    }

    private fun performAction(rootView: View) {
        val backButton: ImageView? = rootView.findViewById(R.id.iv_back)
        if (backButton != null)
            // activity is null once the fragment is detached, and the safe call then does nothing.
            backButton.setOnClickListener { activity?.onBackPressed() }


        rootView.ll_covered.setOnClickListener {
            rootView.iv_covered.visibility = View.VISIBLE
            rootView.iv_uncovered.visibility = View.GONE
            rootView.tv_covered.setTextColor(context!!.resources.getColor(R.color.text_color))
            rootView.tv_uncovered.setTextColor(context!!.resources.getColor(R.color.gray_light))

            // The old adapter is dropped first, so the empty branch leaves no stale rows behind.
            rvCovered.adapter = null
            completed = syllabusListResponse.completedSyllabus

            if (completed!!.size > 0) {
                rootView.tv_no_data.visibility = View.GONE
                rvCovered.visibility = View.VISIBLE
                syllabusInnerAdapter = SyllabusInnerAdapter(completed, context, 1)
                rvCovered.adapter = syllabusInnerAdapter
                syllabusInnerAdapter.notifyDataSetChanged()
            } else {
                rvCovered.visibility = View.GONE
                rootView.tv_no_data.visibility = View.VISIBLE
            }

        }
        // Mirrors the covered handler: it swaps the markers and colours, then loads
        // incompletedSyllabus with mode 2.
        rootView.ll_uncovered.setOnClickListener {
            rootView.iv_covered.visibility = View.GONE
            rootView.iv_uncovered.visibility = View.VISIBLE
            rootView.tv_covered.setTextColor(context!!.resources.getColor(R.color.gray_light))
            rootView.tv_uncovered.setTextColor(context!!.resources.getColor(R.color.text_color))


            rvCovered.adapter = null
            uncompleted = syllabusListResponse.incompletedSyllabus
            // uncompleted!! throws if the response has no incomplete list.
            if (uncompleted!!.size > 0) {
                rootView.tv_no_data.visibility = View.GONE
                rvCovered.visibility = View.VISIBLE
                syllabusInnerAdapter = SyllabusInnerAdapter(uncompleted, context, 2)
                rvCovered.adapter = syllabusInnerAdapter
                syllabusInnerAdapter.notifyDataSetChanged()
            } else {
                rvCovered.visibility = View.GONE
                rootView.tv_no_data.visibility = View.VISIBLE
            }
        }

    }
}
