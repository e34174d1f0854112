/*
 * Shows gallery albums as folder tiles in a RecyclerView: each row gets a media count, a title,
 * and a cover image that Glide loads from a URL built from two string resources plus an item's
 * media_path. The state value, set by one of the two secondary constructors, picks the list to
 * read: 1 means galleryArrayList with its albumListAlbum, 2 means galleryArrayList2 with its
 * albumListAlbum1, and any other value gives zero rows. Tapping a row packs that album's media
 * list, title and state into a Bundle and hands a GalleryInnerFragment to the hosting
 * DashBoardActivity. Binding and clicks need context to be set, and clicks need it to be a
 * DashBoardActivity.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.fragment.GalleryInnerFragment
import com.school.stjoseph.models.GalleryList

import java.io.Serializable
import java.util.ArrayList

/**
 * The no-arg primary constructor leaves both lists null and state at 0, so getItemCount returns 0
 * unless state is changed afterwards.
 */
class GalleryAdapter() : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {

    var context: Context? = null
    var galleryArrayList: ArrayList<GalleryList>? = null
    var galleryArrayList2: ArrayList<GalleryList>? = null
    /**
     * 1 selects galleryArrayList, 2 selects galleryArrayList2; other values, including null, give
     * an empty adapter.
     */
    var state: Int? = 0

    /**
     * Fills only galleryArrayList, so state must be 1 here; with 2 the !! on the null
     * galleryArrayList2 in getItemCount would throw.
     */
    constructor(
        galleryArrayList1: ArrayList<GalleryList>,
        context: Context?,
        state: Int?
    ) : this() {
        this.galleryArrayList = galleryArrayList1
        this.context = context
        this.state = state
    }


    /**
     * The leading Int? keeps this signature distinct from the other constructor, which takes the
     * same three types; this one fills only galleryArrayList2, so state must be 2.
     */
    constructor(
        state: Int?,
        galleryArrayList2: ArrayList<GalleryList>,
        context: Context?,
    ) : this() {
        this.galleryArrayList2 = galleryArrayList2
        this.context = context
        this.state = state
    }


    /**
     * Views are looked up once per holder, and the fields are nullable, so binding writes to them
     * through ?.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivFolderImg: ImageView? = itemView.findViewById(R.id.iv_folder_img)
        var tvFolderName: TextView? = itemView.findViewById(R.id.tv_folder_name)
        var tvFolderCount: TextView? = itemView.findViewById(R.id.tv_folder_count)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemview =
            LayoutInflater.from(parent.context).inflate(R.layout.item_gallery, parent, false)
        return ViewHolder(itemview)

    }

    /**
     * The list that matches state must be non-null, or the !! throws a NullPointerException.
     */
    override fun getItemCount(): Int {
        return if (state == 1)
            galleryArrayList!!.size
        else if (state == 2) {
            galleryArrayList2!!.size
        } else {
            0
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Image covers show ic_pictures while loading and on error; both option sets cache
        // originals and transformed results on disk and request high priority.
        val cCreateFolderOption: RequestOptions = RequestOptions()
            .placeholder(R.drawable.ic_pictures)
            .error(R.drawable.ic_pictures)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)


        // Video thumbnails are taken from the frame at 1 second (value in microseconds)
        val cCreateFolderOption1: RequestOptions = RequestOptions()
            .placeholder(R.drawable.ic_play)
            .error(R.drawable.ic_play)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
            .frame(1000 * 1000L)


        if (state == 1) {


            // The item at this position and its album list must be non-null, or !! throws.
            val list = galleryArrayList?.get(position)!!
            val size: Int = list.albumListAlbum!!.size
            var imgcount = 0
            var videocount = 0
            // Only mp4, 3gp, avi and mkv count as video; any other media_type, null included,
            // counts as image. Example: [mp4, jpg, null] gives videocount 1 and imgcount 2.
            for (i in 0 until size) {
                if (list.albumListAlbum?.get(i)?.media_type.equals("mp4")
                    || list.albumListAlbum?.get(i)?.media_type.equals("3gp")
                    || list.albumListAlbum?.get(i)?.media_type.equals("avi")
                    || list.albumListAlbum?.get(i)?.media_type.equals("mkv")
                ) {
                    videocount++
                } else {
                    imgcount++
                }
            }


            // The two counters always add up to size, so the shown count is the album's item
            // count.
            val counttotal = videocount + imgcount

            holder.tvFolderCount?.text = counttotal.toString()
            // An empty title falls back to the str_no_title string.
            if (list.title.equals(""))
                holder.tvFolderName?.text = context!!.getString(R.string.str_no_title)
            else {
                holder.tvFolderName?.text = list.title

            }
            System.out.println("Hii Gallery adapter" + list.title)
            if (list.albumListAlbum!!.size > 0) {
                // If any item is not a video, the cover comes from the first png, jpg or jpeg
                // item. If none of those types is present, no load is started.
                val imageViewChangeLayouts = imgcount > 0
                if (imageViewChangeLayouts) {


                    for (i in 0 until list.albumListAlbum!!.size) {
                        if (list.albumListAlbum?.get(i)?.media_type.equals("png") ||
                            list.albumListAlbum?.get(i)?.media_type.equals("jpg") ||
                            list.albumListAlbum?.get(i)?.media_type.equals("jpeg")
                        ) {
                            holder.ivFolderImg?.visibility = View.VISIBLE

                            // The URL is s3_baseurl + s3_feeds_path + "/" + media_path. Using
                            // applicationContext ties the request to the application rather than
                            // the activity.
                            Glide.with(context?.applicationContext!!)
                                .load(
                                    context?.getString(R.string.s3_baseurl) + context?.getString(
                                        R.string.s3_feeds_path
                                    ) + "/" + list.albumListAlbum?.get(i)?.media_path
                                )
                                .apply(cCreateFolderOption)
                                .into(holder.ivFolderImg!!)

                            // Stops at the first match, so only one cover load runs per row.
                            break

                        }
                    }

                } else {
                    // This branch runs only when every item is a video. The outer size check
                    // already holds here, so the condition is always true. The first item is
                    // loaded as a bitmap, using the 1-second frame option.
                    val imageViewChangeLayout: Boolean = list.albumListAlbum!!.size > 0
                    if (imageViewChangeLayout) {
                        holder.ivFolderImg?.visibility = View.VISIBLE
                        if (context != null) {


                            Glide.with(context!!)
                                .asBitmap()
                                .load(
                                    context!!.getString(R.string.s3_baseurl) + context!!.getString(
                                        R.string.s3_feeds_path
                                    ) + "/" + list.albumListAlbum?.get(0)?.media_path
                                )
                                .apply(cCreateFolderOption1)
                                .into(holder.ivFolderImg!!)


                        }
                    }
                }

            }

            // The listener captures this row's list. The album list goes into the bundle under
            // "albumlist", the title under "albumname", and state as 1. The cast throws
            // ClassCastException if context is not a DashBoardActivity.
            holder.itemView.setOnClickListener {

                val bundle = Bundle()
                bundle.putSerializable("albumlist", list.albumListAlbum as Serializable?)
                bundle.putString("albumname", list.title)
                bundle.putInt("state", 1)
                val fragment = GalleryInnerFragment()
                fragment.arguments = bundle
                (context as DashBoardActivity).replaceFragment(fragment)
            }


        } else if (state == 2) {


            // Same steps as the state-1 branch, but reading galleryArrayList2 and albumListAlbum1.
            val list = galleryArrayList2?.get(position)!!
            // This log line reads albumListAlbum1!!, so a null list throws here, before the
            // counting loop.
            System.out.println("albumListAlbum ==> " + list.albumListAlbum1!!.size)
            val size: Int = list.albumListAlbum1!!.size
            var imgcount = 0
            var videocount = 0
            for (i in 0 until size) {
                // Same video rule as above: mp4, 3gp, avi and mkv are videos, and everything else
                // adds to imgcount.
                if (list.albumListAlbum1?.get(i)?.media_type.equals("mp4")
                    || list.albumListAlbum1?.get(i)?.media_type.equals("3gp")
                    || list.albumListAlbum1?.get(i)?.media_type.equals("avi")
                    || list.albumListAlbum1?.get(i)?.media_type.equals("mkv")
                ) {
                    videocount++
                } else {
                    imgcount++
                }
            }


            val counttotal = videocount + imgcount

            holder.tvFolderCount?.text = counttotal.toString()
            if (list.title.equals(""))
                holder.tvFolderName?.text = context!!.getString(R.string.str_no_title)
            else {
                holder.tvFolderName?.text = list.title

            }
            System.out.println("Hii Gallery adapter" + list.title)
            if (list.albumListAlbum1!!.size > 0) {
                val imageViewChangeLayouts = imgcount > 0
                if (imageViewChangeLayouts) {


                    // The first png, jpg or jpeg item becomes the cover, and break stops further
                    // loads.
                    for (i in 0 until list.albumListAlbum1!!.size) {
                        if (list.albumListAlbum1?.get(i)?.media_type.equals("png") ||
                            list.albumListAlbum1?.get(i)?.media_type.equals("jpg") ||
                            list.albumListAlbum1?.get(i)?.media_type.equals("jpeg")
                        ) {
                            holder.ivFolderImg?.visibility = View.VISIBLE

                            Glide.with(context?.applicationContext!!)
                                .load(
                                    context?.getString(R.string.s3_baseurl) + context?.getString(
                                        R.string.s3_feeds_path
                                    ) + "/" + list.albumListAlbum1?.get(i)?.media_path
                                )
                                .apply(cCreateFolderOption)
                                .into(holder.ivFolderImg!!)

                            break

                        }
                    }

                } else {
                    // All items are videos here, so the first one's frame at 1 second is used as
                    // the cover.
                    val imageViewChangeLayout: Boolean = list.albumListAlbum1!!.size > 0
                    if (imageViewChangeLayout) {
                        holder.ivFolderImg?.visibility = View.VISIBLE
                        if (context != null) {
                            Glide.with(context!!)
                                .asBitmap()
                                .load(
                                    context!!.getString(R.string.s3_baseurl) + context!!.getString(
                                        R.string.s3_feeds_path
                                    ) + "/" + list.albumListAlbum1?.get(0)?.media_path
                                )
                                .apply(cCreateFolderOption1)
                                .into(holder.ivFolderImg!!)
                        }
                    }
                }

            }

            holder.itemView.setOnClickListener {

                val bundle = Bundle()
                // Uses the same bundle keys as the state-1 branch, but with state 2.
                bundle.putSerializable("albumlist", list.albumListAlbum1 as Serializable?)
                bundle.putString("albumname", list.title)
                bundle.putInt("state", 2)
                val fragment = GalleryInnerFragment()
                fragment.arguments = bundle
                (context as DashBoardActivity).replaceFragment(fragment)
            }


        }
    }

    /**
     * Returning the position makes every position its own view type. Holders are then reused only
     * for the same position, and onCreateViewHolder runs for each new position shown.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


}
