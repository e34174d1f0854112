/*
 * Holds a parsed contact-list reply, whose entries carry ids, text content and timestamps.
 */
package com.school.stjoseph.models

class ContactListResponse {
    val status: Int? = 0
    var statusText: String? = null
        private set
    var message: String? = null
        private set
    var contactList: ArrayList<ContactList>? = null
        private set

    class ContactList {
        /**
         * The Int fields read 0 when the JSON omits them, while the strings stay null.
         */
        val Id: Int? = 0
        val Parent_id: Int? = 0
        val School_id: Int? = 0
        var Content: String? = null
            private set
        var created_at: String? = null
            private set
        var updated_at: String? = null
            private set
    }
}
