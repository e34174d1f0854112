package com.school.stjoseph.models

/**
 * Request body of sendNotification: who sends it, the kind of item ("leave") and that item's id.
 */
class SendNotification {
    /**
     * Gson uses the property names as JSON keys, including type_id.
     */
    var userID: String? = null
    var schoolID: String? = null
    var userType: String? = null
    var type: String? = null
    var type_id: String? = null
}
