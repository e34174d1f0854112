/*
 * Renders a list of NotificationList entries as rows that each show a category header, a title, a
 * description and a timestamp. onBindViewHolder parses the entry's created_at string and hands it
 * to covertTimeToText for a relative label, then picks the header string from the entry's type. A
 * row click reaches the listener registered through setOnClickListen, and nothing happens if none
 * is set. The context passed to the constructor must be non-null by the time rows are bound,
 * because every label is read from string resources through it.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.school.stjoseph.R
import com.school.stjoseph.models.NotificationList
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class NotificationAdapter(context: Context?, NotifyArrayList: ArrayList<NotificationList>) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    /**
     * The caller's list object itself is kept, so items the caller adds or removes show up after a
     * notify call.
     */
    private val NotifyArrayList: ArrayList<NotificationList> = NotifyArrayList
    var context : Context? = null
    var arrayList = ArrayList<Int>()
    /**
     * Stays null until setOnClickListen is called, and clicks are ignored while it is null.
     */
    private var addTouchListen: AddTouchListen? = null
    init {
        this.context = context

    }
    /**
     * Looks up the four text views of item_notification once for each inflated row.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
          val tv_notify_header = itemView.findViewById<TextView>(R.id.tv_notify_header)
          val tv_notify_time = itemView.findViewById<TextView>(R.id.tv_notify_time)
          val tv_notify_title = itemView.findViewById<TextView>(R.id.tv_notify_title)
          val tv_notify_msg = itemView.findViewById<TextView>(R.id.tv_notify_msg)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        return NotificationAdapter.ViewHolder(v)
    }

    fun setOnClickListen(addTouchListen: AddTouchListen) {
        this.addTouchListen = addTouchListen
    }
    /**
     * Receives the adapter position of the row that was tapped.
     */
    public interface AddTouchListen{
        fun onTouchClick(position: Int)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = NotifyArrayList.get(position)
        // A created_at that does not match this pattern makes parse throw ParseException, which is
        // not caught here.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val mDate = sdf.parse(itemView.created_at)
        // The text before the first space is the calendar day. It is parsed again on its own, so
        // the fallback label shows only the day, the month and a two-digit year.
        val mat = itemView.created_at!!.split(" ")

        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
        val mDate1 = sdf1.parse(mat[0])
        val simpleDateFormatUp = SimpleDateFormat("dd/MM/yy")

        // The Date rebuilt from mDate's millisecond value is the full timestamp behind the
        // relative label. The dd/MM/yy string is shown only once the item is two or more days old.
        holder.tv_notify_time.text = covertTimeToText(Date((""+mDate.time).toLong()),simpleDateFormatUp.format(mDate1))

        // Each known type changes only the header string, and title and description are filled the
        // same way every time. A type outside this chain leaves the three text views unset in this
        // method.
        if (itemView.type.equals("feeds")){
            holder.tv_notify_header.setText(context!!.getString(R.string.news))
            holder.tv_notify_title.setText(itemView.title)
            holder.tv_notify_msg.setText(itemView.description)
        }else if (itemView.type.equals("circulars")){
            holder.tv_notify_header.setText(context!!.getString(R.string.circular))
            holder.tv_notify_title.setText(itemView.title)
            holder.tv_notify_msg.setText(itemView.description)
        }else if (itemView.type.equals("galleries")){
            holder.tv_notify_header.setText(context!!.getString(R.string.gallery))
            holder.tv_notify_title.setText(itemView.title)
            holder.tv_notify_msg.setText(itemView.description)
        }else if (itemView.type.equals("exam_schedules")){
            holder.tv_notify_header.setText(context!!.getString(R.string.exam_schedule))
            holder.tv_notify_title.setText(itemView.title)
            holder.tv_notify_msg.setText(itemView.description)
        }else if (itemView.type.equals("leave")){
            holder.tv_notify_header.setText(context!!.getString(R.string.leave))
            holder.tv_notify_title.setText(itemView.title)
            holder.tv_notify_msg.setText(itemView.description)
        }else if (itemView.type.equals("homework")){
            holder.tv_notify_header.setText(context!!.getString(R.string.homework))
            holder.tv_notify_title.setText(itemView.title)
            holder.tv_notify_msg.setText(itemView.description)
        }else if (itemView.type.equals("assignments")){
            holder.tv_notify_header.setText(context!!.getString(R.string.assignment))
            holder.tv_notify_title.setText(itemView.title)
            holder.tv_notify_msg.setText(itemView.description)
        }else if (itemView.type.equals("event")){
            holder.tv_notify_header.setText(context!!.getString(R.string.event))
            holder.tv_notify_title.setText(itemView.title)
            holder.tv_notify_msg.setText(itemView.description)
        }else if (itemView.type.equals("message")){
            holder.tv_notify_header.setText(context!!.getString(R.string.chat))
            holder.tv_notify_title.setText(itemView.title)
            holder.tv_notify_msg.setText(itemView.description)
        }
        // The position is fixed when the row is bound. The listener field is read again on each
        // click, so a listener set after binding is still called.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (addTouchListen != null) {
                    addTouchListen!!.onTouchClick(position)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return NotifyArrayList.size
    }
    // Relative time for recent items; older ones keep the given formatted date.
    fun covertTimeToText(pasTime: Date,dataDate:String): String? {
        var convTime:String? = null
        val prefix = context!!.getString(R.string.str_ago)
        val curDate = Date()
        // diff is in milliseconds, and each unit below is a truncated whole count. For example, 90
        // minutes gives minutes 90 and hours 1, so the label becomes "1", then the hours string,
        // then the ago string.
        val diff = curDate.time - pasTime!!.time
        val seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
        val hours = TimeUnit.MILLISECONDS.toHours(diff)
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        // The checks run from the smallest unit up and the first one met wins. Anything under 60
        // seconds, including a future time with a negative diff, gives the just-now string.
        if (seconds < 60){
            convTime = context!!.getString(R.string.str_just)
        }else if (minutes < 60){
            convTime = minutes.toString() + " " + context!!.getString(R.string.str_minutes) + " " + prefix
        }else if (hours < 24){
            convTime = hours.toString() + " " + context!!.getString(R.string.str_hours) + " " + prefix
        }else if (days < 2){
            if (days < 2){
                convTime = days.toString() + " " + context!!.getString(R.string.str_days) + " " + prefix
            }else{
                convTime = null
            }
        }else{
            convTime = dataDate
        }
        return convTime
    }
    /**
     * Returning the position gives every row its own view type. A holder is then never reused for
     * another position, and onCreateViewHolder runs once per position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
