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
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Adapter that shows the messages of a one-to-one chat.
 * @param singleChatList will refer collection of Chat message of the conversations.
 * @param context will refer to the context used for strings and image loading.
 */
class SingleChatListMessageAdapter(private val singleChatList: ArrayList<GroupChatResponse>?,var context: Context?):
        RecyclerView.Adapter<SingleChatListMessageAdapter.ViewHolder>() {

    var editor:SharedPreferences.Editor?=null

    @set:Inject
    var sharedPreferences: SharedPreferences?=null

    /**
     * Binds one message: it goes in the sender layout when its senderID equals the stored user id,
     * otherwise in the receiver layout, and the other layout is hidden.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The sharedPreferences field is injected on every bind, so the application component must
        // be ready before the first row is shown.
        EdukoolApplication.getContext().getComponent().inject(this)

        editor = sharedPreferences?.edit()

        //Converting Date format of yyyy-MM-dd HH:mm:ss
        val simpleDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        //sentTime is assigned with chat references of the position and sentTime splitting in as (space)
        val sentTime: Date? = simpleDate.parse(singleChatList!![position].sendTime)
        // sendTime must be non-null and look like "yyyy-MM-dd HH:mm:ss". The part before the first
        // space is the date alone, which is reformatted as dd/MM/yy, for example 2020-05-13
        // 10:00:00 becomes 13/05/20.
        val strArray = singleChatList[position].sendTime!!.split(" ")
        val sendTime: Date? = SimpleDateFormat("yyyy-MM-dd").parse(strArray[0])
        val simple = SimpleDateFormat("dd/MM/yy")
        val tvDate = simple.format(sendTime)

        //Using option of asynchronously load the image like placeHolder,error,cacheStrategy
        val options = RequestOptions()
                .placeholder(R.drawable.circular_shape_black)
                .error(R.drawable.circular_shape_black)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)

        //Using option of asynchronously load the image like placeHolder,error,cacheStrategy
        val options1 = RequestOptions()
                .placeholder(R.drawable.circular_shape)
                .error(R.drawable.circular_shape)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)

        //If user ID equals to sender ID show the message alignment
        val userID = sharedPreferences!!.getString(Constants.USERID,"")

        // A missing USERID reads as "", so every message then falls into the receiver branch
        // unless a senderID is also "".
        if (userID == singleChatList[position].senderID){
            holder.rl_sender_layout.visibility = View.VISIBLE
            holder.rl_receiver_layout.visibility = View.GONE
            holder.tv_sender_message.text = singleChatList[position].message
            // The parsed send time is turned into epoch milliseconds and back into a Date, giving
            // the same instant for covertTimeToText.
            val s: String = sentTime!!.time.toString() + ""
            val date = Date(java.lang.Long.valueOf(s))
            val time = simple.format(sendTime)
            val str: String? = covertTimeToText(date, time)
            holder.tv_sender_time.text = str
            // The sender row uses the circular_shape placeholder and the receiver row uses
            // circular_shape_black. Both load senderImage.
            Glide.with(context!!)
                    .load(singleChatList[position].senderImage)
                    .apply(options1)
                    .into(holder.civ_sender_image)
        }else{
            holder.rl_sender_layout.visibility = View.GONE
            holder.rl_receiver_layout.visibility = View.VISIBLE
            holder.tv_receiver_message.text = singleChatList[position].message
            val date : String = sentTime!!.time.toString()+""
            val s : Date = Date(date.toLong())
            val time : String = simple.format(sendTime)
            val st : String? = covertTimeToText(s,time)
            holder.tv_receiver_time.text = st
            Glide.with(context!!)
                    .load(singleChatList[position].senderImage)
                    .apply(options)
                    .into(holder.civ_receiver_image)
        }
    }

    //Inflate the layout with required resources and methods

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_single_chat_message, parent, false)
        return ViewHolder(v)
    }

    //Return respective array size from singleChatList
    override fun getItemCount(): Int {
        // singleChatList is asserted non-null whenever the row count is asked for.
        return singleChatList!!.size
    }

    //View holder sets the values from each assigned view from the XML
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tv_date : TextView = itemView.findViewById(R.id.tv_date)
        val rl_receiver_layout : RelativeLayout = itemView.findViewById(R.id.rl_receiver_layout)
        val civ_receiver_image: CircleImageView = itemView.findViewById(R.id.civ_receiver_image)
        val tv_receiver_message:TextView = itemView.findViewById(R.id.tv_receiver_message)
        val tv_receiver_time:TextView = itemView.findViewById(R.id.tv_receiver_time)

        val rl_sender_layout : RelativeLayout = itemView.findViewById(R.id.rl_sender_layout)
        val civ_sender_image: CircleImageView = itemView.findViewById(R.id.civ_sender_image)
        val tv_sender_message:TextView = itemView.findViewById(R.id.tv_sender_message)
        val tv_sender_time:TextView = itemView.findViewById(R.id.tv_sender_time)

    }

    //Convert the time elapsed since pasTime to a relative text; from two days on the given dataDate is returned
    fun covertTimeToText(pasTime: Date,
                         dataDate: String): String? {
        // The caller's date text is the fallback, and it is returned unchanged once the message is
        // two or more days old.
        var convTime: String? = dataDate
        val suffix = context!!.getString(R.string.str_ago)
        val nowTime = Date()
        // The difference is counted from now, so a send time in the future gives a negative
        // difference and falls into the first branch.
        val dateDiff: Long = nowTime.time - pasTime.time
        val second: Long = TimeUnit.MILLISECONDS.toSeconds(dateDiff)
        val minute: Long = TimeUnit.MILLISECONDS.toMinutes(dateDiff)
        val hour: Long = TimeUnit.MILLISECONDS.toHours(dateDiff)
        val day: Long = TimeUnit.MILLISECONDS.toDays(dateDiff)
        // The branches are checked in order, smallest unit first. For example, 90 s gives "1 " +
        // str_minutes + str_ago, 5 h gives "5 " + str_hours + str_ago, 30 h gives "1 " + str_days
        // + str_ago, and 50 h keeps dataDate.
        if (second < 60) {
            convTime = context!!.getString(R.string.str_just)
        } else if (minute < 60) {
            // The unit text is appended straight after the number and a space, and the suffix
            // follows with no separator of its own.
            convTime = minute.toString() + " " + context!!.getString(R.string.str_minutes) + suffix
        } else if (hour < 24) {
            convTime = hour.toString() + " " + context!!.getString(R.string.str_hours) + suffix
        } else if (day < 2) {
            convTime = if (day < 2) {
                day.toString() + " " + context!!.getString(R.string.str_days) + suffix
            } else {
                null
            }
        }
        return convTime
    }

    //Each position gets its own view type
    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, as in PollsSubAdapter, so holders are not shared
        // across positions.
        return position
    }

}
