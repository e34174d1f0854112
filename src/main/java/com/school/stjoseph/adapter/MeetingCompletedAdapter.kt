/*
 * Binds a list of completed meetings to rows that show topic, meeting type, class and section,
 * subject and a formatted start time. Any exception thrown while binding a row is caught, and that
 * row's time label is set to "No Time" instead.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.fragment.MeetingCompletedFragment
import com.school.stjoseph.models.MeetingCompletedListResponse

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class MeetingCompletedAdapter (val context: Context?, var meetingCompletedListArrayList : ArrayList<MeetingCompletedListResponse.GetMeetingList>, val meetingCompletedFragment: MeetingCompletedFragment, val userType: Int)
    : RecyclerView.Adapter<MeetingCompletedAdapter.MyViewHolder>() {     // override the onCreate, onBind and getItemCount methods
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.meeting_completed_item, parent, false)
        return MyViewHolder(view)
    }
    override fun getItemCount(): Int {
        return meetingCompletedListArrayList.size
    }
    /**
     * Fields are set in order, so if a step throws, the labels set before it keep their new
     * values, the labels after it keep whatever the recycled holder last showed, and the time
     * label becomes "No Time".
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int)  // here the viewHolder is bound with the corresponding item
    {
        try {
            val modelConstraints = meetingCompletedListArrayList[position]
            // the meeting data is transferred to the corresponding widgets

            holder.title.text = modelConstraints.topic
            holder.tv_meeting_description.text = modelConstraints.meetingType
            // The class label is altName and sectionName joined by one space.
            holder.tv_classname.text = modelConstraints.altName +" "+ modelConstraints.sectionName
            holder.tv_subject.text = modelConstraints.subjectName

            // The stored time is read as a 24-hour value; for example, a time part of 14:30:00
            // comes out below as 02:30 PM, after the day, short month name and year.
            var modifiedDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var real_date: Date? = null
            try {
                // If parsing fails, real_date stays null and the stack trace is printed.
                real_date = modifiedDateFormat.parse(modelConstraints.meetingTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            var date_format = SimpleDateFormat("dd MMM yyyy hh:mm aa")
            // If real_date is still null, format throws, and the outer catch then writes "No
            // Time".
            val meetingStartTime = date_format.format(real_date)
            holder.tv_meeting_date_time.text = meetingStartTime

        }
            catch (e:Exception)
            {
                e.printStackTrace()
                holder.tv_meeting_date_time.text ="No Time"
            }


        }
    /**
     * Each holder looks up its five label views once when it is created, so binding only sets
     * their text.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder (view) {

    // the views of a meeting item
        val title: TextView = view.findViewById (R.id.tv_meeting_title)
        val tv_meeting_description : TextView =view.findViewById(R.id.tv_meeting_description)
        val tv_meeting_date_time : TextView =view.findViewById(R.id.tv_meeting_date_time)
        val tv_classname : TextView =view.findViewById(R.id.tv_classname)
        val tv_subject : TextView =view.findViewById(R.id.tv_subject)




    }
}
