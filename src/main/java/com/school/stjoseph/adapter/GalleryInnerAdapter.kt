/*
 * Shows the photos and videos of one gallery album in a RecyclerView. Each thumbnail is loaded
 * with Glide from a URL built from two string resources, a slash and the item's media_path. Use
 * one of the two secondary constructors: the state value picks the list that is read, 1 for the
 * album-response list and 2 for the date-response list, and any other value gives an empty list.
 * Items whose media_type is mp4 are drawn as a bitmap frame with the play icon visible, and all
 * others as a plain image with the icon hidden. A listener set through setOnClickListen receives
 * the tapped position.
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
import com.school.stjoseph.models.GalleryListResponseAlbum
import com.school.stjoseph.models.GalleryListResponseDate

class GalleryInnerAdapter() :
    RecyclerView.Adapter<GalleryInnerAdapter.ViewHolder>() {
    /**
     * Only one of the two lists is filled, by whichever constructor runs; the other stays null for
     * the adapter's lifetime.
     */
    private var galleryArrayListAlbum: ArrayList<GalleryListResponseAlbum.albumList1>? = null
    private var galleryArrayListAlbum1: ArrayList<GalleryListResponseDate.albumList1>? = null
    /**
     * Null until setOnClickListen is called, and the safe call in each click handler drops taps
     * made before then.
     */
    private var addTouchListen: AddTouchListen? = null
    private var context: Context? = null
    /**
     * The no-argument constructor leaves this at 0, which matches neither branch, so such an
     * adapter reports zero items.
     */
    private var state: Int? = 0

    /**
     * Album-response overload; the two constructors differ only in parameter order, with state
     * placed first in the date-response one.
     */
    constructor(
        galleryArrayListAlbum: ArrayList<GalleryListResponseAlbum.albumList1>?,
        context: Context?,
        state: Int
    ) : this() {
        this.galleryArrayListAlbum = galleryArrayListAlbum
        this.context = context
        this.state = state
    }

    constructor(
        state: Int,
        galleryArrayListAlbum1: ArrayList<GalleryListResponseDate.albumList1>?,
        context: Context?
    ) : this() {
        this.galleryArrayListAlbum1 = galleryArrayListAlbum1
        this.context = context
        this.state = state
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_single, parent, false)
        return ViewHolder(v)
    }


    /**
     * Both state branches repeat the same steps on their own list: attach the click handler, then
     * choose the video or image request from media_type.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (state != null && state == 1) {
            val galleryModelAlbum = galleryArrayListAlbum?.get(position)
            // The handler reports the position captured at bind time.
            holder.itemView.setOnClickListener { addTouchListen?.onTouchClick(position) }
            val options = RequestOptions()
                .placeholder(R.drawable.ic_pictures)
                .error(R.drawable.ic_pictures)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
            // equals called on a null media_type returns false, so items without a type take the
            // image branch. The match is also case-sensitive, so only lowercase mp4 counts as a
            // video.
            if (galleryModelAlbum?.media_type.equals("mp4")) {
                holder.ivGallery?.visibility = View.VISIBLE
                holder.ivGalleryPlay?.visibility= View.VISIBLE
                // Video thumbnail frame position in microseconds (1 s)
                val frameTime: Long = 1 * 1000 * 1000
                val requestOptions = RequestOptions()
                    .placeholder(R.drawable.ic_play)
                    .error(R.drawable.ic_play)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .frame(frameTime)
                // With a null context the video request is skipped, and the image view keeps
                // whatever it last showed.
                context?.let {
                    Glide.with(it)
                        .asBitmap()
                        .load(context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_feeds_path) + "/" + galleryModelAlbum?.media_path)
                        .apply(requestOptions)
                        .into(holder.ivGallery!!)
                }
            } else {
                holder.ivGallery?.visibility = View.VISIBLE
                holder.ivGalleryPlay?.visibility = View.INVISIBLE
                // Unlike the video branch, this path requires a non-null context and throws if it
                // is null. It loads through the application context rather than the passed one.
                Glide.with(
                    context?.applicationContext!!)
                    .load(
                        context?.getString(R.string.s3_baseurl) + context?.getString(R.string.s3_feeds_path) + "/" + galleryModelAlbum?.media_path
                    ).apply(options)
                    .into(holder.ivGallery!!)
            }
        } else if (state != null && state == 2) {
            // Same flow as state 1, but reads the date-response list.
            val galleryModelAlbum = galleryArrayListAlbum1?.get(position)
            holder.itemView.setOnClickListener { addTouchListen?.onTouchClick(position) }
            val options = RequestOptions()
                .placeholder(R.drawable.ic_pictures)
                .error(R.drawable.ic_pictures)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
            if (galleryModelAlbum?.media_type.equals("mp4")) {
                holder.ivGallery?.visibility = View.VISIBLE
                holder.ivGalleryPlay?.visibility= View.VISIBLE
                // Video thumbnail frame position in microseconds (1 s)
                val frameTime: Long = 1 * 1000 * 1000
                val requestOptions = RequestOptions()
                    .placeholder(R.drawable.ic_play)
                    .error(R.drawable.ic_play)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .frame(frameTime)
                context?.let {
                    Glide.with(it)
                        .asBitmap()
                        .load(context!!.getString(R.string.s3_baseurl) + context!!.getString(R.string.s3_feeds_path) + "/" + galleryModelAlbum?.media_path)
                        .apply(requestOptions)
                        .into(holder.ivGallery!!)
                }
            } else {
                holder.ivGallery?.visibility = View.VISIBLE
                holder.ivGalleryPlay?.visibility = View.INVISIBLE
                Glide.with(
                    context?.applicationContext!!)
                    .load(
                        context?.getString(R.string.s3_baseurl) + context?.getString(R.string.s3_feeds_path) + "/" + galleryModelAlbum?.media_path
                    ).apply(options)
                    .into(holder.ivGallery!!)
            }
        }
    }

    interface AddTouchListen {
        fun onTouchClick(position: Int)
    }

    fun setOnClickListen(addTouchListen: AddTouchListen) {
        this.addTouchListen = addTouchListen
    }

    /**
     * State 1 or 2 requires its list to be non-null, or this throws; any other state returns 0
     * rows.
     */
    override fun getItemCount(): Int {
        return if (state != null && state == 1) {
            galleryArrayListAlbum!!.size
        } else if (state != null && state == 2) {
            galleryArrayListAlbum1!!.size
        } else {
            0
        }
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position. For example, position 5 gets a fresh holder instead of a recycled one from
     * position 2.
     */
    override fun getItemViewType(position: Int): Int {

        return position
    }

    /**
     * Looks up the image and play-icon views once, when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivGallery: ImageView? = null
        var ivGalleryPlay: ImageView? = null

        init {
            ivGallery = itemView.findViewById(R.id.iv_gallery)
            ivGalleryPlay = itemView.findViewById(R.id.iv_gallery_play)

        }
    }

}
