/*
 * Holds one chat message: nullable, mutable sender and receiver details, the text, a send-time
 * string and a numeric timestamp.
 */
package com.school.stjoseph.models

class SingleChatResponse(
    var receiverID: String?,
    var receiverName: String?,
    var receiverImage: String?,
    var receiverFcmKey: String?,
    var senderID: String?,
    var senderName: String?,
    var senderImage: String?,
    var senderFcmKey: String?,
    var message: String?,
    var sendTime: String?,
    var timeStamp: Long?
)
