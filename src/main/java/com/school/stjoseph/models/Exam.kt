/*
 * Holds an exam name and id; the two-argument constructor leaves term_id at 0.
 */
package com.school.stjoseph.models

class Exam {
    var id: Int? = 0
    var term_id: Int? = 0
    var exam: String? = null

    constructor(exam: String, id: Int) {
        this.exam = exam
        this.id = id
    }
    constructor(exam: String, id: Int, term_id: Int) {
        this.exam = exam
        this.id = id
        this.term_id = term_id
    }
}
