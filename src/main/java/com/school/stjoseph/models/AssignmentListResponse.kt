/*
 * Gson-mapped response listing assignments, with status, message, status text and a homework
 * count; each item carries ids, texts, dates, attachment names and several Int-valued markers.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class AssignmentListResponse {
    /**
     * Nested list: the outer list holds groups and each inner list holds items, so callers must
     * iterate two levels; the outer list stays null when the key is missing, because Gson keeps
     * the initial value.
     */
    val assignmentsList: ArrayList<ArrayList<AssignmentsListItem>>? = null
    val message: String? = null
    val status: Int? = null
    val statusText: String? = null
    val homeworksListCount: Int? = null

    class AssignmentsListItem {
        val Id: Int? = 0
        val Academic_year: Int? = 0
        val Term_id: Int? = 0
        val Subject_id: Int? = 0
        val Class_id: Int? = 0
        val Section_id: Int? = 0
        val Assigned_by: Int? = 0
        val Chapter_id: String? = null
        val Topic_id: String? = null
        /**
         * Only the annotated fields read capitalised keys; unannotated ones such as Title or
         * Status read keys spelled exactly as the property is named.
         */
        @SerializedName("Document") val document: String? = null
        @SerializedName("Description") val description: String? = null
        val Status: String? = null
        @SerializedName("Assigned_on") val assigned_on: String? = null
        @SerializedName("DueDate") val dueDate: String? = null
        val Title: String? = null
        val altName: String? = null
        val className: String? = null
        val sectionName: String? = null
        val subjectName: String? = null
        val chapterName: String? = null
        val topicDetails: String? = null
        @SerializedName("Mark") val mark: Int? = 0
        val School_id: Int? = 0
        val attachmentsList: ArrayList<String>? = null
        val created_at: String? = null
        val isDueDateToday: Int? = 0
        val updated_at: String? = null
        val isUserPostedAssignment: Int? = 0
        val totalAssignmentCount: Int? = 0
    }
}
