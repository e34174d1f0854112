/*
 * Result of adding a feed: status, message, status text, token and type id.
 */
package com.school.stjoseph.models

class AddFeedResponse {
    internal var token: String? = null
    var message: String? = null
    var status: Int = 0
    var statusText: String? = null
    internal var typeId: String? = null
}
