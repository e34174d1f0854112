/*
 * Holds one subject row, built either with marks or with a date, and the fields that are not set
 * keep their defaults.
 */
package com.school.stjoseph.models

class Subject {

    var subjectName: String? = null
    var totalMarks: Int? = 0
    var obtainMarks: Int? = 0
    var date: String? = null

    /**
     * The date stays null.
     */
    constructor(subjectName: String?, obtainMarks: Int?, totalMarks: Int?) {
        this.subjectName = subjectName
        this.obtainMarks = obtainMarks
        this.totalMarks = totalMarks
    }

    /**
     * Both mark fields stay at 0.
     */
    constructor(subjectName: String?, date: String?) {
        this.subjectName = subjectName
        this.date = date
    }
}
