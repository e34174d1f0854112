/*
 * Shows the video gallery (media type 2) in one of two modes: albums in a two-column grid (state
 * 1) or date groups in a vertical list (state 2). The album and date tabs switch between the
 * modes, and a bottom sheet opens and closes from GalleryFragment's sort icon. onCreateView calls
 * initViews, which injects SharedPreferences and EdukoolAPI and so must run before any request,
 * then performAction, which wires the icon, the tabs and the scroll listener. Both fetch methods
 * send the same GalleryParams, built from stored user, school and student values plus limit and
 * offset. They append each reply to the list the current adapter already wraps, then notify it.
 * Paging runs on the loading flag and offset: reaching the end clears loading and advances offset,
 * and a successful reply sets loading back to true.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.LoginActivity
import com.school.stjoseph.adapter.GalleryAdapter
import com.school.stjoseph.adapter.GalleryDateAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GalleryList
import com.school.stjoseph.models.GalleryListResponseAlbum
import com.school.stjoseph.models.GalleryListResponseDate
import com.school.stjoseph.models.GalleryParams
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.util.ArrayList

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideosFragment : Fragment()
{
  var linearLayoutManager: LinearLayoutManager? = null
  var gridLayoutManager: GridLayoutManager? = null
  var mDialog: ProgressDialog? = null
  var galleryAdapter: GalleryAdapter? = null
  /**
   * Page size sent with every request, and the step by which offset grows when the end of the list
   * is reached.
   */
  var limit = 50
  /**
   * Index of the first item to request. It grows by limit per page, so with limit 50 it goes 0,
   * 50, 100, and it is reset to 0 whenever a tab is tapped.
   */
  var offset = 0
  var galleryArrayList = ArrayList<GalleryList>()
  var galleryStringArrayList = ArrayList<String>()
  var galleryDateArrayList: ArrayList<GalleryListResponseDate.GalleryListResult>?= ArrayList()
  /**
   * True while another page may be requested. The scroll listener clears it before it fetches, a
   * successful reply sets it again, and a reply with an unexpected status leaves it false, which
   * stops further paging.
   */
  var loading = true

  @set:Inject
  var sharedPreferences: SharedPreferences? = null
  var editor: SharedPreferences.Editor? = null
  @set:Inject
  var edukoolAPI: EdukoolAPI? = null
  /**
   * True means the next tap on the sort icon expands the bottom sheet; false means it collapses
   * it.
   */
  var isClick = true
  var behavior: BottomSheetBehavior<View>? = null
  var galleryListResponseAlbum: GalleryListResponseAlbum? = null
  var galleryListResponseDate: GalleryListResponseDate? = null
  var galleryDateAdapter: GalleryDateAdapter? = null
  /**
   * Current mode: 1 shows albums in a grid, 2 shows date groups in a list. It picks both the
   * layout and which fetch method the scroll listener calls.
   */
  var state:Int = 1
  /**
   * Lets the first load run only once per fragment instance. If the view is rebuilt later, the
   * retained lists are shown again without a new request.
   */
  var check=true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    val rootView = inflater.inflate(R.layout.fragment_videos, container, false)
    // initViews runs first so that injection, the dialog and the bottom sheet behavior exist
    // before performAction wires listeners that use them. performAction also turns the sort icon
    // visible again after initViews hid it.
    initViews(rootView)
    performAction(rootView)
    return rootView
  }

  private fun initViews(rootView: View)
  {

    // Fills the @set:Inject fields sharedPreferences and edukoolAPI; the editor on the next line
    // and every request depend on them.
    EdukoolApplication.getContext().getComponent().inject(this)
    editor = sharedPreferences!!.edit()

    // Enables the five dashboard tab views held on DashBoardActivity; each call is null-safe, so a
    // view that is not set is skipped.
    DashBoardActivity.ltHome?.setEnabled(true)
    DashBoardActivity.ltHw?.setEnabled(true)
    DashBoardActivity.ltChat?.setEnabled(true)
    DashBoardActivity.ltBook?.setEnabled(true)
    DashBoardActivity.ltMenu?.setEnabled(true)

    mDialog = ProgressDialog(context)
    // A transparent window background leaves only the custom layout set in showProgressDialog
    // visible.
    mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    mDialog?.isIndeterminate = true
    mDialog?.setCancelable(false)

    GalleryFragment.ivSort?.visibility= View.GONE

    // The request is enqueued here, before the adapter is attached below. The reply arrives later
    // on the callback, appends to the same list object and notifies whichever adapter is current
    // by then.
    if (check)
    {
      if (state==1)
      {
        getVideosListAlbum(rootView,1)
      }
      else if (state==2)
      {
        getVideosListDate(rootView,2)
      }
      check=false
    }

    // Requires a view with id bottom_sheet in fragment_videos. The ivSort click handler and the
    // tab handlers drive this behavior's state.
    behavior = BottomSheetBehavior.from<View>(rootView.findViewById(R.id.bottom_sheet))
    if (behavior != null) {
      behavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
          println("onStateChanged")
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
          println("on slide")
        }
      })
    }

    rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).hasFixedSize()
    // Two columns per row for album mode. It is also built in date mode but is only attached when
    // state is not 2.
    gridLayoutManager = GridLayoutManager(activity, 2)
    if (state==2)
    {
      showDateList(rootView)
    }
    else
    {
      rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).setLayoutManager(gridLayoutManager)

      // The adapter wraps galleryArrayList itself, so items appended by getVideosListAlbum appear
      // after notifyDataSetChanged without passing a new list.
      galleryAdapter = GalleryAdapter(galleryArrayList, context, 1)
      rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).setAdapter(galleryAdapter)
    }

  }

  /** Shows the date groups in a vertical list. */
  private fun showDateList(rootView: View) {
    linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).setLayoutManager(linearLayoutManager)
    galleryDateAdapter = GalleryDateAdapter(galleryDateArrayList!!, context)
    rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).setAdapter(galleryDateAdapter)
  }

  private fun performAction(rootView: View) {

    GalleryFragment.ivSort?.visibility= View.VISIBLE

    GalleryFragment.ivSort?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        if (isClick) {
          isClick = false
          behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        } else {
          isClick = true
          behavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
      }
    })

    // Switches to album mode: swaps the tab backgrounds and text colors, empties the album list
    // and resets offset to 0. It then attaches a fresh grid and adapter, requests the first page
    // with type 1 and collapses the sheet.
    rootView.findViewById<TextView>(R.id.tv_album).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        rootView.findViewById<TextView>(R.id.tv_album).background = context!!.resources.getDrawable(R.drawable.button_white_border)
        rootView.findViewById<TextView>(R.id.tv_date).background = context!!.resources.getDrawable(R.drawable.button_blue_border_corner)
        rootView.findViewById<TextView>(R.id.tv_album).setTextColor(context!!.resources.getColor(R.color.text_color))
        rootView.findViewById<TextView>(R.id.tv_date).setTextColor(context!!.resources.getColor(R.color.white))
        galleryArrayList.clear()
        // Notifying the old adapter right after clearing updates the view before it is replaced;
        // the reply handler later notifies only when the list is non-empty.
        galleryAdapter?.notifyDataSetChanged()
        state=1
        offset = 0
        gridLayoutManager = GridLayoutManager(activity, 2)
        rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).setLayoutManager(gridLayoutManager)
        galleryAdapter = GalleryAdapter(galleryArrayList, context,1)
        rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).setAdapter(galleryAdapter)
        getVideosListAlbum(rootView,1)
        behavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        isClick = true
      }
    })

    // Switches to date mode in the same way: it clears the date list, resets offset and shows the
    // vertical list with a new adapter, then requests type 2 and collapses the sheet.
    rootView.findViewById<TextView>(R.id.tv_date).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        rootView.findViewById<TextView>(R.id.tv_album).background = context!!.resources.getDrawable(R.drawable.button_blue_border_corner)
        rootView.findViewById<TextView>(R.id.tv_date).background = context!!.resources.getDrawable(R.drawable.button_white_border)
        rootView.findViewById<TextView>(R.id.tv_album).setTextColor(context!!.resources.getColor(R.color.white))
        rootView.findViewById<TextView>(R.id.tv_date).setTextColor(context!!.resources.getColor(R.color.text_color))
        galleryDateArrayList?.clear()
        state=2
        offset = 0
        showDateList(rootView)

        getVideosListDate(rootView,2)
        behavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        isClick = true
      }
    })

    rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {


        // These three values are used only when scrolling down (dy > 0); upward scrolls never
        // trigger a fetch.
        var visibleItemCount: Int? = 0
        var totalItemCount: Int? = 0
        var pastVisiblesItems: Int? = 0

        if (dy > 0) {
          // GridLayoutManager extends LinearLayoutManager, so this cast succeeds in both album and
          // date mode.
          val currentLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
          visibleItemCount = currentLayoutManager?.childCount
          totalItemCount = currentLayoutManager?.itemCount
          pastVisiblesItems = currentLayoutManager?.findFirstVisibleItemPosition()
          if (loading) {
            // True when the last item is on screen. For example, 10 visible children starting at
            // position 40 out of 50 items gives 10 + 40 >= 50, which fetches the next page.
            if (visibleItemCount!! + pastVisiblesItems!! >= totalItemCount!!) {
              // Cleared before the request so further scroll events during the same fling do not
              // queue duplicate page requests; a successful reply sets it back to true.
              loading = false
              Log.d("...", "Last Item Wow !")
              offset += limit
              if (state==1)
              {
                getVideosListAlbum(rootView,1)
              }
              else if (state==2)
              {
                getVideosListDate(rootView,2)
              }
            }
          }
        }
      }
    })

  }

  /**
   * setContentView is called after show() because the progress dialog builds its default layout
   * during its first show. Setting the custom view afterwards replaces that layout instead of
   * being overwritten.
   */
  fun showProgressDialog() {
    mDialog?.show()
    mDialog?.setContentView(R.layout.custom_progress_view)
  }

  /**
   * sta is sent as the request type, 1 here for albums. The fetch reads the current limit and
   * offset, so callers must set offset before calling.
   */
  private fun getVideosListAlbum(rootView: View?,sta: Int) {
    if (Util.isNetworkAvailable())
    {
      showProgressDialog()

      val galleryParams = GalleryParams()
      galleryParams.userID = sharedPreferences?.getString(Constants.USERID, "")
      // Stored as ints and sent as strings. A missing key falls back to 0, and a missing user id
      // falls back to an empty string.
      galleryParams.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
      galleryParams.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
      galleryParams.mediaType = 2
      galleryParams.limit = limit
      galleryParams.offset = offset
      galleryParams.type = sta
      galleryParams.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)

      edukoolAPI?.getGalleryList(galleryParams)?.enqueue(object : Callback<GalleryListResponseAlbum> {
        override fun onResponse(call: Call<GalleryListResponseAlbum>, responseAlbum: Response<GalleryListResponseAlbum>) {
          if (mDialog != null)
            mDialog!!.dismiss()
          // A null body, for example on a non-2xx HTTP reply, only hides the dialog and shows a
          // generic error toast; loading is left as it was.
          if (responseAlbum.body() != null) {
            galleryListResponseAlbum = responseAlbum.body()

            // A token-expired status only closes the dialog. The lists and loading stay unchanged,
            // so if a scroll started this request, paging stays blocked.
            if (galleryListResponseAlbum != null && galleryListResponseAlbum!!.status== Util.STATUS_TOKENEXPIRE)
            {
              if (mDialog != null)
                mDialog!!.dismiss()

            }
            else if (galleryListResponseAlbum != null && galleryListResponseAlbum!!.status == Util.STATUS_SUCCESS)
            {
              // Albums with a null or empty albumList are skipped. Each remaining result is copied
              // into a GalleryList with its id, publish date, title, description and album list,
              // in server order.
              for (i in 0 until galleryListResponseAlbum?.galleryListResult!!.size)
              {
                if (galleryListResponseAlbum?.galleryListResult?.get(i)?.albumList!= null && galleryListResponseAlbum?.galleryListResult?.get(i)?.albumList!!.size>0)
                {
                  galleryArrayList.add(GalleryList(galleryListResponseAlbum?.galleryListResult?.get(i)?.id,galleryListResponseAlbum?.galleryListResult?.get(i)?.publish_date,galleryListResponseAlbum?.galleryListResult?.get(i)?.title,galleryListResponseAlbum?.galleryListResult?.get(i)?.description,galleryListResponseAlbum?.galleryListResult?.get(i)?.albumList))
                }
              }
              if (galleryArrayList.size>0) {
                galleryAdapter?.notifyDataSetChanged()
              }
              loading = true
            } else {
              if (mDialog != null)
                mDialog!!.dismiss()
              loading = false
              Toast.makeText(context, galleryListResponseAlbum?.message, Toast.LENGTH_SHORT).show()
            }

          } else {
            if (mDialog != null)
              mDialog!!.dismiss()
            // isAdded guards getString, which needs the fragment to be attached when the reply
            // arrives after the user has left.
            if (isAdded) {
              Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
            }
          }
        }

        override fun onFailure(call: Call<GalleryListResponseAlbum>, t: Throwable) {
          if (mDialog != null)
            mDialog!!.dismiss()
          val activity = activity
          if (isAdded && activity != null) {
            Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
          }
        }
      })
    } else {
      Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * Same request as getVideosListDate's album counterpart, but sent to the date endpoint with type
   * 2. Its reply is a list of groups, each holding several results.
   */
  private fun getVideosListDate(rootView: View?,sta: Int) {


    if (Util.isNetworkAvailable())
    {
      showProgressDialog()

      val galleryParams = GalleryParams()
      galleryParams.userID = sharedPreferences?.getString(Constants.USERID, "")
      galleryParams.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
      galleryParams.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
      galleryParams.mediaType = 2
      galleryParams.limit = limit
      galleryParams.offset = offset
      galleryParams.type = sta
      galleryParams.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)

      edukoolAPI?.getGalleryListDate(galleryParams)?.enqueue(object : Callback<GalleryListResponseDate> {
        override fun onResponse(call: Call<GalleryListResponseDate>, responseAlbum: Response<GalleryListResponseDate>) {
          if (mDialog != null)
            mDialog!!.dismiss()
          if (responseAlbum.body() != null) {
            galleryListResponseDate = responseAlbum.body()

            // STATUS_ERROR logs the user out: the stored USERID is cleared first, then, only if
            // the fragment is still attached, LoginActivity is started and every activity in this
            // task's affinity is finished.
            if (galleryListResponseDate != null && galleryListResponseDate!!.status== Util.STATUS_ERROR)
            {
              if (mDialog != null)
                mDialog!!.dismiss()

              editor?.putString(Constants.USERID,"")?.commit()
              if (!isAdded) return
              val i = Intent(activity, LoginActivity::class.java)
              i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
              startActivity(i)
              if (activity != null)
                activity!!.finishAffinity()

            }
            else if (galleryListResponseDate != null && galleryListResponseDate!!.status == Util.STATUS_TOKENEXPIRE)
            {
              if (mDialog != null)
                mDialog!!.dismiss()

            }
            else if (galleryListResponseDate != null && galleryListResponseDate!!.status == Util.STATUS_SUCCESS)
            {
              // Flattens the nested groups into galleryDateArrayList, keeping only entries with at
              // least one album. For example, groups [[a with 2, b with 0], [c with 1]] add a then
              // c.
              for (i in 0 until galleryListResponseDate!!.galleryListResult!!.size)
              {
                for (j in 0 until  galleryListResponseDate!!.galleryListResult!!.get(i).size)
                {
                  println("galleryDateArrayList ==> 1 "+galleryListResponseDate!!.galleryListResult!!.get(i).get(j).albumList?.size)
                  // An entry without an albumList is skipped.
                  if ((galleryListResponseDate!!.galleryListResult!!.get(i).get(j).albumList?.size ?: 0)>0)
                  {
                    if (galleryDateArrayList!=null) {
                      galleryDateArrayList!!.add(galleryListResponseDate!!.galleryListResult!!.get(i).get(j))
                    }
                  }
                }
              }
              println("galleryDateArrayList ==> "+galleryDateArrayList!!.size)
              if (galleryDateArrayList!!.size>0) {
                galleryDateAdapter?.notifyDataSetChanged()
              }
              // Paging is allowed again only after a successful reply. A failure or an unexpected
              // status leaves loading false, so further end-of-list scrolls do nothing.
              loading = true
            } else {
              if (mDialog != null)
                mDialog!!.dismiss()
              loading = false
              Toast.makeText(context, galleryListResponseDate?.message, Toast.LENGTH_SHORT).show()
            }

          } else {
            if (mDialog != null)
              mDialog!!.dismiss()
            if (isAdded) {
              Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
            }
          }
        }

        // Network or conversion failures only hide the dialog and show a toast when the fragment
        // is still attached; offset has already advanced and loading stays as it was.
        override fun onFailure(call: Call<GalleryListResponseDate>, t: Throwable) {
          if (mDialog != null)
            mDialog!!.dismiss()
          val activity = activity
          if (isAdded && activity != null) {
            Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
          }
        }
      })
    } else {
      Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
    }
  }

}
