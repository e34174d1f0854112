/*
 * Binds a list of ContactMessage items into rows that show a formatted date, the sender's circular
 * photo loaded from a remote path, and either the message text or a voice clip control. The
 * constructor's state picks text or voice for the whole list. Voice rows each own a MediaPlayer
 * stored on their ViewHolder: onBindViewHolder releases any earlier one and prepares a new one
 * asynchronously, the play button toggles it only after preparation finishes, and onViewRecycled
 * releases it when the row leaves use. context must be non-null whenever rows are bound or tapped.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.models.ContactMessage

import de.hdodenhof.circleimageview.CircleImageView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class ContactMessageAdapter(
    private val contactMessageArrayList: ArrayList<ContactMessage>,
    var context: Context?,
    val state: Int
) :
    RecyclerView.Adapter<ContactMessageAdapter.ViewHolder>() {
    lateinit var mediaPlayer: MediaPlayer

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position; a holder made for row 3 is never rebound to row 5.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_contact_message, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contactMessage = contactMessageArrayList[position]
        // sentDate must be in yyyy-MM-dd form, e.g. "2021-03-05" is shown as "05 Mar"; a date that
        // fails to parse leaves date null, and the raw sentDate is shown instead.
        val originalFormat = SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        try {
            date = originalFormat.parse(contactMessage.sentDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val targetFormat = SimpleDateFormat("dd MMM")
        holder.tv_date.text = if (date != null) targetFormat.format(date) else contactMessage.sentDate
        // Both the placeholder shown while loading and the fallback on a failed load are
        // circular_shape; DiskCacheStrategy.ALL keeps both the fetched and the resized image on
        // disk.
        val options = RequestOptions()
            .placeholder(R.drawable.circular_shape)
            .error(R.drawable.circular_shape)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)

        // senderImage is appended straight after the student path with no separator, unlike the
        // voice URL below, which inserts "/".
        val url = context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_student_path) + contactMessage.senderImage
        Glide.with(context!!).load(url).apply(options).into(holder.civ_sender_image)
        // 1: text message, 2: voice message
        when (state) {
            1 -> {
                holder.tv_sender_message.visibility = View.VISIBLE
                holder.ll_voice.visibility = View.GONE
                holder.tv_sender_message.text = contactMessage.message
            }
            2 -> {
                holder.tv_sender_message.visibility = View.GONE
                holder.ll_voice.visibility = View.VISIBLE
                holder.tv_time.text = contactMessage.voiceDuration

                // Each bind builds a new MediaPlayer, releasing the one this row held before, and
                // prepares it in the background so the bind does not wait for the remote voice file.
                holder.mediaPlayer?.release()
                val mMediaPlayer = MediaPlayer()
                holder.mediaPlayer = mMediaPlayer
                // The listeners below capture prepared. It turns true only when prepareAsync
                // completes, and stays false if setDataSource or prepareAsync throws, including a
                // null voiceMessage failing inside the try, so the play button then does nothing.
                var prepared = false
                mMediaPlayer.setOnPreparedListener { prepared = true }
                try {
                    mMediaPlayer.setDataSource(context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_voice_path)  + "/"  + contactMessage.voiceMessage!!)
                    mMediaPlayer.prepareAsync()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                holder.iv_play.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!prepared) return
                        // A tap toggles playback: when the player is idle it swaps to the pause
                        // icon and starts, otherwise the else branch shows the play icon and
                        // pauses.
                        if (!mMediaPlayer.isPlaying) {
                            holder.iv_play.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_pause_circle))
                            mMediaPlayer.start()
                            // The completion listener is set again on each start; at the end of
                            // the clip it pauses and restores the play icon, so isPlaying is false
                            // and the next tap calls start again.
                            mMediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
                                override fun onCompletion(mp: MediaPlayer?) {
                                    mp?.pause()
                                    holder.iv_play.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_play_circle))

                                }

                            })
                        } else {
                            holder.iv_play.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_play_circle))
                            mMediaPlayer.pause()
                        }
                    }
                })
            }
        }


    }

    override fun getItemCount(): Int {
        return contactMessageArrayList.size
    }

    /**
     * Clearing the field after release keeps the next bind's release call from acting on a player
     * that was already released.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.mediaPlayer?.release()
        holder.mediaPlayer = null
    }

    /**
     * Looks up the row views once per holder; mediaPlayer stays null until a voice row is bound,
     * and becomes null again after recycling.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        val civ_sender_image = itemView.findViewById<CircleImageView>(R.id.civ_sender_image)
        val tv_sender_message = itemView.findViewById<TextView>(R.id.tv_sender_message)
        val ll_voice = itemView.findViewById<LinearLayout>(R.id.ll_voice)
        val iv_play = itemView.findViewById<ImageView>(R.id.iv_play)
        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        var mediaPlayer: MediaPlayer? = null
    }
}
