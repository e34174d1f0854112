/*
 * Binds chat entries to rows that show a name, a message line, an avatar and a relative send time.
 * Group entries fill the row straight from the entry. Non-group entries read the other user's name
 * and image once from "users/<chatID>" in the Firebase Realtime Database, and fill the row when
 * that read returns. covertTimeToText builds the time label and needs a non-null context. A row
 * tap passes its position to the listener registered through setOnClickListen.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.school.stjoseph.R
import com.school.stjoseph.models.GroupChatResponse

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The list and the context are nullable but are dereferenced with !! during binding and in
 * getItemCount, so both must be non-null once the adapter is attached.
 */
class MessageListAdapter(
    private val singleChatList: ArrayList<GroupChatResponse>?,
    val context: Context?
) :
    RecyclerView.Adapter<MessageListAdapter.ViewHolder>() {
    /**
     * When no listener is set, row taps do nothing because of the safe call in the click handler.
     */
    var addTouchListen: AddTouchListen? = null

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val messageData: GroupChatResponse = singleChatList!![position]
        val options = RequestOptions()
                .placeholder(R.drawable.circular_shape)
                .error(R.drawable.circular_shape)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        // sendTime must have the form "yyyy-MM-dd HH:mm:ss". d keeps the full timestamp for the
        // age calculation, and md keeps only the day for the fallback text.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val d: Date? = sdf.parse(messageData.sendTime)
        // The text before the first space is the day part, which is parsed again without the clock
        // time.
        val sendTimeParts = messageData.sendTime!!.split(" ")
        val sendDay = sendTimeParts[0]
        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
        val md: Date? = sdf1.parse(sendDay)

        // This formats the day as dd/MM/yy, and that text is shown once a message is two or more
        // days old.
        val df1 = SimpleDateFormat("dd/MM/yy")

        // isGroup must be non-null, because the !! throws on a null flag.
        if (messageData.isGroup!!) {
            holder.tv_chat_name.text = messageData.groupName
            holder.tv_chat_msg.text = "${messageData.senderName} : ${messageData.message}"
            Glide.with(context!!)
                    .load(singleChatList[position].groupImage)
                    .apply(options)
                    .into(holder.iv_profile)
        } else {
            // Name, message and avatar are set only inside the callback, so for a non-group row
            // they appear after the read completes.
            val mDatabase: FirebaseDatabase = FirebaseDatabase.getInstance()
            val mUserDb: DatabaseReference =
                mDatabase.getReference("users").child(singleChatList[position].chatID!!)
            // A single-value listener reads that user node once for this bind and is then removed.
            mUserDb.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // The values are untyped. If the userName child is missing, the string
                        // template shows the text "null".
                        val name_user = dataSnapshot.child("userName").value
                        val image_user = dataSnapshot.child("userImage").value
                        holder.tv_chat_name.text = "$name_user"
                        holder.tv_chat_msg.text = messageData.message
                        if (context != null) {
                            Glide.with(context)
                                    .load(image_user)
                                    .apply(options)
                                    .into(holder.iv_profile)
                        }
                    } else {
                        // A missing user node leaves the row text unchanged and shows only a
                        // toast.
                        Toast.makeText(context, context!!.getString(R.string.user_not_exist), Toast.LENGTH_SHORT)
                                .show()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    // A failed read is printed to standard output, and the row is not updated.
                    println("The read failed: " + databaseError.code)
                }
            })
        }

        // d.time goes to a string and back to a Long, so sendTime must parse. A null d produces
        // the text "null", and toLong throws on it.
        holder.tv_date.text =
            covertTimeToText(Date("${d?.time}".toLong()), df1.format(md))

        if (!messageData.readStatus!!) {
            holder.iv_unread.visibility = View.INVISIBLE
        } else {
            holder.iv_unread.visibility = View.INVISIBLE
        }
        // The position is captured at bind time and passed unchanged to the listener.
        holder.itemView.setOnClickListener {
            addTouchListen?.onTouchClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount() = singleChatList!!.size


    /**
     * Worked values: 45 s gives str_just. 90 s gives minute 1, which shows "1 " plus str_minutes
     * plus str_ago with no space before the suffix. 5 h shows hours. 30 h gives day 1. 50 h gives
     * day 2, which keeps dataDate.
     */
    fun covertTimeToText(pasTime: Date, dataDate: String): String? {
        // Falls back to the given date text when the message is two or more days old
        var convTime: String? = dataDate
        val suffix = context!!.getString(R.string.str_ago)
        val pastTime: Long = pasTime.time
        val nowTime = Date()
        // A send time in the future gives a negative difference, which passes second < 60 and
        // shows str_just.
        val dateDiff: Long = (nowTime.time - pastTime)

        val second: Long = TimeUnit.MILLISECONDS.toSeconds(dateDiff)
        val minute: Long = TimeUnit.MILLISECONDS.toMinutes(dateDiff)
        val hour: Long = TimeUnit.MILLISECONDS.toHours(dateDiff)
        val day: Long = TimeUnit.MILLISECONDS.toDays(dateDiff)

        if (second < 60) {
            convTime = context.getString(R.string.str_just)
        } else if (minute < 60) {
            convTime = minute.toString() + " " + context.getString(R.string.str_minutes) + suffix
        } else if (hour < 24) {
            convTime = hour.toString() + " " + context.getString(R.string.str_hours) + suffix
        } else if (day < 2) {
            convTime = day.toString() + " " + context.getString(R.string.str_days) + suffix
        }

        return convTime
    }

    fun setOnClickListen(addTouchListen: AddTouchListen) {
        this.addTouchListen = addTouchListen
    }

    /**
     * The five row views are looked up once when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_profile: CircleImageView = itemView.findViewById(R.id.iv_profile)
        val tv_chat_name: TextView = itemView.findViewById(R.id.tv_chat_name)
        val tv_chat_msg: TextView = itemView.findViewById(R.id.tv_chat_msg)
        val tv_date: TextView = itemView.findViewById(R.id.tv_date)
        val iv_unread: CircleImageView = itemView.findViewById(R.id.iv_unread)
    }

    /**
     * A click callback that receives only the adapter position of the tapped row.
     */
    interface AddTouchListen {
        fun onTouchClick(position: Int)
    }
}
