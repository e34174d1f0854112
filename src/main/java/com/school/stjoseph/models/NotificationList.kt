/*
 * Holds one entry's type, title, description, receiver, sender and group details, message, send
 * time, timestamp and ids as mutable nullable properties. The constructor takes plain parameters,
 * so the init block below copies each into its matching property. Afterwards any field can be
 * changed.
 */
package com.school.stjoseph.models

/**
 * Callers must pass all 22 arguments by position, since none has a default. isGroup comes after
 * key here, not first as it does among the properties.
 */
class NotificationList(
    type: String?,
    title: String?,
    description: String?,
    created_at: String?,
    receiverID: String?,
    receiverName: String?,
    receiverImage: String?,
    receiverFcmKey: String?,
    senderID: String?,
    senderName: String?,
    senderImage: String?,
    senderFcmKey: String?,
    groupID: String?,
    groupName: String?,
    groupImage: String?,
    message: String?,
    sendTime: String?,
    timeStamp: Long?,
    key: String?,
    isGroup: Boolean?,
    chatID: String?,
    studID: String?
) {
    /**
     * The true default never survives construction, because init always assigns the isGroup
     * argument, which may be null.
     */
    var isGroup: Boolean? = true
    var type: String? = null
    var title: String? = null
    var description: String? = null
    var created_at: String? = null
    var receiverID: String? = null
    var receiverName: String? = null
    var receiverImage: String? = null
    var receiverFcmKey: String? = null
    var senderID: String? = null
    var senderName: String? = null
    var senderImage: String? = null
    var senderFcmKey: String? = null
    var groupID: String? = null
    var groupName: String? = null
    var groupImage: String? = null
    var message: String? = null
    var sendTime: String? = null
    /**
     * timeStamp is the only numeric field; every id and sendTime are kept as strings.
     */
    var timeStamp: Long? = null
    var key: String? = null
    var chatID: String? = null
    var studID: String? = null

    /**
     * Every property shares its parameter's name and needs this to target the property.
     */
    init {
        this.type = type
        this.title = title
        this.description = description
        this.created_at = created_at
        this.receiverID = receiverID
        this.receiverName = receiverName
        this.receiverImage = receiverImage
        this.receiverFcmKey = receiverFcmKey
        this.senderID = senderID
        this.senderName = senderName
        this.senderImage = senderImage
        this.senderFcmKey = senderFcmKey
        this.groupID = groupID
        this.groupName = groupName
        this.groupImage = groupImage
        this.message = message
        this.sendTime = sendTime
        this.timeStamp = timeStamp
        this.key = key
        this.isGroup = isGroup
        this.chatID = chatID
        this.studID = studID
    }
}
