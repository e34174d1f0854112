package com.school.stjoseph.models

/**
 * Sets both fields at construction, though they stay nullable and mutable afterwards.
 */
class Day {
    constructor(day: String, id: Int) {
        Day = day
        Id = id
    }

    var Id: Int? = 0
    var Day: String? = null
}
