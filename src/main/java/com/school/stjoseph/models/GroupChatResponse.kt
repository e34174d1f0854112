/*
 * Holds one chat message with its sender, receiver and group details and its read state.
 */
package com.school.stjoseph.models

/**
 * Every field must be passed except isGroup, which defaults to true, and readStatus, which
 * defaults to false.
 */
class GroupChatResponse(
    var receiverID: String?,
    var receiverName: String?,
    var receiverImage: String?,
    var receiverFcmKey: String?,
    var senderID: String?,
    var senderName: String?,
    var senderImage: String?,
    var senderFcmKey: String?,
    var groupID: String?,
    var groupName: String?,
    var groupImage: String?,
    var message: String?,
    var sendTime: String?,
    var timeStamp: Long?,
    var key: String?,
    var isGroup: Boolean? = true,
    var chatID: String?,
    var studID: String?,
    var readStatus: Boolean? = false
)
