/*
 * Shows a list of school events in a RecyclerView and lets the user answer an event's RSVP as
 * accept, maybe or decline. onBindViewHolder first injects the preferences and API client, then
 * fills each row from its EventList and sets which answer buttons are shown, highlighted and
 * enabled. A button click calls addPollforEvent, which sends the answer through EdukoolAPI and
 * restyles that row's buttons when the server reports success. The owning EventFragment provides
 * the progress dialog that is shown before each request and closed in every callback path.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.fragment.EventFragment
import com.school.stjoseph.models.EventList
import com.school.stjoseph.models.EventListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Response

/**
 * state selects the button rule: with 1, the buttons are enabled only for an unanswered event;
 * with 2, they are always disabled; any other value leaves the enabled flags untouched. context
 * must be non-null whenever a row is bound or a callback runs, because it is dereferenced with !!
 * throughout.
 */
class EventAdapter(val eventArrayList: ArrayList<EventList>, var context: Context?, val state: Int?, val eventFragment:EventFragment) : RecyclerView.Adapter<EventAdapter.ViewHolder>() {


    /**
     * Null until the first onBindViewHolder runs the injection; addPollforEvent reads it for the
     * request's user, school and student ids.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    /**
     * Assigned only inside a successful onResponse; reading it before any response arrives throws.
     */
    lateinit var eventListResponse: EventListResponse

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each position returns its own view type, and RecyclerView reuses a holder only within the
     * same view type, so a holder is not moved to another row and carries no button styling from
     * one.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return eventArrayList.size
    }

    /**
     * OnBindViewHold Event Information
     *
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Runs on every bind, so both injected fields are set before any click on a bound row can
        // reach addPollforEvent.
        EdukoolApplication.getContext().component.inject(this)

        var date: Date? = null
        var date_temp: Date? = null

        val event = eventArrayList[position]
        val sdfToDate = SimpleDateFormat("yyyy-MM-dd")
        val sdfTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        // The nested try means that when the date-only parse throws, the date-and-time parse is
        // never attempted, so both dates stay null.
        try {
            // SimpleDateFormat.parse(String) stops once the pattern is matched and ignores
            // trailing text, so a value that also carries a time still yields its date part here.
            date_temp = sdfToDate.parse(event.Event_date)
            try {
                date = sdfTime.parse(event.Event_date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val sdf_date = SimpleDateFormat("MMM dd")
        // date may still be null here when the "yyyy-MM-dd HH:mm:ss" parse failed, in which case
        // the time is left blank; the time pattern is only used when the stored value carries a time
        // part.
        val sdf_time = SimpleDateFormat("hh:mm a")
        if (date_temp != null) {
            val new_event_date = sdf_date.format(date_temp)
            val new_event_date_split = new_event_date.split(" ")
            holder.tv_date.text = new_event_date_split[0] + context!!.getString(R.string.newline) +

                    Html.fromHtml("<b><font color='#ffffff' style='bold'>" + new_event_date_split[1] + "</font></b> ")
        } else {
            holder.tv_date.text = ""
        }

        holder.tv_title.text = event.Title
        holder.tv_event_time.text = if (date != null) sdf_time.format(date) else ""
        holder.tv_venue.text = event.Venue
        holder.tv_desc.text = event.Description
        holder.tv_person.text = event.eventPostedByUser

        // Answer codes are 1 for accept, 2 for maybe and 3 for decline, matching the click
        // handlers below; a status of 0 or null highlights no button.
        if(event.RSVP != null && event.RSVP == 1){
            holder.tv_accept.visibility = View.VISIBLE
            holder.tv_decline.visibility = View.VISIBLE
            holder.tv_maybe.visibility = View.VISIBLE
            if(event.eventAttendeesStatus != null && event.eventAttendeesStatus == 1 ){
                holder.tv_accept.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_blue_border))
                holder.tv_accept.setTextColor(context!!.resources.getColor(R.color.white))
            }else if(event.eventAttendeesStatus != null && event.eventAttendeesStatus == 2 ){
                holder.tv_maybe.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_blue_border))
                holder.tv_maybe.setTextColor(context!!.resources.getColor(R.color.white))
            }else if(event.eventAttendeesStatus == 3){
                holder.tv_decline.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_blue_border))
                holder.tv_decline.setTextColor(context!!.resources.getColor(R.color.white))
            }
        } else {
            holder.tv_accept.visibility = View.GONE
            holder.tv_decline.visibility = View.GONE
            holder.tv_maybe.visibility = View.GONE
        }

        // Status 0 means not yet answered, so in state 1 a user can answer once, and the buttons
        // stay disabled after that.
        if(state == 1){
            if(event.eventAttendeesStatus != null && event.eventAttendeesStatus == 0){
                holder.tv_accept.isEnabled = true
                holder.tv_decline.isEnabled = true
                holder.tv_maybe.isEnabled = true
            }else {
                holder.tv_accept.isEnabled = false
                holder.tv_decline.isEnabled = false
                holder.tv_maybe.isEnabled = false
            }

        }else if(state == 2){
            holder.tv_accept.isEnabled = false
            holder.tv_decline.isEnabled = false
            holder.tv_maybe.isEnabled = false
        }

        /**
         * Button Accept Event Attendances
         */
        holder.tv_accept.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener captures this row's event id and holder, so the later server
                // response restyles the buttons of the row that was clicked.
                addPollforEvent(1, event.Id,holder)
            }
        })
        /**
         * Button Maybe Event Attendances
         */
        holder.tv_maybe.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addPollforEvent(2, event.Id,holder)
            }
        })
        /**
         * Button decline Event Attendances
         */
        holder.tv_decline.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addPollforEvent(3, event.Id,holder)
            }
        })
    }

    private fun removeLastChar(str: String?): String {
        return str!!.substring(0, str.length - 2)
    }

    /**
     * Add Poll for Event
     */
    fun addPollforEvent(eventAttendeesStatus: Int, eventsID: Int?, holder: ViewHolder) {
        // With no network, no dialog is opened and only the warning toast appears.
        if (Util.isNetworkAvailable()) {
            eventFragment.showProgressDialog()
            val inputParms = InputParms()
            inputParms.userID = sharedPreferences?.getString(Constants.USERID, "")
            inputParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            inputParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            // The !! throws when sharedPreferences has not been injected; a missing stored key
            // falls back to 0 instead.
            inputParms.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)!!
            inputParms.eventAttendeesStatus  = eventAttendeesStatus
            inputParms.eventsID = eventsID!!
            val login_responseCall = edukoolAPI?.pollForEvents(inputParms)
            // enqueue sends the request asynchronously; on Android, Retrofit delivers these
            // callbacks on the main thread, so the views can be updated directly.
            login_responseCall?.enqueue(object : retrofit2.Callback<EventListResponse> {
                override fun onResponse(call: Call<EventListResponse>, response: Response<EventListResponse>) {

                    // Dismissing first closes the dialog on every response; when the body is null,
                    // as for an unparsed HTTP error, nothing else happens and no message appears.
                    eventFragment.mDialog?.dismiss()
                    if (response.body() != null) {
                        eventListResponse = response.body()!!
                        // On an expired token the dialog is closed, and no message or restyling
                        // follows.
                        if (eventListResponse.status == Util.STATUS_TOKENEXPIRE) {
                            eventFragment.mDialog?.dismiss()
                        } else if (eventListResponse.status == Util.STATUS_SUCCESS) {

                            // All three buttons are set here, so the chosen one turns blue with
                            // white text and the other two go back to gray with the normal text
                            // color. onBindViewHolder only highlights the stored answer.
                            if (eventAttendeesStatus == 1) {
                                holder.tv_accept.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_blue_border))
                                holder.tv_maybe.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_gray_border))
                                holder.tv_decline.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_gray_border))
                                holder.tv_accept.setTextColor(context!!.resources.getColor(R.color.white))
                                holder.tv_maybe.setTextColor(context!!.resources.getColor(R.color.text_color))
                                holder.tv_decline.setTextColor(context!!.resources.getColor(R.color.text_color))

                            } else if (eventAttendeesStatus == 2) {
                                holder.tv_accept.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_gray_border))

                                holder.tv_maybe.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_blue_border))
                                holder.tv_decline.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_gray_border))
                                holder.tv_accept.setTextColor(context!!.resources.getColor(R.color.text_color))
                                holder.tv_maybe.setTextColor(context!!.resources.getColor(R.color.white))
                                holder.tv_decline.setTextColor(context!!.resources.getColor(R.color.text_color))

                            } else if (eventAttendeesStatus == 3) {

                                holder.tv_accept.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_gray_border))
                                holder.tv_maybe.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_gray_border))


                                holder.tv_decline.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.button_blue_border))
                                holder.tv_accept.setTextColor(context!!.resources.getColor(R.color.text_color))
                                holder.tv_maybe.setTextColor(context!!.resources.getColor(R.color.text_color))

                                holder.tv_decline.setTextColor(context!!.resources.getColor(R.color.white))
                            }

                            // Shows the server's own success message.
                            Toast.makeText(context, eventListResponse.message, Toast.LENGTH_SHORT).show()

                        } else {
                            eventFragment.mDialog?.dismiss()
                            Toast.makeText(context, eventListResponse.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // Called on a transport or conversion failure; the user gets a generic error
                // toast.
                override fun onFailure(call: Call<EventListResponse>, t: Throwable) {
                    eventFragment.mDialog?.dismiss()
                    Toast.makeText(context, context!!.getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Toast.makeText(context, context!!.getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Looks up the nine row views once per holder; the cast throws if item_event lacks any of
     * these ids.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date: TextView
        val tv_title: TextView
        val tv_event_time: TextView
        val tv_venue: TextView
        val tv_desc: TextView
        val tv_person: TextView
        val tv_accept: TextView
        val tv_decline: TextView
        val tv_maybe: TextView

        init {
            tv_date = itemView.findViewById<View>(R.id.tv_date) as TextView
            tv_title = itemView.findViewById<View>(R.id.tv_title) as TextView
            tv_event_time = itemView.findViewById<View>(R.id.tv_event_time) as TextView
            tv_venue = itemView.findViewById<View>(R.id.tv_venue) as TextView
            tv_desc = itemView.findViewById<View>(R.id.tv_desc) as TextView
            tv_person = itemView.findViewById<View>(R.id.tv_person) as TextView
            tv_accept = itemView.findViewById<View>(R.id.tv_accept) as TextView
            tv_decline = itemView.findViewById<View>(R.id.tv_decline) as TextView
            tv_maybe = itemView.findViewById<View>(R.id.tv_maybe) as TextView
        }
    }
}
