/*
 * Shows upcoming meetings in a RecyclerView and lets the user join one as a Jitsi conference.
 * Binding fills each row with the topic, meeting type, class and section, subject and a
 * reformatted meeting time, and attaches a join handler. The handler compares the device clock
 * with the row's start time. Once that time has passed, it posts the user's and the meeting's
 * identifiers, taken from injected SharedPreferences and the row, to the attendance endpoint. On a
 * success status it opens the room named in the response. Injection and the progress dialog are
 * set up in onCreateViewHolder, so they exist only after the first holder has been created.
 */
package com.school.stjoseph.adapter

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.school.stjoseph.R
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.fragment.MeetingUpcomingFragment
import com.school.stjoseph.models.MeetingCompletedListResponse
import com.school.stjoseph.models.MeetingInputParams
import com.school.stjoseph.models.MeetingStartResponse
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import java.net.MalformedURLException
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import org.jitsi.meet.sdk.JitsiMeet
import org.jitsi.meet.sdk.JitsiMeetActivity
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Rows are read by position from meetingCompletedListArrayList, and context is used both for
 * dialogs and toasts and for launching the conference activity.
 */
class MeetingUpcomingAdapter(var meetingCompletedListArrayList: ArrayList<MeetingCompletedListResponse.GetMeetingList>, var context: Context, var meetingUpcomingFragment: MeetingUpcomingFragment, var userType: Int) : RecyclerView.Adapter<MeetingUpcomingAdapter.MyViewHolder>() {
    var editor: SharedPreferences.Editor? = null

    /**
     * Stays null until the injection in onCreateViewHolder runs, and every later use asserts it
     * with !!.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    /**
     * A new dialog replaces this one each time a holder is created, so showProgressDialog and the
     * response callbacks act on whichever dialog was created last.
     */
    var mDialog: ProgressDialog? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.meeting_upcoming_item, parent, false)
        // Injection must run before the next line, because sharedPreferences is null until then
        // and the !! assertion would throw.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        mDialog = ProgressDialog(context)
        // The transparent background lets the custom layout set in showProgressDialog appear
        // without the default dialog frame.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.setIndeterminate(true)
        mDialog?.setCancelable(false)

        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return meetingCompletedListArrayList.size
    }

    fun showProgressDialog() {
        mDialog?.show()
        // The content view is replaced after show(), so the dialog appears with the custom
        // progress layout instead of the standard spinner and message.
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val list: MeetingCompletedListResponse.GetMeetingList =
            meetingCompletedListArrayList.get(position)

        holder.title.setText(list.topic)
        holder.tv_meeting_description.setText(list.meetingType)
        holder.tv_classname.setText(list.altName + " " + list.sectionName)
        holder.tv_subject.setText(list.subjectName)
        // The stored meeting time is read as "yyyy-MM-dd HH:mm:ss" and shown as, for example, "05
        // Mar 2024 02:30 PM".
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var value: Date? = null
        try {
            value = list.meetingTime?.let { formatter.parse(it) }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val dateFormatter =
            SimpleDateFormat("dd MMM yyyy hh:mm aa")

        // A null meetingTime or a parse failure leaves value null, and the row then shows an empty
        // date.
        val dateStr = if (value != null) dateFormatter.format(value) else ""
        holder.tv_meeting_date_time.setText(dateStr)



        holder.btn_join.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date()
                // This formatted current time is only printed; the comparison below uses the Date
                // object itself.
                val now = dateFormat.format(date)
                println(now)
                // The start time is parsed with the same pattern as the stored meeting time, and
                // an unparseable value becomes null instead of throwing.
                val time = try {
                    list.zoom_start_time?.let { dateFormat.parse(it) }
                } catch (e: ParseException) {
                    null
                }
                // Joining is allowed only when the current time is strictly after the start time;
                // at or before it, or without a readable start time, the not-started dialog is shown.
                if (time != null && date.compareTo(time) > 0) {
                    Log.e("true", ">" + time);
                    if (Util.isNetworkAvailable()) {
                        showProgressDialog()
                        val arrayList =
                            MeetingInputParams()
                        // Preference values missing for the school, user type and student default
                        // to 0 and are sent as the string "0"; a missing user ID is sent as an
                        // empty string.
                        arrayList.schoolID = sharedPreferences!!.getInt(Constants.SCHOOLID, 0).toString()
                        arrayList.userID = sharedPreferences!!.getString(Constants.USERID, "")
                        arrayList.userType = sharedPreferences!!.getInt(Constants.USERTYPE, 0).toString()
                        arrayList.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0).toString()
                        arrayList.classID = list.classID.toString()
                        arrayList.sectionID = list.sctionID.toString()
                        arrayList.subjectID = list.subjectID.toString()
                        arrayList.teacherID = list.teacher.toString()
                        // For example, a topic "Maths Class" becomes the meeting name
                        // "Maths-Class". Because spaces are already hyphens, trim removes only
                        // other leading or trailing whitespace.
                        val _meetingName: String = list.topic.toString().replace(" ", "-")
                        arrayList.meetingName = _meetingName.trim()
                        arrayList.meetingID = list.id.toString()
                        // The call is asynchronous, and Retrofit on Android delivers onResponse
                        // and onFailure on the main thread, where the dialog and toasts can be
                        // touched.
                        edukoolAPI!!.studentAttendStatus(arrayList)
                            .enqueue(object :
                                Callback<MeetingStartResponse> {
                                override fun onResponse(
                                    call: Call<MeetingStartResponse>,
                                    response: Response<MeetingStartResponse>
                                ) {
                                    // The progress dialog is dismissed before any branch, so it
                                    // closes whether the join succeeds or shows an error.
                                    mDialog!!.dismiss()
                                    var url: URL? = null
                                    // A null body, as for a non-2xx response or an empty payload,
                                    // falls through to the error toast.
                                    if (response.body() != null) {
                                        val resdata = response.body()
                                        Log.d(
                                            "resdata",
                                            "onResponse: " + Gson().toJson(response.body())
                                        )
                                        if (resdata!!.status == Util.STATUS_SUCCESS) {
                                            // The room name comes from the response's
                                            // getMeetingList field, not from the row's topic or
                                            // ID.
                                            val meetingurl: String? = resdata.getMeetingList;
                                            Log.e("meetingurl", ">" + meetingurl)

                                            try {
                                                url =
                                                    URL("https://meet.example")
                                            } catch (e: MalformedURLException) {
                                                e.printStackTrace()
                                                // A malformed server URL is rethrown unchecked,
                                                // which would crash the click handler instead of
                                                // showing a toast.
                                                throw RuntimeException("Invalid server URL!")
                                            }
                                            // The server URL is set as the SDK's default
                                            // conference options, so the options built next only
                                            // need to carry the room.
                                            JitsiMeet.setDefaultConferenceOptions(
                                                JitsiMeetConferenceOptions.Builder()
                                                    .setServerURL(url)
                                                    .setWelcomePageEnabled(false)
                                                    .build()
                                            )
                                            val options = JitsiMeetConferenceOptions.Builder()
                                                .setRoom(meetingurl)
                                                .build()
                                            // The conference opens as its own activity started
                                            // from the adapter's context.
                                            JitsiMeetActivity.launch(context, options)
                                        } else Toast.makeText(
                                            context,
                                            context?.getString(R.string.SomethingError),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else Toast.makeText(
                                        context,
                                        context?.getString(R.string.SomethingError),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                                override fun onFailure(
                                    call: Call<MeetingStartResponse>,
                                    t: Throwable
                                ) {
                                    mDialog!!.dismiss()
                                    Toast.makeText(
                                        context,
                                        context?.getString(R.string.SomethingError),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            })
                    } else Toast.makeText(
                        context,
                        context?.getString(R.string.PleaseheckyourNetwork),
                        Toast.LENGTH_SHORT
                    ).show()

                } else {
                    Log.e("false", ">" + time);
                    // the meeting has not started yet
                    timeAlert()
                }



            }
        })
    }

    /**
     * Every occurrence of remove inside word is replaced with nothing, and a null remove fails at
     * the !! assertion.
     */
    fun removeWords(word: String, remove: String?): String? {
        return word.replace(remove!!, "")
    }


    /**
     * Reuses the logout dialog layout with its cancel button hidden, so OK is the only way out,
     * since the dialog is not cancelable by back press or an outside touch.
     */
    internal fun timeAlert() {
        val dialog =
            Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_logout)
        val text = dialog.findViewById(R.id.tv_desc) as TextView
        val dialogButton = dialog.findViewById(R.id.btn_cancel) as Button
        dialogButton.visibility = View.GONE
        val dialogOk = dialog.findViewById(R.id.btn_yes) as Button
        dialogOk.text = context!!.getText(R.string.str_ok)
        text.text = context!!.getString(R.string.meeting_not_start)
        dialog.show()
        dialogButton.setOnClickListener {
            dialog.dismiss()
        }

        dialogOk.setOnClickListener {
            dialog.dismiss()

        }
    }

    /**
     * Looks up each row view once per holder, and btn_join is treated as a TextView whatever its
     * widget type in the layout.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_meeting_title) as TextView
        val tv_meeting_description: TextView =
            view.findViewById(R.id.tv_meeting_description) as TextView
        val tv_meeting_date_time: TextView =
            view.findViewById(R.id.tv_meeting_date_time) as TextView
        val tv_classname: TextView = view.findViewById(R.id.tv_classname) as TextView
        val tv_subject: TextView = view.findViewById(R.id.tv_subject) as TextView
        val btn_join: TextView = view.findViewById(R.id.btn_join) as TextView

    }

}
