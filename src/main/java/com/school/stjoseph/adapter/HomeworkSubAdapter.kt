/*
 * Binds homework entries to list cards showing subject, chapter, topic, reformatted due date and
 * description, with every card colored by the adapter-wide state flag. When an entry has a
 * document, a nested horizontal ImageListAdapter shows it as a thumbnail. Tapping the thumbnail
 * opens a full-screen dialog whose ViewPager pages through the same list, with arrow and close
 * buttons. The context is dereferenced with !! while binding and in the dialog, so it must be
 * non-null by the time rows bind.
 */
package com.school.stjoseph.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.JzvdStd
import com.school.stjoseph.R
import com.school.stjoseph.models.HomeworkListResponse
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds the homework items to display; state picks the highlighted or muted color scheme for every
 * row at once.
 */
class HomeworkSubAdapter(
    private val hwArrayList: ArrayList<HomeworkListResponse.HomeworksListItem>,
    private val context: Context?,
    val state: Boolean,
    private val status: Int
) :
    RecyclerView.Adapter<HomeworkSubAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_hw, parent, false)
        return ViewHolder(v)
    }

    /**
     * Fills one card from the item at this position, then attaches a one-entry attachment strip
     * when the item carries a document.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        val item: HomeworkListResponse.HomeworksListItem = hwArrayList[position]
        (context?.getString(R.string.s3_baseurl) + context?.getString(
            R.string.s3_classworksection_path
        ) + "/" + "")
        holder.rv_image.hasFixedSize()
        // Each bind installs a fresh horizontal layout manager and animator on the nested list.
        val horizontalLayoutManagaer =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.rv_image.layoutManager = horizontalLayoutManagaer
        holder.rv_image.itemAnimator = DefaultItemAnimator()


        // Due dates arrive as year-month-day text and are shown as day, abbreviated month name and
        // year.
        val fmt = SimpleDateFormat("yyyy-MM-dd")
        // Stays null if parsing fails, and the date line then gets null text.
        var date: Date? = null
        try {
            date = fmt.parse(item.dueDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val fmtOut = SimpleDateFormat("dd MMM yyyy")

        // True gives a primary-colored card with white text and no icon padding; false gives a
        // gray card with gray text and 7 pixels of icon padding.
        if (state) {
            holder.cv_today.setCardBackgroundColor(context!!.resources.getColor(R.color.colorPrimary))
            holder.tv_subject.setTextColor(context.resources.getColor(R.color.white))
            holder.tv_chapter.setTextColor(context.resources.getColor(R.color.white))
            holder.tv_topic.setTextColor(context.resources.getColor(R.color.white))
            holder.tv_date.setTextColor(context.resources.getColor(R.color.white))
            holder.tv_desc.setTextColor(context.resources.getColor(R.color.white))
            holder.iv_hw.setPadding(0, 0, 0, 0)
        } else {
            holder.cv_today.setCardBackgroundColor(context!!.resources.getColor(R.color.gray))
            holder.tv_subject.setTextColor(context.resources.getColor(R.color.text_gray))
            holder.tv_chapter.setTextColor(context.resources.getColor(R.color.text_gray_2))
            holder.tv_topic.setTextColor(context.resources.getColor(R.color.text_gray_2))
            holder.tv_date.setTextColor(context.resources.getColor(R.color.text_gray_2))
            holder.tv_desc.setTextColor(context.resources.getColor(R.color.text_gray_2))
            holder.iv_hw.setPadding(7, 7, 7, 7)
        }

        holder.tv_subject.text = item.subjectName
        holder.tv_chapter.text = item.chapterName
        holder.tv_topic.text = item.topicDetails
        holder.tv_date.text = date?.let { fmtOut.format(it) }
        holder.tv_desc.text = item.description

        // Only a non-null, non-empty document name shows the attachment strip.
        if (item.document != null && item.document != "") {
            holder.rv_image.visibility = View.VISIBLE

            // The list always holds just this one document name, so the thumbnail position passed
            // on tap is 0.
            val imgArrayList = ArrayList<String>()
            imgArrayList.clear()
            imgArrayList.add(item.document)

            // ImageListAdapter joins the S3 base URL, this folder path, a slash and the name;
            // false hides its download icon.
            val path = context!!.resources.getString(R.string.s3_homework_path)
            val imageListAdapter = ImageListAdapter(false, imgArrayList, context, path)
            holder.rv_image.adapter = imageListAdapter
            imageListAdapter.notifyDataSetChanged()
            // The listener is read at click time, so setting it after the adapter is attached
            // still takes effect.
            imageListAdapter.setOnClickListen(object : ImageListAdapter.AddTouchListen {
                override fun onTouchClick(position: Int) {
                    dialogImage(position, imgArrayList)
                }

                override fun onDownloadClick(position: Int, dwldFile: String) {
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return hwArrayList.size
    }

    /**
     * Caches the card's views once per inflated row; iv_hw is looked up under the id iv_circle.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cv_today: CardView = itemView.findViewById(R.id.cv_today)
        val iv_hw: ImageView = itemView.findViewById(R.id.iv_circle)
        val tv_subject: TextView = itemView.findViewById(R.id.tv_subject)
        val tv_chapter: TextView = itemView.findViewById(R.id.tv_chapter)
        val tv_topic: TextView = itemView.findViewById(R.id.tv_topic)
        val tv_date: TextView = itemView.findViewById(R.id.tv_date)
        val tv_desc: TextView = itemView.findViewById(R.id.tv_desc)
        val rv_image: RecyclerView = itemView.findViewById(R.id.rv_image)


    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Opens a full-screen pager over the given names, starting at position; because the dialog is
     * not cancelable, the back key does not close it and only the close button dismisses it.
     */
    fun dialogImage(position: Int, imageArrayList: ArrayList<String>) {
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_image)

        // The semi_black resource set next replaces this transparent background, so the window
        // ends up semi-black.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setBackgroundDrawableResource(R.color.semi_black)

        // The views are typed nullable, so every later ?. call simply skips a view missing from
        // the layout.
        val vp = dialog.findViewById<ViewPager?>(R.id.viewpager)
        val iv_close = dialog.findViewById<ImageView?>(R.id.iv_close)
        val iv_left_arrow = dialog.findViewById<ImageView?>(R.id.iv_left_arrow)
        val iv_right_arrow = dialog.findViewById<ImageView?>(R.id.iv_right_arrow)

        dialog.show()

        // The pager loads from the same S3 folder path used by the thumbnail strip.
        vp?.adapter = ImageViewAdapter(
            context!!,
            imageArrayList,
            context.getString(R.string.s3_homework_path)
        )

        vp?.currentItem = position

        iv_close?.setOnClickListener {
            // Stops any Jzvd video players before dismissing, so playback does not outlive the
            // dialog.
            JzvdStd.releaseAllVideos();
            dialog.dismiss()
        }

        // ViewPager clamps the target index into range, so the left arrow on the first page and
        // the right arrow on the last page do nothing.
        iv_left_arrow?.setOnClickListener {
            vp?.setCurrentItem(vp.currentItem - 1, true)
        }

        iv_right_arrow?.setOnClickListener {
            vp?.setCurrentItem(vp.currentItem + 1, true)
        }
    }

}
