/*
 * Binds one assignment card: subject, chapter and topic, description, due and assigned dates
 * reformatted to "dd MMM yyyy", and marks. When the assignment has a document, a horizontal
 * ImageListAdapter shows it as a one-item list. Touching that item opens a full-screen ViewPager
 * dialog built on ImageViewAdapter, and its download action ensures a folder on external storage
 * exists before passing the file name to assignmentFragment.download. Views are reused by
 * position, because each position has its own view type.
 */
package com.school.stjoseph.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jzvd.JzvdStd

import com.school.stjoseph.R
import com.school.stjoseph.fragment.AssignmentFragment
import com.school.stjoseph.models.AssignmentListResponse

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class AssignmentSubAdapter(private val assignmentArrayList: ArrayList<AssignmentListResponse.AssignmentsListItem>, private val context: Context?,
                           val state: Boolean, val assignmentFragment: AssignmentFragment) : RecyclerView.Adapter<AssignmentSubAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val assignment: AssignmentListResponse.AssignmentsListItem = assignmentArrayList[position]
        val dwldurl: String = context?.getString(R.string.s3_baseurl)
            ?.plus(context?.getString(R.string.s3_classworksection_path))?.plus("/")
            ?.plus("")
            ?: ""
        holder.rv_image.hasFixedSize()
        val mLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        holder.rv_image.layoutManager = mLayoutManager
        holder.rv_image.itemAnimator = DefaultItemAnimator()

        val sdfTheDate = SimpleDateFormat("yyyy-MM-dd")
        var endDate: Date? = null
        var startingDate: Date? = null

        try {
            // A parse failure leaves endDate or startingDate null, and that date is then shown
            // blank, so dueDate and assigned_on should be "yyyy-MM-dd".
            endDate = sdfTheDate.parse(assignment.dueDate)
            // Both parses share one try, so if dueDate fails to parse, assigned_on is never parsed
            // and both dates show blank.
            startingDate = sdfTheDate.parse(assignment.assigned_on)

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val d_sdf = SimpleDateFormat("dd MMM yyyy")
        holder.tv_subject.text = assignment.subjectName
        holder.tv_chapter.text = assignment.chapterName + " - " + assignment.topicDetails
        holder.tv_desc.text = assignment.description
        // The due date gets a leading space, which stays even when the date is blank.
        holder.tv_due_on_date.text = " ${if (endDate != null) d_sdf.format(endDate) else ""}"
        holder.tv_date.text = if (startingDate != null) d_sdf.format(startingDate) else ""
        // The marks text joins mark and the marks string with no separator, and context!! throws
        // if the context is null.
        holder.tv_mark.text = "" + assignment.mark + context!!.getString(R.string.str_marks)

        // The image list is made visible only in this branch, when document is neither null nor
        // empty.
        if (assignment.document != null && assignment.document != "") {
            holder.rv_image.visibility = View.VISIBLE

            // The list always has exactly one element, so any position the listener reports
            // indexes this list.
            val imgArrayList = ArrayList<String>()
            imgArrayList.clear()
            imgArrayList.add(assignment.document)

            // The adapter gets the assignment path resource, which ImageListAdapter and
            // ImageViewAdapter use with the document name.
            val adapter = ImageListAdapter(true, imgArrayList, context!!, context.resources.getString(R.string.s3_assignment_path))
            holder.rv_image.adapter = adapter
            adapter.notifyDataSetChanged()

            adapter.setOnClickListen(object : ImageListAdapter.AddTouchListen{
                override fun onTouchClick(position: Int) {
                    dialogImage(position, imgArrayList)
                }

                override fun onDownloadClick(position: Int,dwldFile:String) {
                    // mkdirs also creates missing parent folders, and its result is not checked,
                    // so the download is still requested even if creation fails.
                    val f = File(Environment.getExternalStorageDirectory().absolutePath.toString() + "/EdukoolParent/St.Joseph School/Files/")
                    if(!f.exists())
                    {
                        f.mkdirs()
                    }
                    // This toast appears before the name is checked, so an empty name shows both
                    // "Downloading.." and the error toast.
                    Toast.makeText(context, "Downloading..", Toast.LENGTH_SHORT).show()
                    if(dwldFile != "")
                    {
                        assignmentFragment.download(dwldFile)
                    }
                    else
                    {
                        Toast.makeText(context, "Error While downloading..",Toast.LENGTH_SHORT).show()
                    }

                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_assignment, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return assignmentArrayList.size
    }

    /**
     * Opens a full-screen, non-cancelable dialog, so the back key does not close it; only iv_close
     * dismisses it.
     */
    fun dialogImage(position: Int, imageArrayList: ArrayList<String>) {
        val dialog: Dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_image)

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setBackgroundDrawableResource(R.color.semi_black)

        val vp_slider: ViewPager? = dialog.findViewById(R.id.viewpager)
        val iv_close: ImageView? = dialog.findViewById(R.id.iv_close)
        val iv_left_arrow: ImageView? = dialog.findViewById(R.id.iv_left_arrow)
        val iv_right_arrow: ImageView? = dialog.findViewById(R.id.iv_right_arrow)

        // Views were found right after setContentView, so they are usable even though the pager is
        // filled after the dialog is shown.
        dialog.show()

        if (vp_slider != null) {
            vp_slider.adapter = ImageViewAdapter(context!!, imageArrayList, context.resources.getString(R.string.s3_assignment_path))
        }
        if (vp_slider != null) {
            // The page is set after the adapter is attached, so the pager can move to the touched
            // item.
            vp_slider.currentItem = position
        }

        iv_close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Any playing Jzvd video is released before dismissing, so playback does not
                // continue after the dialog closes.
                JzvdStd.releaseAllVideos()
                dialog.dismiss()
            }
        })

        iv_left_arrow?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (vp_slider != null) {
                    // ViewPager clamps the target to its page range, so on the first page the left
                    // arrow does nothing, and the same holds for the right arrow on the last page.
                    vp_slider.setCurrentItem(vp_slider.currentItem - 1, true)
                }
            }
        })

        iv_right_arrow?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (vp_slider != null) {
                    vp_slider.setCurrentItem(vp_slider.currentItem + 1, true)
                }
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cv_assignment: CardView = itemView.findViewById(R.id.cv_assignment)
        val tv_subject: TextView = itemView.findViewById(R.id.tv_subject)
        val tv_chapter: TextView = itemView.findViewById(R.id.tv_chapter)
        val tv_due_on_date: TextView = itemView.findViewById(R.id.tv_due_on_date)
        val tv_desc: TextView = itemView.findViewById(R.id.tv_desc)
        val tv_date: TextView = itemView.findViewById(R.id.tv_date)
        val tv_mark: TextView = itemView.findViewById(R.id.tv_mark)
        val rv_image: RecyclerView = itemView.findViewById(R.id.rv_image)
    }
}
