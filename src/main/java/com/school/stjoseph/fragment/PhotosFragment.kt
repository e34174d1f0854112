/*
 * Shows a photo gallery either as a two-column grid of albums or as a vertical list of date
 * groups, loading pages of 50 entries through EdukoolAPI. onCreateView injects dependencies,
 * builds the progress dialog and bottom sheet, attaches the adapter for the current mode and
 * starts the first fetch; performAction then wires the sort button, the album/date toggles and
 * scroll paging. The fields state, offset and loading are shared by all of these: toggles reset
 * offset, scrolling advances it and clears loading, and fetch callbacks append results and set
 * loading again.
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
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhotosFragment : Fragment() {
    /**
     * Shared by both fetch methods; initViews builds it with a transparent window and makes it
     * non-cancelable, so it can only be closed by a dismiss() in a callback.
     */
    var mDialog: ProgressDialog? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    /**
     * Taken from sharedPreferences in initViews; the fetch callbacks use it to blank the stored
     * user id on an error status.
     */
    var editor: SharedPreferences.Editor? = null

    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    var galleryListResponseAlbum: GalleryListResponseAlbum? = null
    var galleryListResponseDate: GalleryListResponseDate? = null
    var galleryAdapter: GalleryAdapter? = null
    var galleryDateAdapter: GalleryDateAdapter? = null
    /**
     * Backing list for the album grid, appended to by getPhotosListAlbum and cleared when the
     * album toggle is tapped.
     */
    var galleryArrayList = ArrayList<GalleryList>()
    /**
     * Backing list for the date view; it holds flattened entries from every loaded page and is
     * cleared only by the date toggle.
     */
    var galleryDateArrayList: ArrayList<GalleryListResponseDate.GalleryListResult>? = ArrayList()
    /**
     * Album ids already added to galleryArrayList, kept as strings so a later page cannot add the
     * same album twice.
     */
    var stringList = ArrayList<String>()
    var gridLayoutManager: GridLayoutManager? = null
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Page size sent with every request; the scroll listener adds it to offset, so the pages start
     * at 0, 50, 100 and so on.
     */
    var limit = 50
    var offset = 0
    /**
     * Guards the scroll listener: it is cleared when a next page is requested and set again only
     * when a success response has been merged.
     */
    var loading = true
    var behavior: BottomSheetBehavior<View>? = null
    /**
     * True means the next tap on the sort icon expands the bottom sheet; false means it collapses
     * it.
     */
    var isClick = true
    /**
     * Current mode: 1 for albums in a grid, 2 for date groups in a list. It picks both the layout
     * and the fetch method.
     */
    var state = 1
    /**
     * Lets initViews start the first fetch only once per fragment instance, even if the view is
     * created again.
     */
    var check = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * initViews must run first, because it injects sharedPreferences and edukoolAPI and creates
     * the dialog, the bottom-sheet behavior and the adapter that the listeners in performAction
     * use.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_photos, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    private fun initViews(view: View) {
        // Injection sets sharedPreferences and edukoolAPI through their @set:Inject setters; the
        // !! on the next line fails if this did not provide a SharedPreferences.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        // Turns back on five static views held by DashBoardActivity; each is skipped if it is
        // null.
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        mDialog = ProgressDialog(context)
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)
        // The fetch is enqueued before the adapter is attached below, which works because the
        // response is handled later in a callback, once the adapter is in place.
        if (check) {
            if (state == 1) {
                getPhotosListAlbum(view, 1)
            } else if (state == 2) {
                getPhotosListDate(view, 2)
            }
            check = false
        }
        // Requires a view with id bottom_sheet in fragment_photos that uses BottomSheetBehavior;
        // from() throws if there is none.
        behavior = BottomSheetBehavior.from(view.findViewById<View>(R.id.bottom_sheet))
        behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                println("onStateChanged")
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                println("on slide")
            }
        })

        view.findViewById<RecyclerView>(R.id.rv_gallery_list).hasFixedSize()
        gridLayoutManager = GridLayoutManager(activity, 2)
        // Only state 2 uses the list layout; any other value falls through to the album grid.
        if (state == 2) {
            showDateList(view)
        } else {
            view.findViewById<RecyclerView>(R.id.rv_gallery_list).layoutManager = gridLayoutManager
            galleryAdapter = GalleryAdapter(galleryArrayList, context, 1)
            view.findViewById<RecyclerView>(R.id.rv_gallery_list).adapter = galleryAdapter
        }
    }

    /** Shows the date groups in a vertical list. */
    private fun showDateList(rootView: View) {
        // Builds a new layout manager and adapter each time, so the date toggle can call this
        // again after the grid was shown.
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).layoutManager = linearLayoutManager
        galleryDateAdapter = GalleryDateAdapter(galleryDateArrayList!!, context)
        rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).adapter = galleryDateAdapter
    }

    private fun performAction(rootView: View) {
        // ivSort is a static view in GalleryFragment. It is made visible here and given a listener
        // that toggles the sheet using isClick.
        GalleryFragment.ivSort?.visibility = View.VISIBLE
        GalleryFragment.ivSort?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isClick) {
                    isClick = false
                    behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    isClick = true
                    behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        })

        // Switches to album mode: it swaps the toggle styles, drops all loaded data, resets offset
        // to 0, puts a fresh grid adapter on the list and loads the first page.
        rootView.findViewById<TextView>(R.id.tv_album).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                rootView.findViewById<TextView>(R.id.tv_album).background =
                    context!!.resources.getDrawable(R.drawable.button_white_border)
                rootView.findViewById<TextView>(R.id.tv_date).background =
                    context!!.resources.getDrawable(R.drawable.button_blue_border_corner)
                rootView.findViewById<TextView>(R.id.tv_album)
                    .setTextColor(context!!.resources.getColor(R.color.text_color))
                rootView.findViewById<TextView>(R.id.tv_date)
                    .setTextColor(context!!.resources.getColor(R.color.white))
                // stringList must be cleared along with galleryArrayList, or the albums on the new
                // first page would be taken as duplicates and skipped.
                stringList.clear()
                galleryArrayList.clear()
                galleryAdapter?.notifyDataSetChanged()
                state = 1
                offset = 0
                gridLayoutManager = GridLayoutManager(activity, 2)
                rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).layoutManager =
                    gridLayoutManager
                galleryAdapter = GalleryAdapter(galleryArrayList, context, 1)
                rootView.findViewById<RecyclerView>(R.id.rv_gallery_list).adapter = galleryAdapter
                getPhotosListAlbum(rootView, 1)
                behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                isClick = true
            }
        })

        // Switches to date mode in the same way as the album toggle; the notify happens in
        // getPhotosListDate once the new page arrives.
        rootView.findViewById<TextView>(R.id.tv_date).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                rootView.findViewById<TextView>(R.id.tv_album).background =
                    context!!.resources.getDrawable(R.drawable.button_blue_border_corner)
                rootView.findViewById<TextView>(R.id.tv_date).background =
                    context!!.resources.getDrawable(R.drawable.button_white_border)
                rootView.findViewById<TextView>(R.id.tv_album)
                    .setTextColor(context!!.resources.getColor(R.color.white))
                rootView.findViewById<TextView>(R.id.tv_date)
                    .setTextColor(context!!.resources.getColor(R.color.text_color))
                stringList.clear()
                galleryDateArrayList?.clear()
                state = 2
                offset = 0
                showDateList(rootView)
                getPhotosListDate(rootView, 2)
                behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                isClick = true
            }
        })
        // One listener serves both modes, because GridLayoutManager is a subclass of
        // LinearLayoutManager and the cast works for either.
        rootView.findViewById<RecyclerView>(R.id.rv_gallery_list)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    var visibleItemCount: Int? = 0
                    var totalItemCount: Int? = 0
                    var pastVisiblesItems: Int? = 0
                    // Upward scrolls (dy <= 0) never trigger a load.
                    if (dy > 0) { //check for scroll down
                        val currentLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
                        visibleItemCount = currentLayoutManager?.childCount
                        totalItemCount = currentLayoutManager?.itemCount
                        pastVisiblesItems = currentLayoutManager?.findFirstVisibleItemPosition()
                        if (loading) {
                            // Fires when the last item is on screen. For example, with 50 items
                            // loaded, 6 visible and the first visible at position 44, 6 + 44 >=
                            // 50, so offset becomes 50 and the next page is requested.
                            if (visibleItemCount!! + pastVisiblesItems!! >= totalItemCount!!) {
                                loading = false
                                Log.d("...", "Last Item Wow !")
                                offset += limit
                                if (state == 1) {
                                    getPhotosListAlbum(rootView, 1)
                                } else if (state == 2) {
                                    getPhotosListDate(rootView, 2)
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * The content view is set after show() so it replaces the layout the dialog installs when it
     * is first shown.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Fetches one album page at the current offset and limit, and merges the albums that have
     * photos into galleryArrayList. sta is sent as the request type and is 1 at every call site.
     * Without a network connection it only shows a toast and leaves loading unchanged.
     */
    private fun getPhotosListAlbum(view: View, sta: Int) {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val object1 = GalleryParams()
            object1.userID = (sharedPreferences?.getString(Constants.USERID, ""))
            // If sharedPreferences is null, Kotlin's toString() on the null Int gives the text
            // "null".
            object1.userType = (sharedPreferences?.getInt(Constants.USERTYPE, 0).toString())
            object1.schoolID = (sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString())
            object1.mediaType = 1
            object1.limit = limit
            object1.offset = offset
            object1.type = sta
            object1.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)
            val orderCall: Call<GalleryListResponseAlbum>? = edukoolAPI?.getGalleryList(object1)
            orderCall?.enqueue(object : Callback<GalleryListResponseAlbum> {
                override fun onResponse(
                    call: Call<GalleryListResponseAlbum>,
                    responseAlbum: Response<GalleryListResponseAlbum>
                ) {
                    mDialog?.dismiss()
                    if (responseAlbum.body() != null) {
                        galleryListResponseAlbum = responseAlbum.body()
                        // An error status logs the user out: it blanks the stored id, opens
                        // LoginActivity and finishes every activity in the task.
                        if (galleryListResponseAlbum?.status == Util.STATUS_ERROR) {
                            mDialog?.dismiss()
                            editor?.putString(Constants.USERID, "")?.commit()
                            // startActivity needs the fragment to be attached, so a response that
                            // arrives after detach stops here, after the id has been cleared.
                            if (!isAdded) return
                            val mainIntent = Intent(activity, LoginActivity::class.java)
                            mainIntent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(mainIntent)
                            activity?.finishAffinity()
                        } else if (galleryListResponseAlbum?.status == Util.STATUS_TOKENEXPIRE) {
                            mDialog?.dismiss()
                        } else if (galleryListResponseAlbum?.status == Util.STATUS_SUCCESS) {
                            // The !! on galleryListResult throws if a success response has no
                            // result list.
                            for (i in 0 until galleryListResponseAlbum?.galleryListResult!!.size) {
                                // Albums with a null or empty albumList are skipped and do not go
                                // into stringList.
                                if (galleryListResponseAlbum?.galleryListResult?.get(i)?.albumList != null &&
                                    galleryListResponseAlbum?.galleryListResult?.get(i)?.albumList!!.size > 0) {
                                    val id: Int? = galleryListResponseAlbum?.galleryListResult?.get(i)?.id
                                    // A null id turns into the text "null", so at most one album
                                    // without an id is kept.
                                    if (!stringList.contains(id.toString())) {
                                        stringList.add(id.toString())
                                        galleryArrayList.add(
                                            GalleryList(
                                                galleryListResponseAlbum?.galleryListResult?.get(
                                                    i
                                                )?.id,
                                                galleryListResponseAlbum?.galleryListResult?.get(
                                                    i
                                                )?.publish_date,
                                                galleryListResponseAlbum?.galleryListResult?.get(
                                                    i
                                                )?.title,
                                                galleryListResponseAlbum?.galleryListResult?.get(
                                                    i
                                                )?.description,
                                                galleryListResponseAlbum?.galleryListResult?.get(
                                                    i
                                                )?.albumList
                                            )
                                        )
                                    }
                                }
                            }
                            // The adapter is notified only if at least one album is held, so an
                            // empty first page leaves the grid as it is.
                            if (sta == 1 && galleryArrayList.size > 0) {
                                galleryAdapter?.notifyDataSetChanged()
                            }
                            // Lets the scroll listener request the next page again. An empty page
                            // also sets it, so scrolling can keep requesting pages further on.
                            loading = true
                        } else {
                            mDialog?.dismiss()
                            loading = false
                            Toast.makeText(context, galleryListResponseAlbum?.message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        mDialog?.dismiss()
                        if(isAdded&& activity!=null)
                            Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<GalleryListResponseAlbum>, t: Throwable) {
                    mDialog?.dismiss()
                    if(isAdded&& activity!=null)
                        Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }

            })
        } else {
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fetches one page of date groups and flattens its nested result lists into
     * galleryDateArrayList in server order, with no duplicate check. sta is 2 at every call site.
     * Status handling matches getPhotosListAlbum.
     */
    private fun getPhotosListDate(view: View, sta: Int) {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val object1 = GalleryParams()
            object1.userID = (sharedPreferences?.getString(Constants.USERID, ""))
            object1.userType = (sharedPreferences?.getInt(Constants.USERTYPE, 0).toString())
            object1.schoolID = (sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString())
            object1.mediaType = 1
            object1.limit = limit
            object1.offset = offset
            object1.type = sta
            object1.studID = sharedPreferences?.getInt(Constants.STUDENT_ID, 0)
            val orderCall: Call<GalleryListResponseDate>? = edukoolAPI?.getGalleryListDate(object1)
            orderCall?.enqueue(object : Callback<GalleryListResponseDate> {
                override fun onResponse(
                    call: Call<GalleryListResponseDate>,
                    responseAlbum: Response<GalleryListResponseDate>
                ) {
                    mDialog?.dismiss()
                    if (responseAlbum.body() != null) {
                        galleryListResponseDate = responseAlbum.body()
                        if (galleryListResponseDate?.status == Util.STATUS_ERROR) {
                            mDialog?.dismiss()
                            editor?.putString(Constants.USERID, "")?.commit()
                            // The stored id is cleared before this check, so a detached fragment
                            // still logs out but does not open LoginActivity.
                            if (!isAdded) return
                            val mainIntent = Intent(activity, LoginActivity::class.java)
                            mainIntent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(mainIntent)
                            activity?.finishAffinity()
                        } else if (galleryListResponseDate?.status == Util.STATUS_TOKENEXPIRE) {
                            mDialog?.dismiss()
                        } else if (galleryListResponseDate?.status == Util.STATUS_SUCCESS) {
                            // galleryListResult is a list of lists. Each inner list is walked in
                            // turn, and each entry that has photos is appended on its own.
                            for (i in 0 until galleryListResponseDate!!.galleryListResult!!.size) {
                                for (j in 0 until galleryListResponseDate!!.galleryListResult!![i].size) {
                                    // albumList may be null, and an entry without an albumList
                                    // is skipped.
                                    println("galleryDateArrayList ==> 1 " + galleryListResponseDate!!.galleryListResult!![i][j].albumList?.size)

                                    if ((galleryListResponseDate!!.galleryListResult!![i][j].albumList?.size ?: 0) > 0) {
                                        galleryDateArrayList?.add(galleryListResponseDate!!.galleryListResult!![i][j])
                                    }
                                }
                            }
                            println("galleryDateArrayList ==> " + galleryDateArrayList!!.size)

                            // If no entry on any loaded page has photos, the adapter is not
                            // notified.
                            if (galleryDateArrayList!!.size > 0) {
                                galleryDateAdapter?.notifyDataSetChanged()
                            }
                            // Set on every success, even one that added nothing, so the next
                            // downward scroll to the end asks for another page.
                            loading = true
                        } else {
                            mDialog?.dismiss()
                            // Stops paging for this mode until a later success sets loading again.
                            loading = false
                            Toast.makeText(context, galleryListResponseDate?.message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        mDialog?.dismiss()
                        if(isAdded&& activity!=null)
                            Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                    }
                }

                // Same as the album failure path: the dialog closes and a toast appears only while
                // the fragment is attached.
                override fun onFailure(call: Call<GalleryListResponseDate>, t: Throwable) {
                    mDialog?.dismiss()
                    if(isAdded&& activity!=null)
                        Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }

            })
        } else {
            // No request is made; offset has already been advanced by the scroll listener if that
            // is where the call came from.
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }
}
