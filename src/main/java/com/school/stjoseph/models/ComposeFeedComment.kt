/*
 * Holds the reply to posting a feed comment: its status, the new comment's id, its posted time and
 * the updated comment count.
 */
package com.school.stjoseph.models

class ComposeFeedComment {
    val status: Int? = 0
    var statusText: String? = null
        private set
    val feedCommentCount: Int? = 0
    var message: String? = null
        private set
    var commentID: String? = null
        private set
    var commentPostedTime: String? = null
        private set
}
