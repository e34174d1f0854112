/*
 * Shows one album's images in a swipeable pager that opens at a chosen index. onCreateView
 * inflates the layout and then calls initViews and performAction, in that order. initViews reads
 * the arguments: the title, the starting index and a serializable item list. It copies each item's
 * media_path into imageList and looks up the pager and arrow views. performAction needs those
 * fields, so it runs second: it attaches ImageViewAdapter, jumps to the starting index and wires
 * the back and arrow buttons.
 */
package com.school.stjoseph.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.ImageViewAdapter
import com.school.stjoseph.models.GalleryListResponseAlbum
import java.util.ArrayList

class GalleryImageViewFragment : Fragment() {


    var galleryArrayList = ArrayList<GalleryListResponseAlbum.albumList1>()
    var imageList = ArrayList<String>()
    var viewPager: ViewPager? = null
    var ivRightArrow: ImageView? = null
    var ivLeftArrow: ImageView? = null
    /**
     * Nullable because it is read with bundle?.getInt, which yields null when the fragment has no
     * arguments.
     */
    var position: Int? = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_gallery_image_view, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    private fun initViews(view: View) {
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        val bundle = arguments
        // Only an empty string shows "No Title". A missing key gives null, null.equals("") is
        // false, and the header is then set to null.
        if (bundle?.getString("albumname").equals("")) {
            view.findViewById<TextView>(R.id. tv_gallery_header).text="No Title"
        }else{
            view.findViewById<TextView>(R.id. tv_gallery_header).text= bundle?.getString("albumname")

        }
        // getInt returns 0 when the key is absent, so the pager then opens on the first image.
        position = bundle?.getInt("currentPOsition")

        galleryArrayList =
            bundle?.getSerializable("albumlist") as ArrayList<GalleryListResponseAlbum.albumList1>

        // The order of the list is kept, so pager page i shows the image of list item i.
        for (i in 0 until galleryArrayList.size) {
            imageList.add(galleryArrayList.get(i).media_path.toString())
        }

        viewPager = view.findViewById(R.id.viewpager)
        ivLeftArrow = view.findViewById(R.id.iv_left_arrow)
        ivRightArrow = view.findViewById(R.id.iv_right_arrow)

    }

    private fun performAction(view: View) {
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }

        // The adapter receives the media paths together with the s3_feeds_path string resource.
        viewPager?.adapter = ImageViewAdapter(context, imageList,getString(R.string.s3_feeds_path))

        // For example, a position of 3 opens the pager on the fourth image.
        if (position != null) {
            val getCurrentPosition = position!!
            viewPager?.setCurrentItem(getCurrentPosition)
        }

        ivLeftArrow?.setOnClickListener(View.OnClickListener {

            if (viewPager != null) {
                // ViewPager clamps the index it is given. On the first page 0 - 1 = -1 becomes 0,
                // so this arrow then does nothing.
                viewPager?.setCurrentItem(viewPager?.getCurrentItem()!! - 1, true)
            }
        })

        ivRightArrow?.setOnClickListener(View.OnClickListener {
            if (viewPager != null) {
                // On the last page the index count is clamped back to count - 1, so this arrow
                // then does nothing.
                viewPager?.setCurrentItem(viewPager?.getCurrentItem()!! + 1, true)
            }
        })
    }
}
