/*
 * Shows the comments on one news feed item, loaded page by page from the server, and lets the user
 * post a new comment. The view setup injects dependencies, binds the views, reads the feed ID from
 * the fragment arguments and requests the first page. Each page is appended to one list that the
 * adapter shares, and the adapter is then told to redraw. The loading flag and the offset together
 * control paging: scrolling to the end advances the offset, and pull-to-refresh or a posted
 * comment resets it to zero and reloads. Every request shows a progress dialog that its callbacks
 * dismiss.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.SharedPreferences
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.NewsCommentAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.ComposeFeedComment
import com.school.stjoseph.models.FeedCommentListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.io.Serializable

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsCommentFragment : Fragment(), Serializable
{

    // Comes from the "SelectedFeedID" argument and is sent with every request; Bundle.getInt gives
    // 0 when the key is missing and the safe call gives null when there are no arguments.
    var selectedFeedID: Int? = 0
    @set:Inject var sharedPreferences: SharedPreferences? = null
    @set:Inject var edukoolAPI: EdukoolAPI? = null
    var editor: SharedPreferences.Editor?=null
    var feedCommentListResponse: FeedCommentListResponse? = null
    var composeFeedComment: ComposeFeedComment? = null
    lateinit var rvCommentList: RecyclerView
    lateinit var srlSwipe: SwipeRefreshLayout
    lateinit var tvNoComment: TextView
    lateinit var et_comment: EditText
    lateinit var iv_send: ImageView
    lateinit var newsCommentAdapter: NewsCommentAdapter
    // Gates infinite scroll: it is cleared before a page is requested and set back to true only
    // when a successful page adds rows, so a second page is never requested while one is pending.
    private var loading: Boolean = true
    lateinit var linearLayoutManager: LinearLayoutManager
    var mDialog: ProgressDialog? = null
    // Offset and limit page through the comments; offset grows by limit for each extra page, so
    // the third page is requested with offset 20 and limit 10.
    var offset: Int = 0
    var limit: Int = 10
    // The adapter holds this same list object, so rows appear once it is changed and
    // notifyDataSetChanged is called.
    var feedCommentList: ArrayList<FeedCommentListResponse.FeedCommentsList>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view: View = inflater.inflate(R.layout.fragment_news_comment, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    private fun initViews(view: View)
    {
        // Injection must come first, because sharedPreferences and edukoolAPI stay null until then
        // and the next line would throw on the !!.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        // Enables the dashboard's shared tab views and shows its notification icon; each safe call
        // does nothing if that view is null.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        rvCommentList = view.findViewById<View>(R.id.rv_comment_list) as RecyclerView
        srlSwipe = view.findViewById<View>(R.id.srl_swipe) as SwipeRefreshLayout
        tvNoComment = view.findViewById<View>(R.id.tv_no_comment) as TextView
        et_comment = view.findViewById<View>(R.id.et_comment) as EditText
        iv_send = view.findViewById<View>(R.id.iv_send) as ImageView
        rvCommentList.hasFixedSize()
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvCommentList.layoutManager = linearLayoutManager
        // Fragment fields outlive a recreated view, for example when it comes back from the back
        // stack, so the list and offset are reset to make each new view start from the first page
        // without duplicate rows.
        feedCommentList?.clear()
        offset = 0
        newsCommentAdapter =
            NewsCommentAdapter(feedCommentList!!, context, NewsCommentFragment())
        rvCommentList.adapter = newsCommentAdapter
        mDialog = ProgressDialog(context)
        // A transparent window background means only the custom layout set in showProgressDialog
        // is visible.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        // The dialog cannot be dismissed by the user; only the request callbacks and the
        // no-network branches close it.
        mDialog?.setCancelable(false)
        selectedFeedID = arguments?.getInt("SelectedFeedID")
        // Runs only after selectedFeedID is read, because the request sends it as feedID.
        getCommentList()
    }

    private fun performAction(view: View)
    {
        view.findViewById<View>(R.id.iv_back).setOnClickListener(object : View.OnClickListener
                                                                 {
                                                                     override fun onClick(p0: View?)
                                                                     {
                                                                         activity?.onBackPressed()
                                                                     }
                                                                 })
        // Blank or whitespace-only input only shows a toast; a comment is sent only when the
        // trimmed text is not empty.
        iv_send.setOnClickListener(object : View.OnClickListener
                                   {
                                       override fun onClick(view: View?)
                                       {
                                           if (et_comment.text.toString().trim().length>0){
                                               addComment()
                                           }else{
                                               Toast.makeText(context, getString(R.string.str_enter_commt), Toast.LENGTH_SHORT).show()
                                           }
                                       }
                                   })

        // A refresh drops all loaded rows and reloads from offset 0; posting with zero delay runs
        // the reset on the next pass of the main loop rather than inside the refresh callback.
        srlSwipe.setOnRefreshListener {
            srlSwipe.isRefreshing = true
            Handler().postDelayed({
                                      offset = 0
                                      feedCommentList?.clear()
                                      newsCommentAdapter.notifyDataSetChanged()
                                      getCommentList()
                                      // The spinner stops right away because getCommentList only
                                      // queues the request, and the progress dialog covers the
                                      // wait.
                                      srlSwipe.isRefreshing = false
                                  }, 0 /*delay*/)
        }

        rvCommentList.addOnScrollListener(object : RecyclerView.OnScrollListener()
                                          {
                                              override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
                                              {
                                                  // Only downward scrolls can ask for more; a scroll
                                                  // up or a layout pass with dy of 0 is ignored.
                                                  if (dy > 0)
                                                  { //check for scroll down
                                                      val visibleItemCount: Int = linearLayoutManager.childCount
                                                      val totalItemCount: Int = linearLayoutManager.itemCount
                                                      val pastVisiblesItems: Int = linearLayoutManager.findFirstVisibleItemPosition()
                                                      if (loading)
                                                      {
                                                          // Fires once the last item is on screen, for example
                                                          // 8 visible children from position 2 out of 10 items
                                                          // gives 8 + 2 >= 10, so offset moves from 0 to 10.
                                                          if (visibleItemCount + pastVisiblesItems >= totalItemCount)
                                                          {
                                                              loading = false
                                                              System.out.println(" Last Item Wow !")
                                                              offset += limit
                                                              getCommentList()
                                                          }
                                                      }
                                                  }
                                              }
                                          })
    }

    fun showProgressDialog()
    {
        mDialog?.show()
        // Set after show() so that it replaces the content ProgressDialog builds when the dialog
        // is first shown.
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    fun getCommentList()
    {
        if(Util.isNetworkAvailable()) {
            showProgressDialog()
            val parms = InputParms()
            // The user and school fields come from shared preferences and default to 0 or an empty
            // string when unset; the nullable getInt results become strings through toString.
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            parms.feedID = selectedFeedID
            parms.limit = limit
            parms.offset = offset
            // The request is asynchronous; its callbacks run later on the main thread, so this
            // method returns before any rows are added.
            val call: Call<FeedCommentListResponse>? = edukoolAPI?.getFeedCommentList(parms)
            call?.enqueue(object : Callback<FeedCommentListResponse>
                          {
                              override fun onResponse(call: Call<FeedCommentListResponse>, response: Response<FeedCommentListResponse>)
                              {
                                  mDialog?.dismiss()
                                  // A response with no body, such as an HTTP error, dismisses the
                                  // dialog and changes nothing else, so loading keeps its current
                                  // value.
                                  if (response?.body() != null)
                                  {
                                      feedCommentListResponse = response.body()
                                      if (feedCommentListResponse?.status == Util.STATUS_TOKENEXPIRE)
                                      {
                                          // An expired token only stops paging; nothing else is
                                          // changed here.
                                          loading = false
                                      }
                                      else
                                      {
                                          if (feedCommentListResponse?.status == Util.NORESULT)
                                          {
                                              loading = false
                                              Toast.makeText(context, feedCommentListResponse?.message, Toast.LENGTH_SHORT).show()
                                          }
                                          else if (feedCommentListResponse?.status == Util.STATUS_SUCCESS)
                                          {
                                              // A successful page with a null or empty list adds
                                              // nothing and leaves loading as it was, which is
                                              // false after a scroll, so no further pages are
                                              // requested until a refresh.
                                              if(feedCommentListResponse!!.feedCommentsList != null)
                                              {
                                                  val commentList = feedCommentListResponse!!.feedCommentsList
                                                  if (commentList!!.size > 0) {
                                                      feedCommentList?.addAll(commentList)
                                                      if (feedCommentList!!.size > 0) {
                                                          // Loading is set true again only here, once the new
                                                          // rows are in the list, which allows the next scroll
                                                          // to the end to request another page.
                                                          loading = true
                                                          // Jumps to the last row, the newest appended item,
                                                          // for example index 9 after a first page of 10.
                                                          rvCommentList.scrollToPosition(feedCommentList!!.size - 1)
                                                          newsCommentAdapter.notifyDataSetChanged()
                                                      } else {
                                                          loading = false
                                                      }
                                                  }
                                              }
                                          }
                                          else
                                          {
                                              loading = false
                                              Toast.makeText(context,feedCommentListResponse?.message ,Toast.LENGTH_SHORT).show()
                                          }
                                      }
                                  }
                              }

                              override fun onFailure(call: Call<FeedCommentListResponse>, t: Throwable)
                              {
                                  mDialog?.dismiss()
                                  // After a network failure paging stays stopped until a later
                                  // request succeeds with rows.
                                  loading = false
                                  println("error ==> " + t?.message)
                                  // getString needs a fragment attached to its activity, so the
                                  // toast is skipped if the user has already left.
                                  if (!isAdded) return
                                  Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                              }
                          })
        }
        else
        {
            mDialog?.dismiss()
            loading = false
            // With no network nothing is sent and paging is stopped.
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

    fun addComment()
    {
        if(Util.isNetworkAvailable()) {
            showProgressDialog()
            val parms = InputParms()
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            // studID is read with !!, unlike the fields above, and throws if preferences were
            // never injected.
            parms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            parms.feedID = selectedFeedID
            // The text was already checked as non-blank by the send button before this method is
            // called.
            parms.commentDescription = et_comment.text.toString().trim()
            val call: Call<ComposeFeedComment>? = edukoolAPI?.composeFeedComment(parms)
            call?.enqueue(object : Callback<ComposeFeedComment>
                          {
                              override fun onResponse(call: Call<ComposeFeedComment>, response: Response<ComposeFeedComment>)
                              {
                                  mDialog?.dismiss()
                                  if (response?.body() != null)
                                  {
                                      composeFeedComment = response.body()
                                      if (composeFeedComment?.status == Util.STATUS_TOKENEXPIRE)
                                      {
                                          // token expiry is not handled here
                                      }
                                      else
                                      {
                                          if (composeFeedComment?.status == Util.NORESULT)
                                          {
                                              Toast.makeText(context, composeFeedComment?.message, Toast.LENGTH_SHORT).show()
                                          }
                                          else if (composeFeedComment?.status == Util.STATUS_SUCCESS)
                                          {
                                              // After a successful post the input is cleared and
                                              // the list is reloaded from offset 0, so the new
                                              // comment shows up in the fresh page rather than
                                              // being inserted locally.
                                              et_comment.setText("")
                                              offset = 0
                                              feedCommentList?.clear()
                                              newsCommentAdapter.notifyDataSetChanged()
                                              getCommentList()
                                          }
                                          else
                                          {
                                              Toast.makeText(context,composeFeedComment?.message ,Toast.LENGTH_SHORT).show()
                                          }
                                      }
                                  }
                              }

                              // A failed post keeps the typed text in the box, so the user can
                              // send it again.
                              override fun onFailure(call: Call<ComposeFeedComment>, t: Throwable)
                              {
                                  mDialog?.dismiss()
                                  println("error ==> " + t?.message)
                                  if (!isAdded) return
                                  Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                              }
                          })
        }
        else
        {
            mDialog?.dismiss()
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }
}
