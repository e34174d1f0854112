/*
 * Hosts a tabbed gallery screen with photos, videos and live tabs, where each tab swaps a child
 * fragment into the container layout. When the view is created, dependencies are injected and the
 * dashboard's bottom controls are re-enabled. The photos tab is then selected by default. Tab
 * selection is shown by toggling each tab's indicator icon and text color. A shared progress
 * dialog is prepared here for showProgressDialog to display with a custom layout.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.GalleryAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GalleryList
import com.school.stjoseph.models.GalleryListResponseAlbum
import com.school.stjoseph.retrofit.EdukoolAPI
import javax.inject.Inject

class GalleryFragment : Fragment() {

    /**
     * Setter-injected, so both stay null until inject(this) runs in initViews.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    var galleryArrayList: ArrayList<GalleryList> = ArrayList()
    var mDialog: ProgressDialog? = null
    var limit = 50
    var offset = 0
    var galleryListResponseAlbum: GalleryListResponseAlbum? = null
    var galleryAdapter: GalleryAdapter? = null
    var gridLayoutManager: GridLayoutManager? = null
    var loading = true

    lateinit var llPhotos: LinearLayout
    lateinit var llVideos: LinearLayout
    lateinit var llLive: LinearLayout

    lateinit var ivPhotos: ImageView
    lateinit var ivVideos: ImageView
    lateinit var ivLive: ImageView

    lateinit var tvPhotos: TextView
    lateinit var tvVideos: TextView
    lateinit var tvLive: TextView

    /**
     * Both fields are set to the same iv_sort view each time the view is inflated. Being static,
     * they outlive this fragment's view and keep referencing the last inflated layout.
     */
    companion object {
        var ivSort: ImageView? = null
        lateinit var ivSortt: ImageView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * initViews must run before performAction, because the listeners use the lateinit views that
     * initViews assigns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_gallery, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    private fun initViews(view: View) {
        mDialog = ProgressDialog(context)
        // A transparent window background lets only the custom progress layout show.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)
        // Injection must come before the next line, which dereferences sharedPreferences with !!
        // and would throw if it were still null.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        // These dashboard controls are static nullable fields, so each call is skipped when the
        // field is unset.
        DashBoardActivity.ltHome?.isEnabled=true
        DashBoardActivity.ltHw?.isEnabled=true
        DashBoardActivity.ltChat?.isEnabled=true
        DashBoardActivity.ltBook?.isEnabled=true
        DashBoardActivity.ltMenu?.isEnabled=true
        DashBoardActivity.ivNoti?.visibility=View.VISIBLE
        llPhotos = view.findViewById(R.id.ll_photos)
        llVideos = view.findViewById(R.id.ll_videos)
        llLive = view.findViewById(R.id.ll_live)
        ivPhotos = view.findViewById(R.id.iv_photos)
        ivVideos = view.findViewById(R.id.iv_videos)
        ivLive = view.findViewById(R.id.iv_live)
        tvPhotos = view.findViewById(R.id.tv_photos)
        tvVideos = view.findViewById(R.id.tv_videos)
        tvLive = view.findViewById(R.id.tv_live)
        ivSort=view.findViewById(R.id.iv_sort)
        ivSortt=view.findViewById(R.id.iv_sort)


        // Default tab state: the selected tab shows its icon and uses text_color, while the others
        // use text_gray_2. INVISIBLE hides an icon but keeps its layout space, so the tab row does
        // not shift.
        ivPhotos.visibility = View.VISIBLE
        ivVideos.visibility = View.INVISIBLE
        ivLive.visibility = View.INVISIBLE
        tvPhotos.setTextColor(context!!.resources.getColor(R.color.text_color))
        tvVideos.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
        tvLive.setTextColor(context!!.resources.getColor(R.color.text_gray_2))

        replaceFragment(PhotosFragment())

    }

    private fun performAction(view: View) {
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }

        // The three tab listeners follow one pattern. Each tap builds a new child fragment
        // instance, even when the tapped tab is already selected.
        llPhotos.setOnClickListener {
            ivPhotos.visibility = View.VISIBLE
            ivVideos.visibility = View.INVISIBLE
            ivLive.visibility = View.INVISIBLE
            tvPhotos.setTextColor(context!!.resources.getColor(R.color.text_color))
            tvVideos.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            tvLive.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            val fragment = PhotosFragment()
            replaceFragment(fragment)
        }

        llVideos.setOnClickListener {
            ivPhotos.visibility = View.INVISIBLE
            ivVideos.visibility = View.VISIBLE
            ivLive.visibility = View.INVISIBLE
            tvPhotos.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            tvVideos.setTextColor(context!!.resources.getColor(R.color.text_color))
            tvLive.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            val fragment = VideosFragment()
            replaceFragment(fragment)
        }

        llLive.setOnClickListener {
            ivPhotos.visibility = View.INVISIBLE
            ivVideos.visibility = View.INVISIBLE
            ivLive.visibility = View.VISIBLE
            tvPhotos.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            tvVideos.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            tvLive.setTextColor(context!!.resources.getColor(R.color.text_color))

            val fragment = LiveStreamFragmentJava()
            replaceFragment(fragment)
        }
    }

    /**
     * Uses childFragmentManager, so the tab content lives inside this fragment rather than the
     * activity. Every call adds a back stack entry named "tagg", so entries pile up with each tab
     * tap. A null argument does nothing, and commit applies the change asynchronously.
     */
    fun replaceFragment(fragment: Fragment?) {
        if (fragment != null) {
            val fragmentManager = childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, fragment, "")
            fragmentTransaction.addToBackStack("tagg")
            fragmentTransaction.commit()
        }
    }

    /**
     * The content view is set after show(), because ProgressDialog installs its own layout when
     * first shown, which would replace a view set earlier.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }
}
