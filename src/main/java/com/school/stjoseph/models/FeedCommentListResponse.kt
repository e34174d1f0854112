/*
 * Models the comment list for one feed post: a status envelope plus FeedCommentsList entries, each
 * carrying its attachments, its commenter's name and photo as FeedCommentedByUserDetails, and clap
 * counts and per-user flags. Nothing here uses @SerializedName, so every JSON key must match its
 * property name exactly, case included.
 */
package com.school.stjoseph.models

import java.util.ArrayList

class FeedCommentListResponse {
    var status: Int? = 0
    var statusText: String? = null
    var message: String? = null
    var feedCommentsList: ArrayList<FeedCommentsList>? = null

    class FeedCommentsList {
        val Id: Int? = 0
        val Feed_id: Int? = 0
        val Comment: String? = null
        val Commented_by: Int? = 0
        val Comment_user_type: String? = null
        val Status: String? = null
        val Created_at: String? = null
        val Updated_at: String? = null
        val School_id: Int? = 0
        val Is_deleted: Int? = 0
        val attachmentsList: ArrayList<String>? = null
        val feedCommentedByUserDetails: ArrayList<FeedCommentedByUserDetails>? = null
        val feedCommentClapsCount: Int? = 0
        val isUserCommented: Int? = 0
        val isUserLikedComment: Int? = 0

    }

    class FeedCommentedByUserDetails {
        val Fname: String? = null
        val Lname: String? = null
        val Emp_photo: String? = null
    }
}
