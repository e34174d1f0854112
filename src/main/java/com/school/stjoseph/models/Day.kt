/*
 * Pairs a day label with a numeric id, both set by the single constructor.
 */
package com.school.stjoseph.models

class Day {
    constructor(day: String, id: Int) {
        this.day = day
        this.id = id
    }

    var id: Int? = 0
    var day: String? = null
}
