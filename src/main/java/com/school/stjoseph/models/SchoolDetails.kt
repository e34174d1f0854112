package com.school.stjoseph.models

import java.util.ArrayList

/**
 * School profile response; every field is nullable and missing values stay null.
 */
class SchoolDetails {
    var message: String? = null
    var statusText: String? = null
    var token: String? = null
    var status: Int? = 0
    var schoolDetails: List<SchoolDetail1>? = null

    /**
     * Inner class, so an instance is tied to its enclosing SchoolDetails and needs one to be
     * built.
     */
    inner class SchoolDetail1 {
        var Id: Int? = 0
        var School_name: String? = null
        var Description: String? = null
        var Logo: String? = null
        var Phone1: String? = null
        var Phone2: String? = null
        var Principal_message: String? = null
        var Principal_name: String? = null
        var Principal_image: String? = null
        /**
         * Null when absent, and an empty list when present with no entries; callers must handle
         * both.
         */
        var attachmentArr: List<String>? = null
        var managementTeam: ManagementTeam? = null
        var testimonials: ArrayList<testimonials>? = null
    }

    /**
     * Private setters mean only deserialization fills these names and images.
     */
    class ManagementTeam {
        var Chairman_name: String? = null
            private set
        var Chairman_image: String? = null
            private set
        var Correspondent_image: String? = null
            private set
        var Correspondent_name: String? = null
            private set
        var Vice_Principal_image: String? = null
            private set
        var Vice_Principal_name: String? = null
            private set
    }

    /**
     * With only this constructor there is no no-argument one, so building instances depends on a
     * deserializer that can work without it.
     */
    class testimonials {
        var Id = 0
        var School_id = 0
        var statusTest = 0
        var Name: String? = null
        var Position: String? = null
        var Testimonial: String? = null
        var Rating = 0

        constructor(
            id: Int,
            name: String?,
            position: String?,
            testimonial: String?,
            rating: Int,
            schoolId: Int,
            statusTest: Int
        ) {
            Id = id
            Name = name
            Position = position
            Testimonial = testimonial
            Rating = rating
            School_id = schoolId
            this.statusTest = statusTest
        }
    }

    /**
     * Not referenced by any field here; instances are built directly from a name, roll and image.
     */
    class Management {
        var name: String? = null
        var roll: String? = null
        var image: String? = null

        constructor(name: String?, roll: String?, image: String?) {
            this.name = name
            this.roll = roll
            this.image = image
        }
    }
}
