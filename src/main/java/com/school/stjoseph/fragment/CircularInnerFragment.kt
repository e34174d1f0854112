/*
 * Shows one circular's details from the fragment's arguments. The title, description and publish
 * date go into text views, each with a fallback string. The attachment names fill a vertical image
 * list. onCreateView inflates the layout, runs intiViews to bind the data and create the adapter,
 * then runs performAction to wire the back button and the adapter's tap callback, so this order
 * matters. Tapping an image opens a full-screen pager dialog over the same attachment list,
 * starting at the tapped item.
 */
package com.school.stjoseph.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.ImageListAdapter
import com.school.stjoseph.adapter.ImageViewAdapter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import cn.jzvd.JzvdStd

class CircularInnerFragment : Fragment() {

    /**
     * Holds the attachment names read from "attachmentsList". The list and the pager dialog both
     * read this field, so they show the same items in the same order.
     */
    var circularImgArrayList: ArrayList<String>? = ArrayList<String>()
    lateinit var rv_image: RecyclerView
    /**
     * Stays null when there are no attachments. performAction's safe call then skips wiring the
     * tap listener.
     */
    var imageListAdapter: ImageListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_circular_inner, container, false)
        intiViews(view)
        performAction(view)
        return view
    }

    private fun intiViews(view: View) {
        // Updates the dashboard's shared views through DashBoardActivity's static references:
        // search is hidden, notifications are shown and the five tabs are enabled. Each safe call
        // does nothing if its reference is null.
        DashBoardActivity.ivSearch?.visibility=View.GONE
        DashBoardActivity.ivNoti?.visibility=View.VISIBLE
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        val bundle = arguments
        val string = bundle?.getString("Publish_date")
        val dateInput: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        // If the text does not match yyyy-MM-dd, date stays null and the date view later shows the
        // no-date string.
        date = try {
            dateInput.parse(string)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }

        // Reorders the date to day, short month name and year. The month name follows the device's
        // default locale.
        val dateoutput: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy")
        // String?.equals("") is false when the key is missing. A missing title therefore takes the
        // else branch, and setText(null) leaves the view empty instead of showing the no-title
        // text.
        if (bundle?.getString("Title").equals("")) {
            val tvDetails = view.findViewById<View>(R.id.tv_circular_title) as TextView
            tvDetails.text = getString(R.string.str_no_title)

        } else {
            val tvDetails = view.findViewById<View>(R.id.tv_circular_title) as TextView
            tvDetails.setText(bundle?.getString("Title"))
        }

        if (bundle?.getString("Description").equals("")) {
            val tvDetails = view.findViewById<View>(R.id.tv_circular_desc) as TextView
            tvDetails.text = getString(R.string.str_no_desc)
        } else {
            val tvDetails = view.findViewById<View>(R.id.tv_circular_desc) as TextView
            tvDetails.setText(bundle?.getString("Description"))
        }

        if (bundle?.getString("Publish_date").equals("")) {
            val tvDetails = view.findViewById<View>(R.id.tv_circular_date) as TextView
            tvDetails.text = getString(R.string.str_no_date)
        } else {
            val tvDetails = view.findViewById<View>(R.id.tv_circular_date) as TextView
            tvDetails.text = if (date != null) dateoutput.format(date) else getString(R.string.str_no_date)
        }



        // Callers must pass the attachments as a serializable ArrayList<String> under
        // "attachmentsList".
        circularImgArrayList= bundle?.getSerializable("attachmentsList") as ArrayList<String>

        rv_image = view.findViewById(R.id.rv_image)
        rv_image.hasFixedSize()
        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_image.layoutManager = mLayoutManager
        rv_image.itemAnimator = DefaultItemAnimator()

        val files = circularImgArrayList!!

        if (files.size > 0) {
            rv_image.visibility = View.VISIBLE
            // The s3_circular_path resource string is passed along with the list. The pager dialog
            // uses the same resource, so both views handle the items alike.
            imageListAdapter = ImageListAdapter(false, circularImgArrayList!!, context, context?.resources?.getString(
                            R.string.s3_circular_path
                        )!!
            )
            rv_image.adapter = imageListAdapter
            imageListAdapter?.notifyDataSetChanged()
        } else rv_image.visibility = View.GONE

    }

    private fun performAction(view: View) {

        val imageView = view.findViewById<View>(R.id.iv_back) as ImageView
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }
        })

        imageListAdapter?.setOnClickListen(object : ImageListAdapter.AddTouchListen {
            override fun onTouchClick(position: Int) {
                dialogImage(position)

            }

            override fun onDownloadClick(position: Int, dwldFile: String) {


            }

        })

    }

    fun dialogImage(position: Int) {
        val builder = Dialog(context!!, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // Back presses and touches outside do not dismiss the dialog; only the close icon does.
        builder.setCancelable(false)
        builder.setContentView(R.layout.dialog_image)
        builder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder.window!!
            .setBackgroundDrawableResource(R.color.semi_black)
        val viewPager = builder.findViewById<ViewPager>(R.id.viewpager)
        val close = builder.findViewById<ImageView>(R.id.iv_close)
        val left_arrow = builder.findViewById<ImageView>(R.id.iv_left_arrow)
        val right_arrow = builder.findViewById<ImageView>(R.id.iv_right_arrow)

        builder.show()
        if(viewPager!=null)
            viewPager.adapter = ImageViewAdapter(
                context,
                circularImgArrayList!!,
                getString(R.string.s3_circular_path)
            )
        viewPager?.currentItem = position
        close?.setOnClickListener(View.OnClickListener {
            // Releases any Jzvd video players before the dialog closes.
            JzvdStd.releaseAllVideos()

            builder.dismiss()
        })

        left_arrow?.setOnClickListener(View.OnClickListener {
            // ViewPager clamps the target to its page range. At page 0, the request for -1 stays
            // on page 0, and the right arrow likewise stops at the last page.
            viewPager?.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        })

        right_arrow?.setOnClickListener(View.OnClickListener {
            viewPager?.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        })
    }

}
