/*
 * Models a login reply for Gson: status, token and user flags at the top, then a nested teacher
 * level, a list of user records and a list of app settings. Annotated fields read the JSON key
 * named in @SerializedName; the rest read a key spelled exactly as the property.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class UserLoginResponse {
    var statusText: String? = null
    /**
     * At the top level, an absent key keeps the initial 0 because this class has a no-arg
     * constructor; a JSON null still sets null.
     */
    var status: Int? = 0
    var token: String? = null
    var hasChildren: Int? = 0
    var totalLevelPoints: Int? = 0
    var encyptedUserID: String? = null
    var schoolLogo: String? = null
    var message: String? = null
    var teacherLevel: teacherLevel1? = null
    var data: ArrayList<data1>? = null
    var appSettings: ArrayList<appSettings1>? = null

    inner class teacherLevel1 {
        @SerializedName("Name")
        var name: String? = null
        var Description: String? = null
        @SerializedName("Badge_image")
        var badge_image: String? = null
    }

    /**
     * Unannotated properties such as Id or Class_handled match their JSON key by spelling alone.
     */
    inner class data1 {
        var Id: Int? = 0
        @SerializedName("Fname")
        var fname: String? = null
        @SerializedName("Lname")
        var lname: String? = null
        var Salutation: String? = null
        @SerializedName("Gender")
        var gender: String? = null
        @SerializedName("Email")
        var email: String? = null
        @SerializedName("Dob")
        var dob: String? = null
        var Phone: String? = null
        @SerializedName("School_id")
        var school_id: Int? = 0
        var Status: String? = null
        @SerializedName("SecurityPin")
        var securityPin: String? = null
        @SerializedName("Joining_date")
        var joining_date: String? = null
        @SerializedName("Type")
        var type: String? = null
        var Photo: String? = null
        var Class_handled: String? = null
        @SerializedName("Emp_id")
        var emp_id: String? = null
        @SerializedName("Emp_photo")
        var emp_photo: String? = null
    }

    /**
     * Each setting arrives as an Int, not a Boolean.
     */
    inner class appSettings1 {
        @SerializedName("NotificationStatus")
        var notificationStatus: Int? = 0
        @SerializedName("MessageStatus")
        var messageStatus: Int? = 0
        @SerializedName("SecurityPinStatus")
        var securityPinStatus: Int? = 0
    }
}
