/*
 * Carries clap status, feed and comment like counts, and the user's like flags returned in one
 * reply.
 */
package com.school.stjoseph.models

class FeedLikeStatusResponse {
    val status: Int? = 0
    val statusText: String? = null
    val message: String? = null
    val clapStatus: Int? = 0
    val feedLikeCount: Int? = 0
    val commentsLikeCount: Int? = 0
    val isUserFeedLiked: Int? = 0
    val isUserCommentLiked: Int? = 0
}
