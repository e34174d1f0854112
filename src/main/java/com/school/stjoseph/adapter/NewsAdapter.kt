/*
 * Binds a list of school news feed items into RecyclerView rows that show an image, title, author,
 * month-and-year date, description, and like and comment counts, and it wires each row's taps.
 * Tapping the row or the comment card opens a detail or comment fragment through the hosting
 * DashBoardActivity. The share card sends the first attachment's URL through a chooser, and the
 * like card posts a clap toggle through the injected EdukoolAPI. The like flow shows and dismisses
 * the progress dialog of the passed NewsFragment, then writes the server's like state back into
 * the feed item so later binds of that row agree with it. Injected fields are filled on each bind,
 * before any of them is read.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.fragment.NewsCommentFragment
import com.school.stjoseph.fragment.NewsFragment
import com.school.stjoseph.fragment.NewsInnerFragment
import com.school.stjoseph.models.FeedLikeStatusResponse
import com.school.stjoseph.models.FeedListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.AspectRatioImageView
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * feedArrayList is held by reference, so a caller that changes it must notify the adapter. context
 * must be a DashBoardActivity for the row and comment taps to work.
 */
class NewsAdapter(private val feedArrayList: ArrayList<FeedListResponse.FeedResult>, var context: Context?, val newsFragment: NewsFragment) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    /**
     * Filled by the app component in onBindViewHolder, and read for the school, user, user type
     * and student IDs sent with a like.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    var editor: SharedPreferences.Editor? = null

    /**
     * Holds the last like response body and is shared by all rows, so each callback reads it right
     * after assigning it.
     */
    var feedLikeStatusResponse: FeedLikeStatusResponse? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Injection runs on every bind and must come before the edit() call below, which throws if
        // sharedPreferences is still null.
        EdukoolApplication.getContext().getComponent().inject(this)

        editor = this.sharedPreferences!!.edit()

        val feed = feedArrayList[position]

        val baseUrl = context!!.getString(R.string.s3_baseurl)
        val feedsPath = context!!.getString(R.string.s3_feeds_path)
        // Only the first attachment is shown; a missing or empty attachmentsList loads no image,
        // and the share action builds the same URL.
        val feedImagesUrl = if (feed.attachmentsList.isNullOrEmpty()) null else baseUrl + feedsPath + "/" + feed.attachmentsList!![0]

        // publish_date must be in yyyy-MM-dd form, e.g. "2023-04-15" shows as "April 2023". If
        // parsing fails, date stays null and the date is left blank.
        val format1 = SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        try {
            date = format1.parse(feed.publish_date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val dateString = if (date != null) SimpleDateFormat("MMMM yyyy").format(date) else ""

        // Called even when the URL is null, so Glide handles the no-attachment case for this
        // holder too.
        Glide.with(context!!).load(feedImagesUrl).into(holder.iv_new_feed)
        holder.tv_title_new_feed.text = feed.title
        // The author line uses the first user's first and last name joined by a space. A null or
        // empty userDetails falls back to author_type.
        if (feed.userDetails != null) {
            if (feed.userDetails!!.size > 0) {
                holder.tv_name.text = (feed.userDetails!![0].fname + " " + feed.userDetails!![0].lname)
            } else {
                holder.tv_name.text = (feed.author_type)
            }
        } else {
            holder.tv_name.text = (feed.author_type)
        }

        // Captured by the like listener below. It starts as the bound like state and is replaced
        // from each successful response, so repeated taps toggle from the server's latest answer.
        var isLike = feed.isUserLiked
        holder.tv_date.text = dateString
        holder.tv_desc_new_feed.text = feed.description
        holder.tv_like.text = feed.feedLikeCount.toString()
        holder.tv_comment.text = feed.feedCommentCount.toString()

        // Only the value 1 counts as commented or liked. Any other value shows the white card with
        // the plain icon.
        if (feed.isUserCommented != 1) {
            holder.crd_msg.setCardBackgroundColor(context!!.resources.getColor(R.color.white))
            holder.iv_comment.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_message_sqr))
        } else {
            holder.crd_msg.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
            holder.iv_comment.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_message_sqr_w))
        }
        if (feed.isUserLiked != 1) {
            holder.crd_like.setCardBackgroundColor(context!!.resources.getColor(R.color.white))
            holder.iv_like.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_thumbs_up))
        } else {
            holder.crd_like.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
            holder.iv_like.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_thumbs_up_w))
        }

        // Opens the detail screen with the whole feed item serialized under SelectedFeedList. The
        // cast fails if context is not a DashBoardActivity.
        holder.itemView.setOnClickListener(View.OnClickListener {
            val newsInnerFragment = NewsInnerFragment()
            val bundle = Bundle()
            bundle.putSerializable("SelectedFeedList", feed)
            newsInnerFragment.arguments = bundle
            (context as DashBoardActivity).replaceFragment(newsInnerFragment)
        })

        // Passes only the feed id to the comment screen, and feed.id!! throws if the item has no
        // id.
        holder.crd_msg.setOnClickListener(View.OnClickListener {
            val newsInnerFragment = NewsCommentFragment()
            val bundle = Bundle()
            bundle.putInt("SelectedFeedID", feed.id!!)
            newsInnerFragment.arguments = bundle
            (context as DashBoardActivity).replaceFragment(newsInnerFragment)
        })

        // Like taps need a network. The request carries the stored IDs, the feed id and the wanted
        // clap state, and the row is restyled only from the server's reply.
        holder.crd_like.setOnClickListener(View.OnClickListener {
            if (Util.isNetworkAvailable()) {
                // The dialog is shown before the request, and every callback path dismisses it.
                newsFragment.showProgressDialog()
                val inputParms = InputParms()
                // IDs come from stored login values, with 0 or an empty string when a key is
                // missing.
                inputParms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
                inputParms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
                inputParms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
                inputParms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
                inputParms.feedID = feed.id
                // The request asks for the opposite of the current state: isLike 0 sends
                // clapStatus 1 to like, and isLike 1 sends 0 to unlike.
                if (isLike != 1) {
                    inputParms.clapStatus = 1
                } else {
                    inputParms.clapStatus = 0
                }
                inputParms.commentID = 0
                val call: Call<FeedLikeStatusResponse>? = edukoolAPI?.updateFeedClaps(inputParms)
                call?.enqueue(object : Callback<FeedLikeStatusResponse> {
                    override fun onResponse(call: Call<FeedLikeStatusResponse>, response: Response<FeedLikeStatusResponse>) {
                        newsFragment.mDialog?.dismiss()
                        // A null body, as Retrofit gives for a non-2xx status, leaves the row
                        // unchanged with no message. The dialog is already dismissed by then.
                        if (response.body() != null) {
                            feedLikeStatusResponse = response.body()
                            if (feedLikeStatusResponse?.status == Util.STATUS_TOKENEXPIRE) {
                                Toast.makeText(context, feedLikeStatusResponse?.message, Toast.LENGTH_SHORT).show()
                                newsFragment.mDialog?.dismiss()
                            } else if (feedLikeStatusResponse?.status == Util.STATUS_SUCCESS) {
                                // On success, the server's clapStatus and count replace both the
                                // local flag and the feed item, so a rebind shows the same state.
                                // For example, with count 4 and not liked, a tap sends 1; the
                                // server returns clapStatus 1 and count 5, and the card turns
                                // colorPrimary with the white icon.
                                isLike = feedLikeStatusResponse!!.clapStatus
                                feed.isUserLiked = isLike
                                feed.feedLikeCount = feedLikeStatusResponse!!.feedLikeCount
                                holder.tv_like.text = feedLikeStatusResponse!!.feedLikeCount.toString()
                                // A clapStatus other than 0 or 1 updates the count but leaves the
                                // card styling as it was and shows no toast.
                                if (feedLikeStatusResponse!!.clapStatus == 1) {
                                    holder.crd_like.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
                                    holder.iv_like.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_thumbs_up_w))
                                    Toast.makeText(context,context!!.getString(R.string.like_success), Toast.LENGTH_SHORT).show()
                                } else if (feedLikeStatusResponse!!.clapStatus == 0) {
                                    holder.crd_like.setCardBackgroundColor(context!!.resources.getColor(R.color.white))
                                    holder.iv_like.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_thumbs_up))
                                    Toast.makeText(context,context!!.getString(R.string.unlike_success), Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                Toast.makeText(context, feedLikeStatusResponse?.message, Toast.LENGTH_SHORT).show()
                                newsFragment.mDialog?.dismiss()
                            }
                        }
                    }

                    // Network or conversion failures only show a generic message, and the row
                    // keeps its previous state.
                    override fun onFailure(call: Call<FeedLikeStatusResponse>, t: Throwable) {
                        newsFragment.mDialog?.dismiss()
                        Toast.makeText(context, context!!.getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    }
                })
            } else {
                // Without a network the request is never built and only a message is shown.
                newsFragment.mDialog?.dismiss()
                Toast.makeText(context, context!!.getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
            }
        })

        holder.crd_share.setOnClickListener(View.OnClickListener {
            // With no attachment the tap does nothing, since there is no URL to share.
            if (feed.attachmentsList.isNullOrEmpty()) return@OnClickListener
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            // Marks the started activity to be cleared from the task when the task is reset.
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
            share.putExtra(Intent.EXTRA_SUBJECT, feed.title)
            val baseUrl = context!!.getString(R.string.s3_baseurl)
            val feedsPath = context!!.getString(R.string.s3_feeds_path)
            share.putExtra(Intent.EXTRA_TEXT, baseUrl + feedsPath + "/" + feed.attachmentsList!![0])
            context!!.startActivity(Intent.createChooser(share, context!!.getString(R.string.str_share)))
        })
    }

    /**
     * Every row inflates item_newfeed. attachToRoot is false because RecyclerView adds the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_newfeed, parent, false)
        val viewHolder = ViewHolder(view)
        return viewHolder

    }

    /**
     * Reads the list given to the constructor. After the caller changes that list, it must call a
     * notify method so the rows match this count.
     */
    override fun getItemCount(): Int {

        return feedArrayList.size
    }

    /**
     * Looks up each row's views once when the holder is created, so binds only set content.
     */
    class ViewHolder : RecyclerView.ViewHolder {

        val iv_new_feed: AspectRatioImageView
        val tv_title_new_feed: TextView
        val tv_name: TextView
        val tv_date: TextView
        val tv_desc_new_feed: TextView
        val crd_like: CardView
        val crd_msg: CardView
        val crd_share: CardView
        val tv_like: TextView
        val tv_comment: TextView
        val iv_like: ImageView
        val iv_comment: ImageView
        val iv_share: ImageView


        constructor(view: View) : super(view) {

            iv_new_feed = view.findViewById<AspectRatioImageView>(R.id.iv_new_feed)
            tv_title_new_feed = view.findViewById<TextView>(R.id.tv_title_new_feed)
            tv_name = view.findViewById<TextView>(R.id.tv_name)
            tv_date = view.findViewById<TextView>(R.id.tv_date)
            tv_desc_new_feed = view.findViewById<TextView>(R.id.tv_desc_new_feed)
            crd_like = view.findViewById<CardView>(R.id.crd_like)
            crd_msg = view.findViewById<CardView>(R.id.crd_msg)
            crd_share = view.findViewById<CardView>(R.id.crd_share)
            tv_like = view.findViewById<TextView>(R.id.tv_like)
            tv_comment = view.findViewById<TextView>(R.id.tv_comment)
            iv_like = view.findViewById<ImageView>(R.id.iv_like)
            iv_comment = view.findViewById<ImageView>(R.id.iv_comment)
            iv_share = view.findViewById<ImageView>(R.id.iv_share)

        }

    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position and never across rows.
     */
    override fun getItemViewType(position: Int): Int {

        return position
    }
}
