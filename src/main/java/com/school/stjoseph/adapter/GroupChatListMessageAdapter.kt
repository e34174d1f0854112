/*
 * Binds group chat messages into a RecyclerView and shows each row either as the current user's
 * own message or as someone else's. The choice depends on whether the message's senderID matches
 * the user ID read from the injected SharedPreferences. onBindViewHolder parses each message's
 * sendTime, reformats its date part, and hands both to covertTimeToText, which returns a short
 * relative label or falls back to the reformatted date. Every row layout holds both a sender and a
 * receiver block. Binding makes exactly one of them visible and loads the avatar with Glide, using
 * a placeholder style that matches the block.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GroupChatResponse
import com.school.stjoseph.utils.Constants

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

class GroupChatListMessageAdapter(
    private val singleChatList: ArrayList<GroupChatResponse>?,
    var context: Context?
) : RecyclerView.Adapter<GroupChatListMessageAdapter.ViewHolder>() {

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Injection runs on every bind, so sharedPreferences is set before the user ID lookup
        // further down.
        EdukoolApplication.getContext().component.inject(this)

        editor = sharedPreferences?.edit()
        // Other users' avatars use the black circular drawable as placeholder and error image,
        // while requestOptionsSender uses the plain circular drawable for the current user's own
        // avatar.
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.circular_shape_black)
            .error(R.drawable.circular_shape_black)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
        val requestOptionsSender = RequestOptions()
            .placeholder(R.drawable.circular_shape)
            .error(R.drawable.circular_shape)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
        // sendTime is expected in year-month-day hour:minute:second form. A different shape makes
        // parse throw a ParseException, which nothing here catches.
        val s = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val formattedDate = s.parse(singleChatList!![position].sendTime)
        val selectedDate = singleChatList[position].sendTime

        // Splitting on the space keeps only the year-month-day part, which is reparsed and
        // reformatted as day/month/two-digit year to serve as the fallback label.
        val myDate = selectedDate!!.split(" ")
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val myDateParse = sdf.parse(myDate[0])
        val newFormatedDate = SimpleDateFormat("dd/MM/yy")
        val senderDate = newFormatedDate.format(myDateParse)

        // Falls back to an empty string when no user ID is stored, so a message then takes the
        // own-message branch only if its senderID is also empty.
        val userid = sharedPreferences!!.getString(Constants.USERID, "")
        if (userid.equals(singleChatList[position].senderID)) {
            // Every row contains both blocks, so each branch must set both visibilities. Otherwise
            // a recycled holder could keep the other branch's block visible.
            holder.rl_sender_layout.visibility = View.VISIBLE
            holder.rl_receiver_layout.visibility = View.GONE
            holder.tv_sender_name.text = singleChatList[position].senderName
            holder.tv_sender_message.text = singleChatList[position].message
            // Rebuilds a Date from the parsed time's millisecond value; covertTimeToText measures
            // that Date's age against the current clock.
            val timestamp = ("" + formattedDate!!.time).toLong()
            val date = Date(timestamp)
            val formattedNewDate = newFormatedDate.format(myDateParse)
            holder.tv_sender_time.text = covertTimeToText(date, formattedNewDate)

            //Glide Library
            Glide.with(context!!).load(singleChatList[position].senderImage).apply(requestOptionsSender)
                .into(holder.civ_sender_image)
        } else {
            holder.rl_sender_layout.visibility = View.GONE
            holder.rl_receiver_layout.visibility = View.VISIBLE
            holder.tv_receiver_name.text = singleChatList[position].senderName
            holder.tv_receiver_message.text = singleChatList[position].message
            val timestamp = ("" + formattedDate!!.time).toLong()
            val date = Date(timestamp)
            val formattedNewDate = newFormatedDate.format(myDateParse)
            holder.tv_receiver_time.text = covertTimeToText(date, formattedNewDate)
            //Glide Library
            Glide.with(context!!).load(singleChatList[position].senderImage).apply(requestOptions)
                .into(holder.civ_receiver_image)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_group_chat_message, parent, false)
        )

    }

    override fun getItemCount(): Int {
        return singleChatList!!.size
    }

    /**
     * Holds the receiver and sender views of one item_group_chat_message row. tv_date is looked
     * up, but this adapter never sets it.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tv_date: TextView = itemView.findViewById(R.id.tv_date)
        val rl_receiver_layout: RelativeLayout = itemView.findViewById(R.id.rl_receiver_layout)
        val civ_receiver_image: CircleImageView = itemView.findViewById(R.id.civ_receiver_image)
        val tv_receiver_name: TextView = itemView.findViewById(R.id.tv_receiver_name)
        val tv_receiver_message: TextView = itemView.findViewById(R.id.tv_receiver_message)
        val tv_receiver_time: TextView = itemView.findViewById(R.id.tv_receiver_time)

        val rl_sender_layout: RelativeLayout = itemView.findViewById(R.id.rl_sender_layout)
        val civ_sender_image: CircleImageView = itemView.findViewById(R.id.civ_sender_image)
        val tv_sender_name: TextView = itemView.findViewById(R.id.tv_sender_name)
        val tv_sender_message: TextView = itemView.findViewById(R.id.tv_sender_message)
        val tv_sender_time: TextView = itemView.findViewById(R.id.tv_sender_time)
    }

    /**
     * Returns a relative label measured from now. Under a minute gives the str_just text, under an
     * hour whole minutes, under a day whole hours, and exactly one elapsed day a day count; each
     * number is followed by its unit string and the str_ago suffix. Example: 150 minutes ago gives
     * elapsedMinutes 150 and elapsedHours 2, so the hours branch builds "2 " plus the hours string
     * and the suffix.
     */
    fun covertTimeToText(pasTime: Date, dataDate: String): String? {

        var convTime: String? = dataDate
        val suffix = context!!.getString(R.string.str_ago)
        val curTime = Date()

        // A send time in the future gives a negative difference, which is below 60 seconds and so
        // shows the str_just text.
        val different = curTime.time - pasTime.time

        // These constants are Int, but each division below is Long because different is Long, so
        // every result is a whole, truncated count of units.
        val secondsInMilli = 1000
        val minutesInMilli = secondsInMilli * 60
        val hoursInMilli = minutesInMilli * 60
        val daysInMilli = hoursInMilli * 24

        val elapsedDays = different / daysInMilli
        val elapsedHours = different / hoursInMilli
        val elapsedMinutes = different / minutesInMilli

        val elapsedSeconds = different / secondsInMilli


        if (elapsedSeconds < 60) {
            convTime = context!!.getString(R.string.str_just)
        } else if (elapsedMinutes < 60) {
            convTime = "$elapsedMinutes ${context!!.getString(R.string.str_minutes)}$suffix"

        } else if (elapsedHours < 24) {

            convTime = "$elapsedHours ${context!!.getString(R.string.str_hours)}$suffix"
        } else {

            // Only an elapsedDays of 1 reaches the day label. Two or more days skips it, and
            // convTime keeps the dataDate passed in.
            if (elapsedDays < 2) {
                if (elapsedDays < 2) {

                    convTime = "$elapsedDays ${context!!.getString(R.string.str_days)}$suffix"
                } else {
                    convTime = null
                }
            }
        }


        return convTime
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
