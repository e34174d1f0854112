/*
 * Shows one news-feed item handed in through the fragment arguments: title, author, month and
 * year, description, like and comment counts, and a pager over its attachments. onCreateView first
 * fills the views from that item (intiViews), then wires the click handlers (performAction). The
 * like card sends a toggle request through the injected API and redraws the like state from the
 * server's answer. The like count, comment card and share card open the likers list, the comment
 * screen or a system share chooser. isLike holds the current like state between the initial render
 * and later toggles.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.ClipData
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.FeedLikeStatusResponse
import com.school.stjoseph.models.FeedListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import com.school.stjoseph.viewpager.WrappingFragmentStatePagerAdapter
import com.school.stjoseph.viewpager.WrappingViewPager

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_news_inner.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Expects a FeedListResponse.FeedResult under the argument key "SelectedFeedList"; the view cannot
 * be built without it.
 */
class NewsInnerFragment : Fragment(), Serializable {

    /**
     * Like state used to pick the next toggle value: 1 means liked. It starts from the feed's
     * isUserLiked and is then overwritten by each successful server reply.
     */
    var isLike: Int? = 0
    /**
     * The feed item being shown. It is set once in intiViews from the arguments and read by every
     * click handler afterwards.
     */
    lateinit var feedListResponse: FeedListResponse.FeedResult
    var editor: SharedPreferences.Editor? = null
    /**
     * Shared progress dialog, shown while a like request is in flight and dismissed in every
     * response path.
     */
    var mDialog: ProgressDialog? = null
    /**
     * Last reply from the like-toggle call; it is only read inside that call's callback.
     */
    var feedLikeStatusResponse: FeedLikeStatusResponse? = null
    /**
     * Filled by setter injection when intiViews calls inject, so it stays null until then and
     * later lines unwrap it with !!.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    /**
     * Pager for the attachments; it gets an adapter only when the item has at least one
     * attachment.
     */
    lateinit var vp_new_feed: WrappingViewPager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // intiViews must run before performAction, because the click handlers read
        // feedListResponse and the injected fields that intiViews sets up.
        var view = inflater.inflate(R.layout.fragment_news_inner, container, false)
        intiViews(view)
        performAction(view)
        return view
    }

    private fun intiViews(view: View) {
        // Injection has to come first: the next line dereferences sharedPreferences with !!, which
        // would throw while it is still null.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        // Makes the dashboard's notification icon visible and re-enables its five bottom tabs each
        // time this screen's view is built.
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ltHome?.setEnabled(true)
        DashBoardActivity.ltHw?.setEnabled(true)
        DashBoardActivity.ltChat?.setEnabled(true)
        DashBoardActivity.ltBook?.setEnabled(true)
        DashBoardActivity.ltMenu?.setEnabled(true)
        // If the argument is missing, the cast of null to a non-null type throws, so callers must
        // always supply this key.
        feedListResponse = arguments?.getSerializable("SelectedFeedList") as FeedListResponse.FeedResult
        mDialog = ProgressDialog(context)
        // ColorDrawable(0) is a fully transparent colour, so only the custom progress layout is
        // drawn, with no dialog frame behind it.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(0))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)
        // The publish date is read as year-month-day and shown as the full month name and year. A
        // missing or unparsable value leaves dt1 null, which makes the displayed date an empty
        // string.
        val format1 = SimpleDateFormat("yyyy-MM-dd")
        var dt1: Date? = null
        try {
            dt1 = feedListResponse?.publish_date?.let { format1.parse(it) }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val format2 = SimpleDateFormat("MMMM yyyy")
        val date = dt1?.let { format2.format(it) } ?: ""
        vp_new_feed = view.findViewById(R.id.vp_new_feed) as WrappingViewPager
        val attachmentsListSize = feedListResponse?.attachmentsList
        // An empty attachment list skips the adapter entirely, so the pager shows nothing. A null
        // list throws on the !!.
        if (attachmentsListSize!!.size > 0)
            vp_new_feed.adapter =
                object : WrappingFragmentStatePagerAdapter(childFragmentManager) {
                    override fun getCount(): Int {
                        // Page count follows the list size, so pages past index 4 exist but fall
                        // into the else branch below.
                        return feedListResponse?.attachmentsList!!.size
                    }

                    // Pages beyond the fifth fall back to the first attachment
                    override fun getItem(position: Int): Fragment {
                        // Each of the first five positions returns a ContentFragment built from
                        // its own index and attachment, along with the full list.
                        when (position) {
                            0 -> {
                                return ContentFragment.newInstance(
                                    0,
                                    feedListResponse?.attachmentsList!![0],
                                    feedListResponse?.attachmentsList
                                )

                            }
                            1 -> {
                                return ContentFragment.newInstance(
                                    1,
                                    feedListResponse?.attachmentsList!![1],
                                    feedListResponse?.attachmentsList
                                )
                            }
                            2 -> {
                                return ContentFragment.newInstance(
                                    2,
                                    feedListResponse?.attachmentsList!![2],
                                    feedListResponse?.attachmentsList
                                )
                            }
                            3 -> {
                                return ContentFragment.newInstance(
                                    3,
                                    feedListResponse?.attachmentsList!![3],
                                    feedListResponse?.attachmentsList
                                )
                            }
                            4 -> {
                                return ContentFragment.newInstance(
                                    4,
                                    feedListResponse?.attachmentsList!![4],
                                    feedListResponse?.attachmentsList
                                )
                            }
                            else -> {
                                return ContentFragment.newInstance(
                                    0,
                                    feedListResponse?.attachmentsList!![0],
                                    feedListResponse?.attachmentsList
                                )
                            }
                        }
                    }
                }
        // From here on, every value is copied straight from the feed item into the inflated view.
        view.tv_title_new_feed.text = feedListResponse?.title
        // With at least one user-details entry, the first entry's first and last name are joined
        // by a space. Otherwise the author type is shown instead.
        if (feedListResponse?.userDetails != null && feedListResponse?.userDetails!!.size > 0) {
            view.tv_name.text =
                feedListResponse?.userDetails!!.get(0).fname + " " + feedListResponse?.userDetails!!.get(
                    0
                ).lname
        } else {
            view.tv_name.text = feedListResponse?.author_type
        }
        view.tv_date.text = date
        view.tv_desc_new_feed.text = feedListResponse?.description
        // Seeds the toggle state from the server's flag, so the first tap asks for the opposite
        // state.
        isLike = feedListResponse?.isUserLiked
        val feedLikeCount = feedListResponse?.feedLikeCount
        // Only counts above 1 use the plural string, so both 0 and 1 get the singular word. A null
        // count throws on the !!.
        if (feedLikeCount!! > 1)
            view.tv_like.text =
                feedListResponse?.feedLikeCount.toString() + " " + getString(R.string.str_likes)
        else
            view.tv_like.text =
                feedListResponse?.feedLikeCount.toString() + " " + getString(R.string.str_like)

        view.tv_comment.text = feedListResponse?.feedCommentCount.toString()
        // The comment card is drawn filled with the primary colour and a white icon when the user
        // has commented (flag equals 1), and white with the plain icon otherwise.
        if (feedListResponse?.isUserCommented == 1) {
            view.crd_msg.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
            view.iv_comment.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_message_sqr_w))
        } else {
            view.crd_msg.setCardBackgroundColor(context!!.resources.getColor(R.color.white))
            view.iv_comment.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_message_sqr))
        }
        // The like card follows the same two styles, keyed on isUserLiked equal to 1.
        if (feedListResponse?.isUserLiked == 1) {
            view.crd_like.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
            view.iv_like.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_thumbs_up_w))
        } else {
            view.crd_like.setCardBackgroundColor(context!!.resources.getColor(R.color.white))
            view.iv_like.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_thumbs_up))
        }
    }

    /**
     * setContentView is called after show so the custom layout replaces the dialog's default
     * progress content.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    private fun performAction(view: View) {
        // Back arrow hands control to the activity's own back handling.
        view.iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }
        })

        view.crd_like.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Without a network connection, no request is sent and only a toast is shown.
                if (Util.isNetworkAvailable()) {
                    showProgressDialog()
                    var input = InputParms()
                    // Missing preferences fall back to 0 or an empty string. The school, user type
                    // and user ids are sent as strings, and the student id as an Int.
                    input.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
                    input.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
                    input.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
                    input.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
                    input.feedID = feedListResponse?.id
                    // Requests the opposite of the current state. For example, isLike 1 sends
                    // clapStatus 0 (unlike), while 0 or null sends 1 (like).
                    if (isLike != 1)
                        input.clapStatus = 1
                    else
                        input.clapStatus = 0
                    input.commentID = 0
                    // A commentID of 0 is sent with every request from this screen.
                    var callupdatefeed = edukoolAPI?.updateFeedClaps(input!!)
                    callupdatefeed?.enqueue(object : Callback<FeedLikeStatusResponse> {
                        override fun onResponse(
                            call: Call<FeedLikeStatusResponse>,
                            response: Response<FeedLikeStatusResponse>
                        ) {
                            // The dialog is dismissed before the body is checked, so it closes
                            // even when the body is null. In that case no message is shown.
                            mDialog?.dismiss()
                            if (response.body() != null) {
                                feedLikeStatusResponse = response.body()
                                // An expired-token status and any other non-success status both
                                // just toast the server's message. Neither one changes isLike or
                                // the like card.
                                if (feedLikeStatusResponse?.status == Util.STATUS_TOKENEXPIRE) {
                                    Toast.makeText(
                                        context,
                                        feedLikeStatusResponse?.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    mDialog?.dismiss()
                                } else if (feedLikeStatusResponse?.status != Util.STATUS_SUCCESS) {
                                    Toast.makeText(
                                        context,
                                        feedLikeStatusResponse?.message,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                    mDialog?.dismiss()
                                } else {
                                    // isLike takes the server's reported state rather than the
                                    // requested one, so the next tap toggles from what the server
                                    // holds.
                                    isLike = feedLikeStatusResponse!!.clapStatus
                                    // The reply can arrive after the fragment is detached.
                                    // Returning here keeps getString and context!! from being used
                                    // without a host.
                                    if (!isAdded) return
                                    view.tv_like.text =
                                        feedLikeStatusResponse!!.feedLikeCount.toString() + " " + getString(R.string.str_like)
                                    // A clapStatus of 1 draws the liked style and 0 draws the
                                    // unliked style. Any other value leaves the card unchanged and
                                    // shows no toast.
                                    if (feedLikeStatusResponse!!.clapStatus == 1) {
                                        view.crd_like.setCardBackgroundColor(
                                            context!!.resources.getColor(
                                                R.color.colorPrimary
                                            )
                                        )
                                        view.iv_like.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_thumbs_up_w))
                                        Toast.makeText(
                                            context,
                                            context!!.getString(R.string.like_success),
                                            Toast.LENGTH_SHORT
                                        ).show()

                                    } else if (feedLikeStatusResponse!!.clapStatus == 0) {
                                        view.crd_like.setCardBackgroundColor(
                                            context!!.resources.getColor(
                                                R.color.white
                                            )
                                        )
                                        view.iv_like.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_i_thumbs_up))
                                        Toast.makeText(
                                            context,
                                            context!!.getString(R.string.unlike_success),
                                            Toast.LENGTH_SHORT
                                        ).show()

                                    }

                                }
                            }
                        }

                        // Transport failures only toast a generic error. isLike and the card stay
                        // as they were.
                        override fun onFailure(call: Call<FeedLikeStatusResponse>, t: Throwable) {
                            mDialog?.dismiss()
                            if (!isAdded) return
                            Toast.makeText(
                                context,
                                context!!.getString(R.string.SomethingError),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })

                } else {
                    // Dismissing here is harmless even though the dialog was never shown on this
                    // path.
                    mDialog?.dismiss()
                    Toast.makeText(
                        context,
                        context!!.getString(R.string.PleaseheckyourNetwork),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
        // Tapping the count opens the likers list only when the count is above 0. The count used
        // is the one received with the feed, not one returned by a later toggle.
        view.tv_like.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val feedLikeCount = feedListResponse?.feedLikeCount
                if (feedLikeCount!! > 0) {
                    val fragment = NewsLikeFragment()
                    val bundle = Bundle()
                    // The list screen receives only the feed id, under the key "SelectedFeedID"; a
                    // null id throws on the !!.
                    bundle.putInt("SelectedFeedID", feedListResponse?.id!!)
                    fragment.arguments = bundle
                    (context as DashBoardActivity).replaceFragment(fragment)
                }
            }
        })
        // The comment card always opens the comment screen, whatever the count, using the same
        // "SelectedFeedID" key.
        view.crd_msg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val fragment = NewsCommentFragment()
                val bundle = Bundle()
                bundle.putInt("SelectedFeedID", feedListResponse?.id!!)
                fragment.arguments = bundle
                (context as DashBoardActivity).replaceFragment(fragment)
            }
        })
        // Shares the first attachment's address, both as a stream URI and as plain text, with the
        // feed title as the subject.
        view.crd_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A feed with no attachments has nothing to share, so the tap is ignored.
                if (feedListResponse?.attachmentsList.isNullOrEmpty()) return
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                // The address is built from the base-URL string resource, the feeds-path string
                // resource, a slash and the first attachment name.
                val imageUri = Uri.parse(getString(R.string.s3_baseurl) + getString(R.string.s3_feeds_path) + "/" + feedListResponse?.attachmentsList!![0])
                var clipData = ClipData.newRawUri(
                    null,
                    Uri.parse(getString(R.string.s3_baseurl) + getString(R.string.s3_feeds_path) + "/" + feedListResponse?.attachmentsList!![0])
                )
                // Putting the same URI in clipData as well as EXTRA_STREAM lets the
                // read-permission flag below reach the receiving app.
                shareIntent.clipData = clipData
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, feedListResponse?.title)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.s3_baseurl) + getString(R.string.s3_feeds_path) + "/" + feedListResponse?.attachmentsList!![0]
                )
                // Wrapping the intent in a chooser makes the system ask the user which app to
                // share with each time.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.str_share)))
            }
        })
    }

}
