/*
 * Read-only Gson reply holding circulars in a list of lists; Gson fills the val properties by
 * reflection, replacing their initial values.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class CircularListResponse {

    val message: String? = null
    val statusText: String? = null
    val status: Int? = null
    /**
     * The outer list holds groups, each an inner list of CircularListItem.
     */
    val circularList: ArrayList<ArrayList<CircularListItem>>? = null


    class CircularListItem {

        val Id: Int? = 0
        val Created_by: Int? = 0
        val School_id: Int? = 0
        @SerializedName("Publish_date") val publish_date: String? = null
        @SerializedName("Title") val title: String? = null
        val Document: String? = null
        @SerializedName("Description") val description: String? = null
        val Circular_no: String? = null
        val Status: String? = null
        val Visibility: String? = null
        val Send_to: String? = null
        val Author_type: String? = null
        val Classroom_id: String? = null
        val created_at: String? = null
        val updated_at: String? = null
        val attachmentsList: ArrayList<String>? = null
        val isUserPostedCircular: Int? = 0;
    }
}
