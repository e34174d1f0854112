/*
 * Models a leave-history reply: envelope fields with a token and status, then per-student records
 * that each carry three lists of leave entries, kept apart as declined, approved or in progress.
 * The three entry classes have the same fields. They are inner classes of the response rather than
 * of StudLeaveHistory, which can still name them directly because both share the same enclosing
 * class.
 */
package com.school.stjoseph.models

import java.util.ArrayList

class LeaveHistoryListResponse {
    var token: String? = null
    var status: Int =0
    var statusText: String? = null
    var message: String? = null

    var studLeaveHistory: ArrayList<StudLeaveHistory>? = null
        /**
         * Its student properties are vals with defaults, so Kotlin code can't set them after
         * construction; only the three leave lists can be reassigned.
         */
        inner class StudLeaveHistory {
        val Admission_no: String? = null
        val iconName: String? = null
        val Fname: String? = null
        val Lname: String? = null
        val Section: String? = null
        val Student_photo: String? = null
        val Class_image: String? = null
        val Admission_date: String? = null
        val Dob: String? = null
        val ClassName: String? = null
        /**
         * Int? = 0 means an unset id reads as 0, while callers must still handle a null value.
         */
        val Class_id: Int? = 0
        val Section_id: Int? = 0
        val Father_id: Int? = 0
        val Mother_id: Int? = 0
        val Guardian_Id: Int? = 0
        val studID: Int? = 0
        val School_id: Int? = 0
        val studRank: Int? = 0

        /**
         * Each list property shares its name with its element type; in the type position the name
         * refers to the inner class of the response.
         */
        var leaveDeclined: ArrayList<leaveDeclined>? = null
        var leaveApproved: ArrayList<leaveApproved>? = null
        var leaveInProgress: ArrayList<leaveInProgress>? = null


    }
    /**
     * Element of leaveInProgress lists; Id is a String here, while the other ids are Int?.
     */
    inner class leaveInProgress {
        val Reason: String? = null
        val Leave_session: String? = null
        val From_date: String? = null
        val To_date: String? = null
        val Teachers_remark: String? = null
        val updated_at: String? = null
        val created_at: String? = null
        val Leave_status: String? = null
        val Id: String? = null
        val Status: String? = null
        val Description: String? = null

        val Academic_year: Int? = 0
        val Class_id: Int? = 0
        val Section_id: Int? = 0
        val Parents_id: Int? = 0
        val Student_id: Int? = 0
        val Days_count: Int? = 0
        val Is_halfday: Int? = 0
        val School_id: Int? = 0
    }
    /**
     * Element of leaveApproved lists; its fields match leaveInProgress one for one.
     */
    inner class leaveApproved {
        val Reason: String? = null
        val Leave_session: String? = null
        val From_date: String? = null
        val To_date: String? = null
        val Teachers_remark: String? = null
        val updated_at: String? = null
        val created_at: String? = null
        val Leave_status: String? = null
        val Id: String? = null
        val Status: String? = null
        val Description: String? = null

        val Academic_year: Int? = 0
        val Class_id: Int? = 0
        val Section_id: Int? = 0
        val Parents_id: Int? = 0
        val Student_id: Int? = 0
        val Days_count: Int? = 0
        val Is_halfday: Int? = 0
        val School_id: Int? = 0

    }
    /**
     * Element of leaveDeclined lists, with the same fields as the other two entry classes.
     */
    inner class leaveDeclined {
        val Reason: String? = null
        val Leave_session: String? = null
        val From_date: String? = null
        val To_date: String? = null
        val Teachers_remark: String? = null
        val updated_at: String? = null
        val created_at: String? = null
        val Leave_status: String? = null
        val Id: String? = null
        val Status: String? = null
        val Description: String? = null

        val Academic_year: Int? = 0
        val Class_id: Int? = 0
        val Section_id: Int? = 0
        val Parents_id: Int? = 0
        val Student_id: Int? = 0
        val Days_count: Int? = 0
        val Is_halfday: Int? = 0
        val School_id: Int? = 0

    }
}
