/*
 * Shows attachment file names as thumbnails, building each URL from the S3 base URL, a folder path
 * and the name. Spreadsheets, documents, PDFs and slides get fixed icons, while jpg, png and jpeg
 * files are loaded through Glide. Taps on a row and on the optional download icon both go to one
 * AddTouchListen registered through setOnClickListen.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R

/**
 * downloadState shows or hides the download icon on every row; path is the folder segment placed
 * between the base URL and each name.
 */
class ImageListAdapter(
    private val downloadState: Boolean,
    private val imgArrayList: ArrayList<String>,
    private val context: Context?,
    private val path: String
) : RecyclerView.Adapter<ImageListAdapter.ViewHolder>() {

    interface AddTouchListen {
        fun onTouchClick(position: Int)
        fun onDownloadClick(position: Int, dwldFile: String)
    }

    /**
     * Stays null until setOnClickListen is called, and clicks made before then are ignored.
     */
    private var addTouchListen: AddTouchListen? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (downloadState) {
            holder.iv_download.visibility = View.VISIBLE
        } else {
            holder.iv_download.visibility = View.GONE
        }

        val imageName: String = imgArrayList[position]
        // For example, path "homework" and name "sheet.xlsx" give the base URL followed by
        // "homework/sheet.xlsx".
        val url = context?.getString(R.string.s3_baseurl) + path + "/" + imageName
        println("url ==> $url")

        // Glide shows the same drawable while loading and on failure, and caches both the original
        // and the resized image on disk.
        val options: RequestOptions = RequestOptions()
            .placeholder(R.drawable.button_blue_border_rect)
            .error(R.drawable.button_blue_border_rect)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)

        // The checks search the whole URL, including base and path, and the first matching branch
        // picks the icon; for example, "report.pdf" contains neither "xls" nor "doc", so it gets
        // the PDF icon.
        if (url.contains("xlsx") || url.contains("xls")) {
            holder.iv_attachment.setPadding(10, 10, 10, 10)
            holder.iv_attachment.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_xls))
        } else if (url.contains("doc") || url.contains("docx")) {
            holder.iv_attachment.setPadding(10, 10, 10, 10)
            holder.iv_attachment.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_doc))
        } else if (url.contains("pdf")) {
            holder.iv_attachment.setPadding(10, 10, 10, 10)
            holder.iv_attachment.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_pdf))
        } else if (url.contains("ppt") || url.contains("pptx")) {
            holder.iv_attachment.setPadding(10, 10, 10, 10)
            holder.iv_attachment.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_ppt))
        } else if (url.contains("jpg") || url.contains("png") || url.contains("jpeg")) {
            holder.iv_attachment.setPadding(0, 0, 0, 0)
            Glide.with(context!!).load(url).apply(options)
                .into(holder.iv_attachment)
        }

        // The download callback receives the full URL, not just the file name.
        holder.iv_download.setOnClickListener {
            if (addTouchListen != null) addTouchListen!!.onDownloadClick(
                position,
                url
            )
        }

        // Reports the position within this attachment list, which the owner maps back to its own
        // name list.
        holder.itemView.setOnClickListener {
            if (addTouchListen != null) addTouchListen!!.onTouchClick(position)
        }

    }

    override fun getItemCount(): Int {
        return imgArrayList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_attachment: ImageView = itemView.findViewById(R.id.iv_attachment)
        val iv_download: ImageView = itemView.findViewById(R.id.iv_download)
    }

    fun setOnClickListen(addTouchListen: AddTouchListen) {
        this.addTouchListen = addTouchListen
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
