/*
 * Holds the decoded JSON reply for homework listings, with a status, a message, a count and the
 * homework items. The items come as a list of lists. Gson sets the val properties by reflection,
 * which bypasses the usual read-only rule after construction.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class HomeworkListResponse {
    val message: String? = null
    /**
     * Two levels of nesting: the reply's array holds arrays of items, so reaching one item needs
     * two indexes.
     */
    val homeworksList: ArrayList<ArrayList<HomeworksListItem>>? = null
    val statusText: String? = null
    /**
     * Unlike the Int status in the chat group reply, this one is nullable and stays null when the
     * key is missing.
     */
    val status: Int? = null
    val homeworksListCount : Int? = null

    class HomeworksListItem {

        /**
         * A 0 default survives only when the key is absent. An explicit JSON null replaces it with
         * null, so a null here means the reply itself sent null.
         */
        val Id: Int? = 0
        val Academic_year: Int? = 0
        val Term_id: Int? = 0
        val Assigned_by: Int? = 0
        val Subject_id: Int? = 0
        val Class_id: Int? = 0
        val Section_id: Int? = 0
        val School_id: Int? = 0
        val isDueDateToday: Int? = 0
        val isUserPostedHomework: Int? = 0
        val totalHomeworkCount: Int? = 0

        val Chapter_id: String? = null
        val Topic_id: String? = null
        val Title: String? = null
        @SerializedName("Description") val description: String? = null
        @SerializedName("Document") val document: String? = null
        @SerializedName("Assigned_on") val assigned_on: String? = null
        @SerializedName("DueDate") val dueDate: String? = null
        val Status: String? = null

        val altName: String? = null
        val className: String? = null
        val sectionName: String? = null
        val subjectName: String? = null
        val chapterName: String? = null
        val topicDetails: String? = null

        val attachmentsList: ArrayList<String>? = null

        val updated_at: String? = null
        val created_at: String? = null

    }
}
