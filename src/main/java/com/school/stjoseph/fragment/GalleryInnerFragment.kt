/*
 * Shows an album's items in a three-column grid. Tapping an item opens a full-screen dialog pager
 * at that item. The argument "state" selects which of two model list types is read. Either way,
 * each item's media_path goes into imageList in list order, so a grid position and a pager index
 * refer to the same item. Dependency injection fills edukoolAPI and sharedPreferences before
 * either is used. One of the state branches must assign galleryInnerAdapter before the tap
 * listener is attached to it.
 */
package com.school.stjoseph.fragment

import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.JzvdStd
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.GalleryInnerAdapter
import com.school.stjoseph.adapter.ImageViewAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.GalleryListResponseAlbum
import com.school.stjoseph.models.GalleryListResponseDate
import com.school.stjoseph.retrofit.EdukoolAPI
import java.util.ArrayList
import javax.inject.Inject

class GalleryInnerFragment : Fragment() {
    var galleryArrayList = ArrayList<GalleryListResponseAlbum.albumList1>()
    var galleryArrayList1 = ArrayList<GalleryListResponseDate.albumList1>()
    var imageList = ArrayList<String>()

    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    var editor: SharedPreferences.Editor? = null
    /**
     * Assigned only in the state 1 and state 2 branches, so "state" must be one of those values.
     */
    lateinit var galleryInnerAdapter: GalleryInnerAdapter



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_inner_gallery, container, false)
        EdukoolApplication.getContext().component.inject(this)
        // The !! relies on the injection one line above having already set sharedPreferences.
        editor = sharedPreferences!!.edit()

        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true

        val bundle = arguments
        // An empty album name falls back to the gallery string. A missing name yields null here,
        // and the header is then set to null.
        if (bundle?.getString("albumname").equals("")) {
            view.findViewById<TextView>(R.id. tv_gallery_header).text=getString(R.string.gallery)
        }else{
            view.findViewById<TextView>(R.id. tv_gallery_header).text= bundle?.getString("albumname")

        }

        // "state" tells which kind of list was passed: 1 = album items, 2 = date items
        if (bundle != null) {
            // getInt defaults to 0 when "state" is absent, and 0 matches neither branch.
            if (bundle.getInt("state", 0) == 1) {
                galleryArrayList =
                    bundle.getSerializable("albumlist") as ArrayList<GalleryListResponseAlbum.albumList1>
                for (i in 0 until galleryArrayList.size) {
                    imageList.add(galleryArrayList.get(i).media_path.toString())
                }
                view.findViewById<RecyclerView>(R.id.rv_gallery_list).hasFixedSize()
                view.findViewById<RecyclerView>(R.id.rv_gallery_list).layoutManager =
                    GridLayoutManager(activity, 3)
                // The third argument 1 is paired with the album list type. The date branch below
                // passes 2 as the first argument instead.
                galleryInnerAdapter = GalleryInnerAdapter(galleryArrayList, context, 1)
                // onCreateView runs on the main thread, and runOnUiThread runs its block at once
                // when called there, so the adapter is set before the view is returned.
                activity?.runOnUiThread {
                    view.findViewById<RecyclerView>(R.id.rv_gallery_list).adapter =
                        galleryInnerAdapter
                }
            } else if (bundle.getInt("state", 0) == 2) {
                galleryArrayList1 =
                    bundle.getSerializable("albumlist") as ArrayList<GalleryListResponseDate.albumList1>
                for (i in 0 until galleryArrayList1.size) {
                    imageList.add(galleryArrayList1.get(i).media_path.toString())
                }
                view.findViewById<RecyclerView>(R.id.rv_gallery_list).hasFixedSize()
                view.findViewById<RecyclerView>(R.id.rv_gallery_list).layoutManager =
                    GridLayoutManager(activity, 3)
                galleryInnerAdapter = GalleryInnerAdapter(2, galleryArrayList1, context)
                activity?.runOnUiThread {
                    view.findViewById<RecyclerView>(R.id.rv_gallery_list).adapter =
                        galleryInnerAdapter
                }

            }
        }
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()

        }
        // The position passed here is the grid index, which also indexes imageList.
        galleryInnerAdapter.setOnClickListen(object : GalleryInnerAdapter.AddTouchListen {
            override fun onTouchClick(position: Int) {
                dialogImage(position)
            }

        })

        return view

    }

    /**
     * Builds a new full-screen dialog on every tap. The pager in it shares imageList with the grid
     * and opens at the tapped position.
     */
    fun dialogImage(position: Int) {
        val context = context
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // The back key will not dismiss the dialog, so the close button is the only way out.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_image)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This replaces the transparent drawable set just above, leaving the semi_black colour as
        // the background.
        dialog.window!!.setBackgroundDrawableResource(R.color.semi_black)
        val viewPager = dialog.findViewById(R.id.viewpager) as ViewPager?
        val ivClose = dialog.findViewById(R.id.iv_close) as ImageView?
        val ivLeftArrow = dialog.findViewById(R.id.iv_left_arrow) as ImageView?
        val ivRightArrow = dialog.findViewById(R.id.iv_right_arrow) as ImageView?
        dialog.show()
        viewPager?.adapter = ImageViewAdapter(context, imageList,getString(R.string.s3_feeds_path))
        // For example, tapping the fifth grid cell passes 4 and opens the fifth image.
        viewPager?.setCurrentItem(position)
        ivClose?.setOnClickListener {
            // Releases any JzvdStd video players still active in the pager before the dialog
            // closes.
            JzvdStd.releaseAllVideos();
            dialog.dismiss()
        }
        ivLeftArrow?.setOnClickListener(View.OnClickListener {

            // ViewPager clamps indices, so on the first page -1 becomes 0 and nothing moves.
            viewPager?.setCurrentItem(viewPager?.getCurrentItem()!! - 1, true)

        })

        ivRightArrow?.setOnClickListener(View.OnClickListener {
            // On the last page the index count is clamped back to count - 1.
            viewPager?.setCurrentItem(viewPager?.getCurrentItem()!! + 1, true)

        })
    }
}
