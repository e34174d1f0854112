/*
 * Holds request parameters for many unrelated features in one mutable object. A caller sets only
 * the fields it needs and leaves the rest at their defaults: null for strings and 0 for numbers.
 */
package com.school.stjoseph.models

class InputParms {
    var userID: String? = null
    var userType: String? = null
    var commentDescription: String? = null
    var isDateSearch: String? = null
    var searchDate: String? = null
    var searchString: String? = null
    var voiceNoteAttachment: String? = null
    var schoolID: String? = null
    /**
     * Kept separate from studentId further down; setting one leaves the other at 0.
     */
    var studID = 0
    var parentId: String? = null
    var eventsID = 0
    var eventAttendeesStatus = 0
    var content: String? = null
    var meetingID: String? = null
    var meetingName: String? = null
    var classID: String? = null
    var offset = 0
    var limit = 0
    var eventListBool = 0
    var paidAmount: String? = null
    var transactionStatus: String? = null
    var feesStatusID: String? = null
    var transactionID: String? = null
    var paymentType: String? = null
    var discountAmount: String? = null
    var phoneNumber: String? = null
    var attendanceDate: String? = null
    var studentId = 0
    var sectionID: String? = null
    /**
     * From here on the numbers are Int?, so unlike the Int fields above they can also be set to
     * null.
     */
    var termID:Int? = 0
    var pollsCategoryID:Int? = 0
    var pollsID:Int? = 0
    var pollsOptionsID:Int? = 0
    var feedID:Int? = 0
    var clapStatus:Int? = 0
    var commentID:Int? = 0
}
