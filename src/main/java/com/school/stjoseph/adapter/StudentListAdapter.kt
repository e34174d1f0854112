/*
 * Shows each student record as a RecyclerView row with the full name, the class and section, and a
 * circular photo that Glide loads from a URL built from two string resources and the record's
 * photo file name. Tapping the row makes the hosting DashBoardActivity show a new ProfileFragment.
 * Tapping the inner relCoverFlow view scrolls the list to that row instead. The scroll uses the
 * RecyclerView saved in onAttachedToRecyclerView, so the adapter must be attached before any such
 * tap.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.fragment.ProfileFragment
import com.school.stjoseph.models.ChildListResponse

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class StudentListAdapter(private val context: Context?, private val parentsStudListArrayList: ArrayList<ChildListResponse.ParentsStudList>) :
    RecyclerView.Adapter<StudentListAdapter.MyViewHolder>() {

    /**
     * Set only when the adapter is attached; MyViewHolder.onClick dereferences it with !!, so a
     * click before attachment throws.
     */
    private var parentRecycler: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        parentRecycler = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * Each position is its own view type, so a holder is never reused for a different position;
     * onCreateViewHolder ignores the type and inflates the same layout for every row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_student, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.studentNameTextview.text = parentsStudListArrayList[position].fname +" "+ parentsStudListArrayList[position].lname
        holder.studentclassTextview.text = parentsStudListArrayList[position].className +" "+ parentsStudListArrayList[position].section

        // The same ic_user image is shown while loading and on failure, so a missing photo still
        // shows an avatar.
        val logooptions = RequestOptions()
            .placeholder(R.drawable.ic_user)
            .error(R.drawable.ic_user)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)

        // The URL is s3_baseurl, then s3_student_path, then "/", then student_photo, so base "A",
        // path "B" and photo "c.jpg" give "AB/c.jpg". With a null context nothing is loaded,
        // because the load below is skipped.
        val logopath = context?.getString(R.string.s3_baseurl)+context?.getString(R.string.s3_student_path)+"/"+parentsStudListArrayList[position].student_photo
        if (context != null) {
            Glide.with(context)
                .load(logopath)
                .apply(logooptions)
                .into(holder.imageCover)
        }


        // The cast requires the adapter's context to be a DashBoardActivity; any other context
        // throws ClassCastException. The new fragment gets nothing from the tapped row.
        holder.itemView.setOnClickListener {
            val profileFragmnet = ProfileFragment()
            (context as DashBoardActivity).replaceFragment(profileFragmnet)

        }

    }

    override fun getItemCount(): Int {
        return parentsStudListArrayList.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        internal var linMain: RelativeLayout
        internal var imageCover: CircleImageView
        internal var studentNameTextview: TextView
        internal var studentclassTextview: TextView
        /**
         * Restores both labels and full opacity, and puts the scale pivot at the top centre of the
         * photo, so any scaling grows down from its top edge.
         */
        fun showText() {
            val maxHeight = (imageCover.parent as View).height
            imageCover.pivotX = imageCover.width * 0.5f //X軸縮放的位置
            imageCover.pivotY = 0f //Y軸縮放的位置
            studentNameTextview.visibility = View.VISIBLE
            studentclassTextview.visibility = View.VISIBLE
            imageCover.alpha = 1f
        }

        /**
         * INVISIBLE keeps the labels' space, so the row keeps its size while the photo dims to 30%
         * opacity.
         */
        fun hideText() {
            studentNameTextview.visibility = View.INVISIBLE
            studentclassTextview.visibility = View.INVISIBLE
            imageCover.alpha = 0.3f
        }

        override fun onClick(v: View) {
            parentRecycler!!.smoothScrollToPosition(adapterPosition)
        }


        init {
            linMain = view.findViewById(R.id.linMain)
            imageCover = view.findViewById(R.id.imageCover)
            studentNameTextview = view.findViewById(R.id.unameTextview)
            studentclassTextview = view.findViewById(R.id.classnameTextview)
            // Only relCoverFlow gets this holder as listener, so taps on it scroll the list, while
            // taps elsewhere on the row reach the profile listener set in onBindViewHolder.
            itemView.findViewById<View>(R.id.relCoverFlow).setOnClickListener(this)
        }
    }


}
