/*
 * Maps a notification detail reply through Gson: message, status and statusText sit beside a list
 * of notifications. Each notification may nest one ExamwiseClassList object holding class and
 * section ids and names.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class NotificationDetailResponse {
    var message: String? = null
    var notification: ArrayList<Notification>? = null
    var status: Int? = 0
    var statusText: String? = null

    class Notification {
        var Id: String? = null
        /**
         * A numeric field defaults to 0 only when its key is absent. A JSON null overwrites it
         * with null, so readers must handle both.
         */
        var Type_id: Int? = 0
        var Type_document: String? = null
        @SerializedName("Title") var title: String? = null
        @SerializedName("Description") var description: String? = null
        @SerializedName("Exam_title") var exam_title: String? = null
        var Created_by: Int? = 0
        var Status: Int? = 0
        var Admin_status: Int? = 0
        var created_at: String? = null
        var updated_at: String? = null
        var School_id: Int? = 0
        @SerializedName("Notification_message") var notification_message: String? = null
        var Imageurl: String? = null
        @SerializedName("Type") var type: String? = null
        var Visibility: String? = null
        var Classroom_id: Int? = 0
        var Classroom_name: String? = null
        var Section_id: String? = null
        var Section_name: String? = null
        var Subject_id: Int? = 0
        var studentID: Int? = 0
        var Receiver_type: String? = null
        var User_id: String? = null
        var User_type: String? = null
        /**
         * Filled from the JSON object under the key examwiseClassList. Gson builds it through
         * ExamwiseClassList's no-argument constructor, so absent keys there keep their defaults.
         */
        var examwiseClassList: ExamwiseClassList? = null
    }

    class ExamwiseClassList {
        var Classroom_id:Int?=0
        var ClassName:String?=null
        var Classsection_id:Int?=0
        var Section:String?=null
    }
}
