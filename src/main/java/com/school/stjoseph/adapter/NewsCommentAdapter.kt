/*
 * Binds a list of feed comments into chat-style rows, each showing either a sender bubble or a
 * receiver bubble from one shared layout with the author's photo, text, time and clap count. Each
 * bind injects the API client and preferences into this adapter, picks the photo path from the
 * commenter's user type and formats the creation time. Tapping either like label sends a toggle
 * request built from stored preferences, and the response recolours that row and updates its
 * count. The fragment owns the progress dialog: the click shows it, and the response or failure
 * callback dismisses it.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.fragment.NewsCommentFragment
import com.school.stjoseph.models.FeedCommentListResponse
import com.school.stjoseph.models.FeedLikeStatusResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import de.hdodenhof.circleimageview.CircleImageView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import kotlin.jvm.internal.Ref

import retrofit2.Call
import retrofit2.Callback

// The fragment's mDialog is a Kotlin property (no getMDialog() function) and may be null.
private fun NewsCommentFragment.getMDialog(): android.app.ProgressDialog? = mDialog
/**
 * Lets call sites write getMDialog().dismiss() on the nullable dialog without a safe call: a
 * non-null dialog resolves to its own member dismiss(), and null does nothing.
 */
private fun android.app.ProgressDialog?.dismiss() { this?.dismiss() }

/**
 * context is nullable, but every use dereferences it with !!, so the adapter needs a non-null
 * context. newsCommentFragment supplies the progress dialog shown around like requests.
 */
class NewsCommentAdapter(private val commentArrayList: ArrayList<FeedCommentListResponse.FeedCommentsList>, private val context: Context?, val newsCommentFragment: NewsCommentFragment) : RecyclerView.Adapter<NewsCommentAdapter.ViewHolder>(){

    /**
     * Setter-injected by the component call at the top of onBindViewHolder, so it is null until
     * the first row is bound.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    /**
     * Also filled by that per-bind injection. The like requests read school, user, user type and
     * student ids from it.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    /**
     * Reassigned to a fresh editor on every bind.
     */
    var editor: SharedPreferences.Editor? = null
    /**
     * One field shared by every row's callbacks, so it is overwritten by whichever like response
     * arrives last.
     */
    var feedLikeStatusResponse: FeedLikeStatusResponse? = null

    // every row gets its own view type, so rows are never recycled into each other
    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder ignores viewType, so this only splits the recycled pool. With 20
        // comments there are 20 types, each holding its own holder.
        return position
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Must run before the next line, which force-unwraps the injected preferences.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences!!.edit()
        val commentData = commentArrayList.get(position)

        val options = RequestOptions()
            .placeholder(R.drawable.circular_shape)
            .error(R.drawable.circular_shape)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)

        // Stays empty unless the user type matches one of the two exact, case-sensitive strings.
        // "Teachers" matches neither branch.
        var url = ""
        if(commentData.Comment_user_type.equals("teachers", ignoreCase = false)){
            // Both branches read Emp_photo from element 0 of the commenter details, so that list
            // must be non-null and non-empty. The branches differ only in the path segment between
            // the base URL and the file name.
            url = context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_employee) + "/" + commentData.feedCommentedByUserDetails!![0].Emp_photo
        }else if(commentData.Comment_user_type.equals("parents", ignoreCase = false)){
            url = context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_student_path) + "/" + commentData.feedCommentedByUserDetails!![0].Emp_photo
        }

        // Uses the default locale. If the text is missing or does not fit the pattern, the
        // exception is caught, d stays null and the time label is set to an empty string.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var d: Date? = null
        try {
            d = sdf.parse(commentData.Created_at)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Re-formats the parsed time as a 12-hour clock. For example, 14:05:00 is shown as 02:05
        // with the locale's PM marker.
        val output = SimpleDateFormat("hh:mm a")

        // A mutable holder captured by both click listeners and their callbacks. A successful
        // response writes the server's state here, so the next tap toggles from that state and not
        // from the bound model.
        val userLikedComment = Ref.ObjectRef<Int>()
        userLikedComment.element = commentData.isUserLikedComment

        // anything other than 0 is shown on the sender side
        if(commentData.isUserCommented==null || commentData.isUserCommented!=0){
            // Only the chosen bubble is made visible. The other keeps whatever visibility the
            // inflated layout gives it.
            holder.rl_sender.visibility = View.VISIBLE
            holder.rl_sender.visibility = View.VISIBLE
            Glide.with(context!!)
                .load(url)
                .apply(options)
                .into(holder.civ_sender_image)
            holder.tv_sender_comment.setText(commentData.Comment)
            holder.tv_sender_time.setText(if (d != null) output.format(d) else "")

            // The count must be non-null. If it is 3 and isUserLikedComment is 1, the icon and "3"
            // show and the label takes colorPrimary. If it is 0, the icon and count are hidden and
            // the label stays text_color whatever the like flag says.
            if (commentData.feedCommentClapsCount!! > 0) {
                holder.iv_sender_like.visibility = View.VISIBLE
                holder.tv_sender_like_count.visibility = View.VISIBLE
                holder.tv_sender_like_count.setText(commentData.feedCommentClapsCount!!.toString())

                if(commentData.isUserLikedComment == null || commentData.isUserLikedComment != 1){
                    holder.tv_sender_like.setTextColor(context!!.getResources().getColor(R.color.text_color))
                }else{
                    holder.tv_sender_like.setTextColor(context!!.getResources().getColor(R.color.colorPrimary))
                }
            } else {
                holder.tv_sender_like.setTextColor(context!!.getResources().getColor(R.color.text_color))
                holder.iv_sender_like.visibility = View.GONE
                holder.tv_sender_like_count.visibility = View.GONE
            }
        }else{
            holder.rl_receiver.visibility = View.VISIBLE
            Glide.with(context!!)
                .load(url)
                .apply(options)
                .into(holder.civ_receiver_image)
            holder.tv_receiver_comment.setText(commentData.Comment)
            holder.tv_receiver_time.setText(if (d != null) output.format(d) else "")

            // Same rule as the sender branch, applied to the receiver views.
            if (commentData.feedCommentClapsCount!! > 0) {
                holder.iv_receiver_like.visibility = View.VISIBLE
                holder.tv_receiver_like_count.visibility = View.VISIBLE
                holder.tv_receiver_like_count.setText(commentData.feedCommentClapsCount!!.toString())

                if(commentData.isUserLikedComment == null || commentData.isUserLikedComment != 1){
                    holder.tv_receiver_like.setTextColor(context!!.getResources().getColor(R.color.text_color))
                }else{
                    holder.tv_receiver_like.setTextColor(context!!.getResources().getColor(R.color.colorPrimary))
                }
            } else {
                holder.tv_receiver_like.setTextColor(context!!.getResources().getColor(R.color.text_color))
                holder.iv_receiver_like.visibility = View.GONE
                holder.tv_receiver_like_count.visibility = View.GONE
            }
        }

        // Both listeners are attached on every bind, whichever bubble is visible, and each
        // captures this row's commentData, holder and like holder.
        holder.tv_sender_like.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (Util.isNetworkAvailable()) {
                    // Shown before the request. Only the response or failure callback below closes
                    // it.
                    newsCommentFragment.showProgressDialog()
                    val inputParms = InputParms()
                    inputParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
                    inputParms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
                    inputParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
                    inputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
                    inputParms.feedID = commentData.Feed_id
                    // toggle the current like state
                    if(userLikedComment.element == null || userLikedComment.element !=1){
                        inputParms.clapStatus = 1
                    }else{
                        inputParms.clapStatus = 0
                    }
                    inputParms.commentID = commentData.Id
                    val likeFeedComment = edukoolAPI?.updateFeedClaps(inputParms)
                    likeFeedComment?.enqueue(object : Callback<FeedLikeStatusResponse?> {
                        override fun onResponse(call: Call<FeedLikeStatusResponse?>, response: retrofit2.Response<FeedLikeStatusResponse?>) {
                            // Dismissed before the body is checked, so a null body, such as
                            // Retrofit gives for a non-2xx response, still closes the dialog and
                            // then does nothing else.
                            if (newsCommentFragment.getMDialog() != null){
                                newsCommentFragment.getMDialog().dismiss()
                            }

                            if (response.body() != null) {
                                feedLikeStatusResponse = response.body()?.let { response.body() }
                                // A token-expired status only shows the server message. It leaves
                                // the row and the like holder unchanged.
                                if (feedLikeStatusResponse?.status==Util.STATUS_TOKENEXPIRE){
                                    Toast.makeText(context, feedLikeStatusResponse?.message, Toast.LENGTH_SHORT).show()
                                    if (newsCommentFragment.getMDialog() != null){
                                        newsCommentFragment.getMDialog().dismiss()
                                    }
                                }else if (feedLikeStatusResponse?.status==Util.STATUS_SUCCESS) {
                                    // A clapStatus of 1 reveals the icon and count and highlights
                                    // the label. A clapStatus of 0 only restores text_color. In
                                    // both cases the count text comes from the server's
                                    // commentsLikeCount.
                                    userLikedComment.element = feedLikeStatusResponse!!.clapStatus
                                    if(feedLikeStatusResponse!!.clapStatus == 1){
                                        holder.iv_sender_like.visibility = View.VISIBLE
                                        holder.tv_sender_like_count.visibility = View.VISIBLE

                                        holder.tv_sender_like.setTextColor(context!!.getResources().getColor(R.color.colorPrimary))
                                        Toast.makeText(context, context!!.getString(R.string.comment_like_success), Toast.LENGTH_SHORT).show()
                                    }else if(feedLikeStatusResponse!!.clapStatus == 0){
                                        holder.tv_sender_like.setTextColor(context!!.getResources().getColor(R.color.text_color))
                                        Toast.makeText(context, context!!.getString(R.string.comment_unlike_success), Toast.LENGTH_SHORT).show()
                                    }

                                    holder.tv_sender_like_count.setText(feedLikeStatusResponse!!.commentsLikeCount.toString())
                                } else {
                                    Toast.makeText(context, feedLikeStatusResponse?.message, Toast.LENGTH_SHORT).show()
                                    if (newsCommentFragment.getMDialog() != null){
                                        newsCommentFragment.getMDialog().dismiss()
                                    }
                                }
                            }
                        }

                        // Called on transport or conversion errors. The row and the like holder
                        // are left as they were.
                        override fun onFailure(call: Call<FeedLikeStatusResponse?>, t: Throwable) {
                            if (newsCommentFragment.getMDialog() != null){
                                newsCommentFragment.getMDialog().dismiss()
                            }
                            Toast.makeText(context, context!!.getString(R.string.SomethingError), Toast.LENGTH_SHORT)
                                .show()
                        }
                    })
                } else {
                    if (newsCommentFragment.getMDialog() != null){
                        newsCommentFragment.getMDialog().dismiss()
                    }
                    Toast.makeText(context, context!!.getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
                }
            }
        })

        // Mirrors the sender listener step for step, but reveals, recolours and counts on the
        // receiver views instead.
        holder.tv_receiver_like.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (Util.isNetworkAvailable()) {
                    newsCommentFragment.showProgressDialog()
                    val inputParms = InputParms()
                    inputParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
                    inputParms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
                    inputParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
                    inputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
                    inputParms.feedID = commentData.Feed_id
                    // toggle the current like state
                    if(userLikedComment.element == null || userLikedComment.element !=1){
                        inputParms.clapStatus = 1
                    }else{
                        inputParms.clapStatus = 0
                    }
                    inputParms.commentID = commentData.Id
                    val likeFeedComment = edukoolAPI?.updateFeedClaps(inputParms)
                    likeFeedComment?.enqueue(object : Callback<FeedLikeStatusResponse?> {
                        override fun onResponse(call: Call<FeedLikeStatusResponse?>, response: retrofit2.Response<FeedLikeStatusResponse?>) {
                            if (newsCommentFragment.getMDialog() != null){
                                newsCommentFragment.getMDialog().dismiss()
                            }

                            if (response.body() != null) {
                                feedLikeStatusResponse = response.body()?.let { response.body() }
                                if (feedLikeStatusResponse?.status==Util.STATUS_TOKENEXPIRE){
                                    Toast.makeText(context, feedLikeStatusResponse?.message, Toast.LENGTH_SHORT).show()
                                    if (newsCommentFragment.getMDialog() != null){
                                        newsCommentFragment.getMDialog().dismiss()
                                    }
                                }else if (feedLikeStatusResponse?.status==Util.STATUS_SUCCESS) {
                                    // Writes to the same holder the sender listener uses, so a tap
                                    // on either label sees the latest server state.
                                    userLikedComment.element = feedLikeStatusResponse!!.clapStatus
                                    if(feedLikeStatusResponse!!.clapStatus == 1){
                                        holder.iv_receiver_like.visibility = View.VISIBLE
                                        holder.tv_receiver_like_count.visibility = View.VISIBLE

                                        holder.tv_receiver_like.setTextColor(context!!.getResources().getColor(R.color.colorPrimary))
                                        Toast.makeText(context, context!!.getString(R.string.comment_like_success), Toast.LENGTH_SHORT).show()
                                    }else if(feedLikeStatusResponse!!.clapStatus == 0){
                                        holder.tv_receiver_like.setTextColor(context!!.getResources().getColor(R.color.text_color))
                                        Toast.makeText(context, context!!.getString(R.string.comment_unlike_success), Toast.LENGTH_SHORT).show()
                                    }

                                    holder.tv_receiver_like_count.setText(feedLikeStatusResponse!!.commentsLikeCount.toString())
                                } else {
                                    Toast.makeText(context, feedLikeStatusResponse?.message, Toast.LENGTH_SHORT).show()
                                    if (newsCommentFragment.getMDialog() != null){
                                        newsCommentFragment.getMDialog().dismiss()
                                    }
                                }
                            }
                        }

                        // On failure, the dialog is closed and a generic error is shown, with no
                        // change to the row.
                        override fun onFailure(call: Call<FeedLikeStatusResponse?>, t: Throwable) {
                            if (newsCommentFragment.getMDialog() != null){
                                newsCommentFragment.getMDialog().dismiss()
                            }
                            Toast.makeText(context, context!!.getString(R.string.SomethingError), Toast.LENGTH_SHORT)
                                .show()
                        }
                    })
                } else {
                    if (newsCommentFragment.getMDialog() != null){
                        newsCommentFragment.getMDialog().dismiss()
                    }
                    Toast.makeText(context, context!!.getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // One layout contains both bubbles, so every view type inflates the same item.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_news_comment, parent, false)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Reads the list's current size. Changes to the list appear only after the owner notifies
        // the adapter.
        return commentArrayList.size
    }

    /**
     * Looks up both bubbles' views once per inflated row. A missing id in item_news_comment would
     * leave that property null and fail at first use.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val rl_receiver = itemView.findViewById<RelativeLayout>(R.id.rl_receiver)
        val civ_receiver_image = itemView.findViewById<CircleImageView>(R.id.civ_receiver_image)
        val tv_receiver_comment= itemView.findViewById<TextView>(R.id.tv_receiver_comment)
        val tv_receiver_like = itemView.findViewById<TextView>(R.id.tv_receiver_like)
        val iv_receiver_like = itemView.findViewById<ImageView>(R.id.iv_receiver_like)
        val tv_receiver_like_count = itemView.findViewById<TextView>(R.id.tv_receiver_like_count)
        val tv_receiver_time = itemView.findViewById<TextView>(R.id.tv_receiver_time)

        val rl_sender = itemView.findViewById<RelativeLayout>(R.id.rl_sender)
        val civ_sender_image = itemView.findViewById<CircleImageView>(R.id.civ_sender_image)
        val tv_sender_comment= itemView.findViewById<TextView>(R.id.tv_sender_comment)
        val tv_sender_like = itemView.findViewById<TextView>(R.id.tv_sender_like)
        val iv_sender_like = itemView.findViewById<ImageView>(R.id.iv_sender_like)
        val tv_sender_like_count = itemView.findViewById<TextView>(R.id.tv_sender_like_count)
        val tv_sender_time = itemView.findViewById<TextView>(R.id.tv_sender_time)
    }
}
