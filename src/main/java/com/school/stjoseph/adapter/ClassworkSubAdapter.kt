/*
 * Binds a list of classwork items to cards in a RecyclerView. Each card shows the subject, chapter
 * and topic, the completion percent on a disabled seek bar, a reformatted completion date, a
 * description and a horizontal strip of attachments. The constructor's state flag picks one of two
 * colour schemes, applied the same way to every card. Each bind builds a fresh inner attachment
 * adapter. Tapping an attachment opens a full-screen pager over that item's attachments, starting
 * at the tapped one.
 */
package com.school.stjoseph.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.school.stjoseph.R
import com.school.stjoseph.models.ClassworkListResponse

import cn.jzvd.JzvdStd

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * When state is true, cards get the primary colour, white text and the dark seek bar; when false,
 * they get gray colours and the gray seek bar. Binding dereferences context with !!, so it needs a
 * non-null context.
 */
class ClassworkSubAdapter(private val cwArrayList: ArrayList<ClassworkListResponse.ClassworksListItem>, private val context: Context?, val state: Boolean) : RecyclerView.Adapter<ClassworkSubAdapter.ViewHolder>() {

    /**
     * Returning the position makes every row its own view type, so RecyclerView only recycles a
     * holder for the same position it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_classwork, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val classwork = cwArrayList.get(position)
        val url = (context?.getString(R.string.s3_baseurl)
                + context?.getString(R.string.s3_classworksection_path) + "/" + "")

        holder.rv_image.hasFixedSize()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.rv_image.setLayoutManager(layoutManager)
        holder.rv_image.setItemAnimator(DefaultItemAnimator())

        // completed_on must match year-month-day. A ParseException is caught and leaves
        // completedDate null, and the date text then becomes empty.
        val format = SimpleDateFormat("yyyy-MM-dd")
        var completedDate: Date? = null
        try {
            completedDate = format.parse(classwork.completed_on)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val format1 = SimpleDateFormat("dd MMM yyyy")
        // Both branches set the same views, so a recycled holder never keeps colours from the
        // other scheme.
        if (state) {
            holder.cv_classwork.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
            holder.tv_subject.setTextColor(context!!.resources.getColor(R.color.white))
            holder.tv_chapter.setTextColor(context!!.resources.getColor(R.color.white))
            holder.tv_percentage.setTextColor(context!!.resources.getColor(R.color.white))
            holder.tv_cls_date.setTextColor(context!!.resources.getColor(R.color.white))
            holder.tv_desc.setTextColor(context!!.resources.getColor(R.color.white))
            holder.sb_classwork.progressDrawable = context!!.resources.getDrawable(R.drawable.dark_seekbar)

        } else {
            holder.cv_classwork.setCardBackgroundColor(context!!.resources.getColor(R.color.gray))
            holder.tv_subject.setTextColor(context!!.resources.getColor(R.color.text_gray))
            holder.tv_chapter.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            holder.tv_percentage.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            holder.tv_cls_date.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            holder.tv_desc.setTextColor(context!!.resources.getColor(R.color.text_gray_2))
            holder.sb_classwork.progressDrawable = context!!.resources.getDrawable(R.drawable.gray_seekbar)

        }
        // Disabled so the bar only displays progress and cannot be dragged.
        holder.sb_classwork.isEnabled=false
        holder.tv_subject.setText(classwork.subjectName)
        holder.tv_chapter.setText(classwork.chapterName + " - " + classwork.topicDetails)
        // The percent goes through its string form to Double and is truncated to Int. For example,
        // 72.6 gives progress 72, while the label below shows "72.6%".
        holder.sb_classwork.setProgress(classwork.completedPercent.toString().toDouble().toInt())
        holder.tv_percentage.setText(classwork.completedPercent.toString()+"%")
        holder.tv_cls_date.setText(if (completedDate != null) format1.format(completedDate) else "")
        holder.tv_desc.setText(classwork.description)

        // attachmentsList is asserted non-null. Only a non-empty list makes the strip visible and
        // gets an adapter.
        if (classwork.attachmentsList!!.size > 0) {
            holder.rv_image.visibility = View.VISIBLE
            val imageListAdapter = ImageListAdapter(false,classwork.attachmentsList!!,context!!,context.resources.getString(R.string.s3_classwork_path))
            holder.rv_image.adapter = imageListAdapter
            imageListAdapter.notifyDataSetChanged()

            // A tap passes the tapped index and this item's own attachment list to the dialog. The
            // download callback does nothing here.
            imageListAdapter.setOnClickListen(object: ImageListAdapter.AddTouchListen{
                override fun onTouchClick(pos: Int) {
                    dialogImage(pos, classwork.attachmentsList!!)
                }

                override fun onDownloadClick(position: Int, dwldFile: String) {
                }
            })


        }
    }

    /**
     * Builds the dialog on each call. It is not cancelable, so the close icon is the way out. The
     * semi-black colour resource is set after the transparent drawable and replaces it. The pager
     * adapter and the starting page are set after show().
     */
    fun dialogImage(position: Int, imageArrayList: ArrayList<String>) {
        val pop_dialog = Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        pop_dialog.setCancelable(false)

        pop_dialog.setContentView(R.layout.dialog_image)
        pop_dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        pop_dialog.window!!.setBackgroundDrawableResource(R.color.semi_black)
        val mViewPager = pop_dialog.findViewById<ViewPager>(R.id.viewpager)
        val ivClose = pop_dialog.findViewById<ImageView>(R.id.iv_close)
        val ivLeft = pop_dialog.findViewById<ImageView>(R.id.iv_left_arrow)
        val ivRight = pop_dialog.findViewById<ImageView>(R.id.iv_right_arrow)
        pop_dialog.show()
        mViewPager?.adapter = ImageViewAdapter(context!!, imageArrayList,context.getString(R.string.s3_classwork_path))
        mViewPager?.currentItem = position

        // Releasing all videos first stops any playback started inside the pager before the dialog
        // goes away.
        ivClose?.setOnClickListener {
            JzvdStd.releaseAllVideos()
            pop_dialog.dismiss()
        }

        // Each arrow moves one page with smooth scrolling. ViewPager clamps the index, so pressing
        // at either end stays on the first or last page.
        ivLeft?.setOnClickListener {
            mViewPager?.setCurrentItem(mViewPager.currentItem-1, true)
        }
        ivRight?.setOnClickListener {
            mViewPager?.setCurrentItem(mViewPager.currentItem+1, true)
        }
    }

    override fun getItemCount(): Int {
        return cwArrayList.size
    }


    /**
     * Looks up all views once when the holder is created, so binding only sets their values.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view){

        val cv_classwork: CardView = view.findViewById(R.id.cv_classwork)
        val tv_subject: TextView = view.findViewById(R.id.tv_subject)
        val tv_chapter: TextView = view.findViewById(R.id.tv_chapter)
        val sb_classwork: SeekBar = view.findViewById(R.id.sb_classwork)
        val tv_percentage: TextView = view.findViewById(R.id.tv_percentage)
        val tv_cls_date: TextView = view.findViewById(R.id.tv_cls_date)
        val tv_desc: TextView = view.findViewById(R.id.tv_desc)
        val rv_image: RecyclerView = view.findViewById(R.id.rv_image)

    }
}
