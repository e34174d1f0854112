/*
 * Models the claps recorded on a feed post or comment: each FeedClapsList entry names who clapped,
 * its clap status and the clapper's details in feedLikedByUserDetails.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class FeedLikeListResponse {
    var status: Int? = 0
    var statusText: String? = null
    var message: String? = null
    var feedClapsList: ArrayList<FeedClapsList>? = null

    class FeedClapsList {
        val Id: Int? = 0
        val Feed_id: Int? = 0
        val CommentID: Int? = 0
        val Liked_by: Int? = 0
        /**
         * Only this field and the two in FeedLikedByUserDetails are renamed; all others must match
         * their JSON keys letter for letter.
         */
        @SerializedName("Like_user_type") val like_user_type: String? = null
        val clapStatus: Int? = 0
        val Created_at: String? = null
        val Updated_at: String? = null
        val School_id: Int? = 0
        val feedLikedByUserDetails: ArrayList<FeedLikedByUserDetails>? = null

    }

    class FeedLikedByUserDetails {
        @SerializedName("Fname") val fname: String? = null
        @SerializedName("Emp_photo") val emp_photo: String? = null
    }
}
