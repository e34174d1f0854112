/*
 * Models the school details reply for Gson. schoolDetails lists SchoolDetail1 records, each with
 * contact and principal fields, attachment strings, one ManagementTeam and a list of testimonials.
 * ManagementTeam's private setters let Kotlin code only read it once parsed. testimonials and
 * Management take all their values through a single constructor each.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class SchoolDetails {
    var message: String? = null
    var statusText: String? = null
    var token: String? = null
    var status: Int? = 0
    var schoolDetails: List<SchoolDetail1>? = null

    /**
     * An inner class, so each instance is bound to an outer SchoolDetails.
     */
    inner class SchoolDetail1 {
        var Id: Int? = 0
        @SerializedName("School_name") var school_name: String? = null
        @SerializedName("Description") var description: String? = null
        @SerializedName("Logo") var logo: String? = null
        @SerializedName("Phone1") var phone1: String? = null
        @SerializedName("Phone2") var phone2: String? = null
        @SerializedName("Principal_message") var principal_message: String? = null
        @SerializedName("Principal_name") var principal_name: String? = null
        @SerializedName("Principal_image") var principal_image: String? = null
        var attachmentArr: List<String>? = null
        /**
         * A single object rather than a list, unlike testimonials below.
         */
        var managementTeam: ManagementTeam? = null
        var testimonials: ArrayList<testimonials>? = null
    }

    class ManagementTeam {
        @SerializedName("Chairman_name") var chairman_name: String? = null
            private set
        @SerializedName("Chairman_image") var chairman_image: String? = null
            private set
        @SerializedName("Correspondent_image") var correspondent_image: String? = null
            private set
        @SerializedName("Correspondent_name") var correspondent_name: String? = null
            private set
        @SerializedName("Vice_Principal_image") var vice_Principal_image: String? = null
            private set
        @SerializedName("Vice_Principal_name") var vice_Principal_name: String? = null
            private set
    }

    class testimonials {
        var Id = 0
        var School_id = 0
        var statusTest = 0
        var Name: String? = null
        var Position: String? = null
        var Testimonial: String? = null
        var Rating = 0

        /**
         * Parameters map one-to-one onto the properties. schoolId goes to School_id, and
         * statusTest needs this. because the parameter has the same name as the property.
         */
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
     * Holds a name, roll and image string, all set at construction and mutable afterwards.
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
