/*
 * Gson-mapped shape of the event list reply: a status, message and status text wrap a list of
 * events. Each event carries its own nested lists of class names and posting users. Fields marked
 * with SerializedName read capitalized JSON keys into lower-case properties; every other field is
 * read under its own Kotlin name.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class EventListResponse {

    val message: String? = null
    /**
     * Callers outside this class can only read the list; a missing "eventsList" key leaves it
     * null, not empty.
     */
    var eventsList: ArrayList<EventsList>? = null
        private set
    val statusText: String? = null
    val status: Int? = 0

    class EventsList {
        /**
         * Maps JSON key "Id"; eventID on the next line is a separate key read under its own name.
         */
        @SerializedName("Id") val id: Int? = 0
        var eventID: Int? = 0
        @SerializedName("RSVP") val rSVP: Int? = 0
        val Author_id: Int? = 0
        val Class_id: String? = null
        val School_id: Int? = 0
        val Author_type: String? = null
        @SerializedName("Title") val title: String? = null
        @SerializedName("Description") val description: String? = null
        val Status: String? = null
        val Visibility: String? = null
        @SerializedName("Event_date") val event_date: String? = null
        @SerializedName("Venue") val venue: String? = null
        val eventPostedByUser: String? = null
        val Created_at: String? = null
        val Updated_at: String? = null
        /**
         * Flags and status are plain integers here; their meaning is not set in this class.
         */
        val isUserPostedEvent: Int? = 0
        val eventAttendeesStatus:Int? = 0
        var eventAcceptedCount: String? = null
        var eventMaybeCount: String? = null
        var eventDeclinedCount: String? = null
        var notResponded: String? = null
        var adminName: String? = null
        /**
         * Filled from the JSON key "className"; classNameAlist is a separate key and gets no
         * values copied from it in this class.
         */
        var className:ArrayList<ClassName>? = null
        var classNameAlist :ArrayList<String>? = null
        var userDetails: ArrayList<UserDetails>? = null
    }

    //For Class name
    class ClassName {
        var Id:Int? = 0
        /**
         * JSON key "ClassName" fills this lower-case property.
         */
        @SerializedName("ClassName") var className: String? = null
        var Section: String? = null
        var Alt_name: String? = null
        var Group_id:Int? =0
    }

    //For User Details
    class UserDetails{
        var Id:Int? = 0
        var Fname: String? = null
        var Lname: String? = null
        var Emp_photo:String? = null
    }

}
