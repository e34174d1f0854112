/*
 * Shows a student's syllabus completion per subject for a chosen academic term, as a bar chart
 * above a tappable subject list. On the first view creation it fetches the terms into the spinner.
 * Choosing a term stores its id in termID and fetches that term's syllabus. The syllabus is turned
 * into chart entries, axis labels and list items in one loop, so index i means the same subject in
 * all three. Tapping a subject selects it, highlights the bar at the same index and opens
 * SyllabusInnerFragment with that subject's syllabus entry. Both requests share one progress
 * dialog and read their ids from the injected SharedPreferences.
 */
package com.school.stjoseph.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.ExamTermAdapter
import com.school.stjoseph.adapter.SyllabusSubjectAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.AcademicTermsListResponse
import com.school.stjoseph.models.Exam
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.SyllabusListResponse
import com.school.stjoseph.models.SyllabusSubject
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnChartValueSelectedListener so the chart reports highlights back through
 * onValueSelected and onNothingSelected.
 */
class SyllabusFragment : Fragment(), OnChartValueSelectedListener {

    lateinit var spTerm: Spinner
    lateinit var chart: BarChart
    lateinit var rvSyllabusSubject: RecyclerView

    var mDialog: ProgressDialog? = null
    var edukoolAPI: EdukoolAPI? = null
        /**
         * Filled by component.inject(this) in initViews and null until then, as is
         * sharedPreferences below.
         */
        @Inject
        set
    var sharedPreferences: SharedPreferences? = null
        @Inject
        set

    var spinnerExamAdapter: ExamTermAdapter? = null
    var syllabusSubjectAdapter: SyllabusSubjectAdapter? = null
    /**
     * Backs the spinner adapter. It lives on the fragment rather than the view, so it survives
     * view recreation and is only ever appended to.
     */
    var examTermList: ArrayList<Exam> = ArrayList<Exam>()
    /**
     * Parallel to values and xLabels: entry i is the subject drawn as bar i. getSyllabusList
     * clears all three together before each load.
     */
    var syllabusSubjectList: ArrayList<SyllabusSubject> = ArrayList<SyllabusSubject>()
    /**
     * Bar entries whose x is the subject's index in the syllabus list, not a real coordinate.
     */
    val values = ArrayList<BarEntry>()

    lateinit var xAxis: XAxis
    lateinit var set1: BarDataSet
    val xLabels = ArrayList<String>()
    val yLabels = ArrayList<String>()

    lateinit var syllabusListResponse: SyllabusListResponse
    lateinit var academicTermsListResponse: AcademicTermsListResponse

    /**
     * Term id sent with the syllabus request. It starts at 0, is set to the first term when terms
     * load, and then follows the spinner choice.
     */
    var termID: Int? = 0
    var editor: SharedPreferences.Editor? = null

    var isClick = false
    /**
     * A fragment field, so it stays false when the view is rebuilt from the back stack. That stops
     * getTermList from appending the same terms to examTermList a second time.
     */
    var check = true;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
      val view= inflater.inflate(R.layout.fragment_syllabus, container, false)
        initViews(view)
        performAction(view)
        return view
    }



    private fun initViews(view: View) {
        // Must run before the next line, which dereferences the injected sharedPreferences with !!
        // and throws if injection has not happened.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()

        // Resets the hosting activity's shared toolbar and bottom-bar views for this screen,
        // hiding and emptying the search box.
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.setText("")
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true

        spTerm= view.findViewById(R.id.sp_term)
        chart = view.findViewById(R.id.chart1)
        rvSyllabusSubject = view.findViewById(R.id.rv_syllabusSubject)

        mDialog = ProgressDialog(context)
        // The dialog's window exists right after construction, so !! holds here. The transparent
        // background lets the custom layout set in showProgressDialog float without a frame.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)


        chart.description.isEnabled = false
        chart.setMaxVisibleValueCount(60)
        chart.setPinchZoom(false)

        chart.setDrawBarShadow(false)
        chart.setDrawGridBackground(false)

        chart.axisLeft.setDrawGridLines(false)

        chart.animateY(1500)

        val l: Legend = chart.getLegend()
        l.setEnabled(false)

        // With touch off, bars are highlighted only from code: after a load and when a list item
        // is tapped.
        chart.setTouchEnabled(false)
        chart.setPinchZoom(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setScaleEnabled(false)

        yLabels.add("0")
        yLabels.add("20")
        yLabels.add("40")
        yLabels.add("60")
        yLabels.add("80")
        yLabels.add("100")

        // Both axes are fixed to 0..100 so the bars read as percentages on one scale. A value
        // above 100 would run past the top.
        val custom: YAxis = chart.getAxisRight()
        custom.setAxisMaxValue(100f)
        custom.setAxisMinValue(0f)

        val custom1: YAxis = chart.getAxisLeft()
        custom1.setAxisMaxValue(100f)
        custom1.setAxisMinValue(0f)

        xAxis = chart.getXAxis()

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawGridLines(true)

        // Granularity 1 gives at most one label per whole x value, which matches the index-based
        // IndexAxisValueFormatter set after each load.
        xAxis.setGranularity(1f)
        xAxis.setGranularityEnabled(true)

        rvSyllabusSubject.hasFixedSize();
        rvSyllabusSubject.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSyllabusSubject.setNestedScrollingEnabled(false);

        syllabusSubjectAdapter = SyllabusSubjectAdapter(syllabusSubjectList,context)

        rvSyllabusSubject.setAdapter(syllabusSubjectAdapter)

        spinnerExamAdapter = ExamTermAdapter(
            context as Activity,
            R.layout.item_spinner_term,
            examTermList
        )
        spinnerExamAdapter?.setDropDownViewResource(R.layout.item_spinner_term)
        spTerm.setAdapter(spinnerExamAdapter)


        // load the terms only on the first view creation
        if (check)
        {
            getTermList()
            check = false
        }



    }


    private fun performAction(view: View) {

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }
        })

        chart.setOnChartValueSelectedListener(this)

        spTerm.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // position indexes examTermList, the list the spinner adapter shows. This listener
                // is the only place a syllabus load starts; getTermList never calls
                // getSyllabusList itself.
                termID = examTermList[position].id
                getSyllabusList()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }


        syllabusSubjectAdapter?.setOnClickListen(object : SyllabusSubjectAdapter.AddTouchListen {
            override fun onTouchClick(position: Int) {


                // Matching is by subject name, so every entry sharing the tapped subject's name is
                // marked selected and all others are cleared.
                for (  i in 0..syllabusSubjectList.size - 1)
                {
                    if (syllabusSubjectList[i].subjectName!!.equals(syllabusSubjectList[position].subjectName))
                    {
                        syllabusSubjectList[i].selctedItem = true
                    }
                    else
                    {
                        syllabusSubjectList[i].selctedItem = false
                    }

                }


                println("selll ==> " + position.toFloat() + "   " + position)

                // Bar x values are the same indexes as the list, so position picks the matching
                // bar. Data set 0 is the only set the chart holds.
                chart.highlightValue(position.toFloat(), 0)


                syllabusSubjectAdapter?.notifyDataSetChanged()

                var bundle: Bundle = Bundle()
                // syllabusListResponse.syllabusList was walked in order to build
                // syllabusSubjectList, so the same position gives the tapped subject's full entry.
                bundle.putSerializable(
                    "syllabusListResponse",
                    syllabusListResponse.syllabusList!![position]
                )
                val fragment = SyllabusInnerFragment()
                fragment.arguments = bundle

                (context as DashBoardActivity).replaceFragment(fragment)


            }


        })


    }

    override fun onNothingSelected() {
        println("Nothing selected.")
    }

    /**
     * Chart touch is disabled, so this runs for highlights made in code. highlightValue with a
     * Highlight object does not call this listener again, so it does not loop.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {

        println("Entry selected " + e.toString())

        e!!.x;
        e.y;
        chart.highlightValue(h)

    }

    /**
     * The custom layout is set after show() so it replaces the content the dialog builds when
     * shown. The null checks make this a no-op before initViews creates the dialog.
     */
    fun showProgressDialog() {
        if (mDialog != null)
            mDialog!!.show()
        if (mDialog != null)
            mDialog!!.setContentView(R.layout.custom_progress_view)
    }

    fun getTermList() {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val parms = InputParms()
            // Missing keys fall back to an empty user id and 0 for the numeric ids, which are sent
            // as strings.
            parms.userID = sharedPreferences?.getString(Constants.USERID, "")
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            // getInt returns a value whenever sharedPreferences exists, so !! throws only if
            // injection left it null.
            parms.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!!



            // Asynchronous: the method returns at once, and the dialog stays up until onResponse
            // or onFailure dismisses it.
            edukoolAPI?.getAcademicTerms(parms)?.enqueue(object :
                Callback<AcademicTermsListResponse> {
                override fun onResponse(
                    call: Call<AcademicTermsListResponse>,
                    response: Response<AcademicTermsListResponse>
                ) {

                    if (mDialog != null) mDialog!!.dismiss()


                    // A response with no body is ignored after the dialog is dismissed, so the
                    // spinner stays empty with no message.
                    if (response.body() != null) {

                        academicTermsListResponse = response.body()!!



                        // An expired-token status only closes the dialog and shows no message.
                        if (academicTermsListResponse.status != null && academicTermsListResponse.status == Util.STATUS_TOKENEXPIRE) {
                            if (mDialog != null) mDialog!!.dismiss()
                        }


                        else if (academicTermsListResponse.status != null && academicTermsListResponse.status == Util.STATUS_SUCCESS) {

                            // Appends without clearing, which is why the check flag limits this
                            // call to once per fragment. A null list, name or id throws at the !!.
                            for (i in 0..academicTermsListResponse.academicTermsList!!.size - 1) {
                                examTermList.add(
                                    Exam(
                                        academicTermsListResponse.academicTermsList!![i].name!!,
                                        academicTermsListResponse.academicTermsList!![i].id!!
                                    )
                                )
                            }
                            // The first term becomes termID before the spinner adapter is told
                            // about the new items.
                            if (examTermList.size > 0) {
                                termID = examTermList[0].id
                                spinnerExamAdapter?.notifyDataSetChanged()


                            }




                        } else {
                            // Any other status shows the server's message text.
                            if (mDialog != null) mDialog!!.dismiss()
                            Toast.makeText(
                                context,
                                academicTermsListResponse.message,
                                Toast.LENGTH_SHORT
                            ).show()

                        }

                    }
                }

                override fun onFailure(call: Call<AcademicTermsListResponse>, t: Throwable) {
                    if (mDialog != null) mDialog!!.dismiss()
                    // getString needs an attached fragment, so a reply that arrives after the
                    // fragment is detached stops here, once the dialog is closed.
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT)
                        .show()
                }

            })


        } else {
            Toast.makeText(
                getActivity(),
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()

        }
    }


    fun getSyllabusList() {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            // Old chart, label and list data are cleared before the request, so a slow or failed
            // reply never shows the previous term's subjects. With no network this block is
            // skipped and the old data stays.
            xLabels.clear()
            values.clear()
            syllabusSubjectList.clear()
            syllabusSubjectAdapter?.notifyDataSetChanged()
            chart.clear()
            val parms = InputParms()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "")
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!!
            // Whatever termID holds at call time is sent, 0 if no term has loaded.
            parms.termID = termID



            edukoolAPI?.getSyllabusList(parms)?.enqueue(object : Callback<SyllabusListResponse> {
                override fun onResponse(
                    call: Call<SyllabusListResponse>,
                    response: Response<SyllabusListResponse>
                ) {

                    if (mDialog != null) mDialog!!.dismiss()


                    if (response.body() != null) {

                        syllabusListResponse = response.body()!!



                        if (syllabusListResponse.status != null && syllabusListResponse.status == Util.STATUS_TOKENEXPIRE) {
                            if (mDialog != null) mDialog!!.dismiss()
                        }


                        else if (syllabusListResponse.status != null && syllabusListResponse.status == Util.STATUS_SUCCESS) {




                            for (i in 0..syllabusListResponse.syllabusList!!.size - 1) {
                                // A non-empty short name is used as the bar label. The fallback
                                // takes three characters, so "Science" becomes "Sci" and a
                                // two-letter name stays whole.
                                if (!syllabusListResponse.syllabusList!![i].subjectShortName!!.equals(
                                        ""
                                    )
                                ) {
                                    xLabels.add(syllabusListResponse.syllabusList!![i].subjectShortName!!)
                                } else {
                                    // no short name: use the first three letters of the subject name
                                    xLabels.add(syllabusListResponse.syllabusList!![i].subjectName!!.take(3))

                                }

                                val num1: String =
                                    syllabusListResponse.syllabusList!![i].syllabusCompletedPercentage!!
                                // The percentage arrives as text: "75.5" becomes 75.5f. Text that
                                // is not a number makes toFloat throw NumberFormatException.
                                val value1 = num1.toFloat()

                                // x = i ties bar i to label xLabels[i] and to list item i.
                                values!!.add(BarEntry(i.toFloat(), value1))

                                // the first subject starts out selected
                                if (i == 0) {
                                    syllabusSubjectList.add(
                                        SyllabusSubject(
                                            syllabusListResponse.syllabusList!![i].subjectName!!,
                                            syllabusListResponse.syllabusList!![i].syllabusCompletedPercentage!!,
                                            true
                                        )
                                    )
                                } else {
                                    syllabusSubjectList.add(
                                        SyllabusSubject(
                                            syllabusListResponse.syllabusList!![i].subjectName!!,
                                            syllabusListResponse.syllabusList!![i].syllabusCompletedPercentage!!,
                                            false
                                        )
                                    )
                                }


                            }
                            // An empty syllabus leaves the chart in its cleared, no-data state and
                            // the list empty.
                            if (syllabusSubjectList.size > 0) {




                                set1 = BarDataSet(values, "Data Set")

                                val linearGradient = LinearGradient(
                                    0f, 0f, 0f, 10f, intArrayOf(
                                        Color.parseColor("#9BD3FF"),
                                        Color.parseColor("#2680EB")
                                    ),
                                    floatArrayOf(0f, 2f), Shader.TileMode.CLAMP
                                )

                                // The gradient goes on the renderer's shared paint, not on the
                                // data set, so it colours every bar the renderer draws.
                                val paintRender = chart.renderer.paintRender
                                paintRender.shader = linearGradient

                                // Per-bar value text is hidden; the subject list below shows the
                                // percentages.
                                set1.setDrawValues(false)

                                val dataSets = ArrayList<BarDataSet>()
                                dataSets.add(set1)

                                val data = BarData(dataSets as List<BarDataSet>?)

                                chart.data = data
                                // Fits the x range to the bar edges so the first and last bars are
                                // not clipped at the sides.
                                chart.setFitBars(true)


                                chart.invalidate()
                                // The formatter maps each whole x value to xLabels at that index,
                                // turning 0, 1, 2 into subject labels.
                                xAxis.setValueFormatter(IndexAxisValueFormatter(xLabels))

                                // Highlights bar 0 to match the first list item, which was created
                                // selected in the loop above.
                                chart.highlightValue(0f, 0)

                                syllabusSubjectAdapter?.notifyDataSetChanged()
                            }



                        } else {
                            if (mDialog != null) mDialog!!.dismiss()
                            Toast.makeText(
                                context,
                                syllabusListResponse.message,
                                Toast.LENGTH_SHORT
                            ).show()

                        }

                    }
                }

                // Network or parsing failures close the dialog and log the message. A toast
                // follows only while the fragment is still attached.
                override fun onFailure(call: Call<SyllabusListResponse>, t: Throwable) {
                    if (mDialog != null) mDialog!!.dismiss()
                    println("errrrrr ==> " + t.message)
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT)
                        .show()
                }

            })


        } else {
            // Without a network nothing is requested or cleared, so the current chart and list
            // remain.
            Toast.makeText(
                getActivity(),
                getString(R.string.PleaseheckyourNetwork),
                Toast.LENGTH_SHORT
            ).show()

        }
    }

}
