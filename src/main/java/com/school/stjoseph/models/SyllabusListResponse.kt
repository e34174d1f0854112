/*
 * Models a syllabus list response: a status envelope around SyllabusList entries, each carrying id
 * fields, completion data and lists of completed and incompleted items. Entries are Serializable,
 * and nearly all properties can be read but not set from outside the class.
 */
package com.school.stjoseph.models

import java.io.Serializable

class SyllabusListResponse {
    /**
     * Status is the only val in the envelope, and it stays 0 until parsing fills it.
     */
    val status: Int? = 0
    var syllabusList: ArrayList<SyllabusList>? = null
        private set
    var message: String? = null
        private set
    var statusText: String? = null
        private set

    class SyllabusList : Serializable {
        var subjectName: String? = null
            private set
        var subjectShortName: String? = null
            private set
        val Id: Int? = 0
        val Academic_year: Int? = 0
        val Term_id: Int? = 0
        val Class_id: Int? = 0
        val Section_id: Int? = 0
        val Subject_id: Int? = 0
        val Chapter_id: Int? = 0
        val Topic_id: Int? = 0
        /**
         * The completion flag is held as a number, not a boolean.
         */
        val Iscomplete: Int? = 0
        var Completed_on: String? = null
            private set
        var Created_at: String? = null
            private set
        var Author_id: String? = null
            private set
        var Author_type: String? = null
            private set
        val School_id: Int? = 0
        var Status: String? = null
            private set
        var Updated_at: String? = null
            private set
        var completedSyllabus: ArrayList<String>? = null
            private set
        var incompletedSyllabus: ArrayList<String>? = null
            private set
        /**
         * The percentage is a string, so callers must parse it before doing arithmetic.
         */
        var syllabusCompletedPercentage: String? = null
            private set
    }
}
