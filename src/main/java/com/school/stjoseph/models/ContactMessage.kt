/*
 * Holds one chat entry, either a text message or a voice message, with sender name, image and sent
 * date. Every property can be written, and each constructor sets a different subset.
 */
package com.school.stjoseph.models

/**
 * Model class for Contact
 */
class ContactMessage {
    var senderName: String? = null
    var senderImage: String? = null
    var message: String? = null
    var sentDate: String? = null
    var voiceMessage: String? = null
    var voiceDuration: String? = null

    /**
     * Text form: voiceMessage and voiceDuration are left null.
     */
    constructor(senderName: String?, senderImage: String?, sentDate: String?, message: String?) {
        this.senderName = senderName
        this.senderImage = senderImage
        this.sentDate = sentDate
        this.message = message
    }

    /**
     * Voice form: message is left null, and voiceMessage must be non-null. Note that sentDate
     * comes before voiceDuration in the argument order.
     */
    constructor(senderName: String?, senderImage: String?, sentDate: String?, voiceDuration: String?, voiceMessage: String) {
        this.senderName = senderName
        this.senderImage = senderImage
        this.sentDate = sentDate
        this.voiceDuration = voiceDuration
        this.voiceMessage = voiceMessage
    }
}
