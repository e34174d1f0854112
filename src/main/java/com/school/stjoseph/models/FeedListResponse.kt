/*
 * Models a page of feed posts: FeedListResponse wraps FeedResult items, each holding post text,
 * publish date, attachments, school logo, counters and an author list of UserDetails. All three
 * classes implement Serializable, so a single FeedResult, together with its userDetails, can be
 * written out through Java serialization without the envelope.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class FeedListResponse: Serializable {
    var status: Int? = 0
    var statusText: String? = null
    var message: String? = null
    var feedResult: ArrayList<FeedResult>? = null

    class FeedResult: Serializable {

        @SerializedName("Id") val id: Int? = 0
        val Author_id: Int? = 0
        @SerializedName("Author_type") val author_type: String? = null
        @SerializedName("Title") val title: String? = null
        @SerializedName("Description") val description: String? = null
        val Document_type: String? = null
        val Documents: String? = null
        val Gallery_id: String? = null
        val Add_gallery: Int? = 0
        val School_id: Int? = 0
        val Section_id: String? = null
        @SerializedName("Publish_date") val publish_date: String? = null
        val Visibility: String? = null
        val Status: String? = null
        val Is_report: Int? = 0
        val Created_at: String? = null
        val Updated_at: String? = null
        val attachmentsList: ArrayList<String>? = null
        val schoolLogo: String? = null
        val isFeedPostedBy: Int? = 0
        /**
         * This and isUserLiked are the only var fields in FeedResult, so these two can be updated
         * in place after parsing while the rest stay as Gson set them.
         */
        var feedLikeCount: Int? = 0
        val feedCommentCount: Int? = 0
        val feedShareCount: Int? = 0
        var isUserLiked: Int? = 0
        val isUserCommented: Int? = 0
        val userDetails: ArrayList<UserDetails>? = null



    }

    class UserDetails: Serializable {
        val Id: Int? = 0
        @SerializedName("Fname") val fname: String? = null
        @SerializedName("Lname") val lname: String? = null
        val Emp_photo: String? = null

    }

}
