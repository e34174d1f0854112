/*
 * Holds one event as the app uses it, built from positional constructor arguments that the init
 * block copies into nullable properties. The counts, admin name, class lists and user details are
 * not constructor arguments; they stay null until a caller assigns them, often from an
 * EventListResponse.EventsList, whose nested ClassName and UserDetails types these lists reuse.
 */
package com.school.stjoseph.models

import java.util.ArrayList

class EventList(
        eventID: Int,
        id: Int,
        rsvp: Int,
        title: String,
        description: String,
        event_date: String,
        eventPostedByUserr: String,
        venue: String,
        class_id: String,
        isUserPostedEvent: Int,
        eventAttendeesStatus: Int ) {

    var eventID: Int? = 0
    var Id: Int? = 0
    var RSVP: Int? = 0
    var Title: String? = null
    var Description: String? = null
    var Event_date: String? = null
    var eventPostedByUser: String? = null
    var Venue: String? = null
    var Class_id: String? = null
    var isUserPostedEvent: Int? = 0
    var eventAttendeesStatus:Int? = 0
    /**
     * These response counts are held as strings, not numbers, matching
     * EventListResponse.EventsList.
     */
    var eventAcceptedCount: String? = null
    var eventMaybeCount: String? = null
    var eventDeclinedCount: String? = null
    var notResponded: String? = null
    var adminName: String? = null
    var classNames: ArrayList<EventListResponse.ClassName>? = null
    var classNameAlist :ArrayList<String>? = null
    var userDetails: ArrayList<EventListResponse.UserDetails>? = null

    /**
     * Property initializers run before this block in declaration order, so these assignments
     * replace the 0 and null defaults; eventPostedByUserr lands in eventPostedByUser.
     */
    init {
        this.eventID = eventID
        this.Id= id
        this.RSVP  = rsvp
        this.Title=title
        this.Description=description
        this.Event_date = event_date
        this.eventPostedByUser = eventPostedByUserr
        this.Venue= venue
        this.Class_id=class_id
        this.isUserPostedEvent = isUserPostedEvent
        this.eventAttendeesStatus = eventAttendeesStatus

    }
}
