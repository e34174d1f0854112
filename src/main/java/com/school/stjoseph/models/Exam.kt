package com.school.stjoseph.models

class Exam {
    var Id: Int? = 0
    var term_id: Int? = 0
    var Exam: String? = null

    /**
     * This constructor leaves term_id at its default of 0.
     */
    constructor(exam: String, id: Int) {
        this.Exam = exam
        this.Id = id
    }
    constructor(exam: String, id: Int, term_id: Int) {
        this.Exam = exam
        this.Id = id
        this.term_id = term_id
    }
}
