/*
 * Lists students in a RecyclerView, inflating student_item for each row and passing the
 * GetStudentList at that position to the row's holder. The list must be non-null, because both the
 * item count and binding dereference it with !!.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.models.GetStudentList

class GetStudentAdapter(
    private val studentList: ArrayList<GetStudentList>?,
    private val context: Context?
) : RecyclerView.Adapter<GetStudentAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.student_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = studentList!![position]
        holder.bindItems(list)

    }

    override fun getItemCount(): Int {
        return studentList!!.size
    }

    /**
     * These view references stay null until bindItems first runs on the holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivProfile: ImageView? = null
        var tvName: TextView? = null
        var tvClass: TextView? = null
        var tvDiv: TextView? = null
        var tvClassTeachName: TextView? = null
        /**
         * Looks the row's views up again on every bind. All four text fields resolve to the same
         * tv_std_name view.
         */
        fun bindItems(getStudentList: GetStudentList) {
            ivProfile = itemView.findViewById(R.id.iv_std_img)
            tvName = itemView.findViewById(R.id.tv_std_name)
            tvClass = itemView.findViewById(R.id.tv_std_name)
            tvDiv = itemView.findViewById(R.id.tv_std_name)
            tvClassTeachName = itemView.findViewById(R.id.tv_std_name)


        }
    }
}
