/*
 * Holds a classwork-list reply as Gson builds it from JSON: a status code, status text, message
 * and a nested list of classwork items. The private setters mean callers can only read these
 * values, and only deserialization fills them.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

class ClassworkListResponse {
    var status: Int? = null
        private set
    var statusText: String? = null
        private set
    var message: String? = null
        private set
    /**
     * The outer list holds inner lists of items. If the key is missing from the JSON, this stays
     * null rather than empty.
     */
    var classworkList: ArrayList<ArrayList<ClassworksListItem>>? = null
        private set

    class ClassworksListItem {
        /**
         * The Int and Float fields start at zero, so a key missing from the JSON reads as 0, not
         * null.
         */
        val Id: Int? = 0
        val Academic_year: Int? = 0
        val Term_id: Int? = 0
        val Class_id: Int? = 0
        val Section_id: Int? = 0
        val Subject_id: Int? = 0
        val Teacher_id: Int? = 0
        var Chapter_id: String? = null
            private set
        var Topic_id: String? = null
            private set
        /**
         * Maps the JSON key "Description" onto this lower-case property. completed_on below is
         * mapped the same way.
         */
        @SerializedName("Description") var description: String? = null
            private set
        var topicDetails: String? = null
            private set
        @SerializedName("Completed_on") var completed_on: String? = null
            private set
        var Documents: String? = null
            private set
        var Status: String? = null
            private set
        val School_id: Int? = 0
        var subjectName: String? = null
            private set
        var chapterName: String? = null
            private set
        var created_at: String? = null
            private set
        var updated_at: String? = null
            private set
        var attachmentsList: ArrayList<String>? = null
            private set
        val completedPercent: Float? = 0.0F
    }
}
