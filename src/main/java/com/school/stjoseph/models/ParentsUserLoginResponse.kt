/*
 * Holds the parent login reply as Gson reads it: a status code, messages and tokens, plus two
 * lists of nested records. Fields without @SerializedName are read from JSON keys spelled exactly
 * like the Kotlin property, so Mobile, relation, Occupation, Education and Phone must keep their
 * current spelling. The annotated fields read the capitalised keys named in their annotations.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ParentsUserLoginResponse {
    var data: ArrayList<data1>? = null
    var status:Int = 0
    var message:String? = null
    var statusText:String? = null
    var appSettings: ArrayList<appSettings1>? = null
    var encyptedUserID:String? = null
    var token:String? = null
    var securedToken:String? = null

    /**
     * An inner class, so each data1 instance belongs to an outer ParentsUserLoginResponse.
     */
    inner class data1 {
        @SerializedName("Id")
        var id:Int = 0
        @SerializedName("School_id")
        var school_id:Int = 0
        @SerializedName("Fname")
        var fname:String? = null
        @SerializedName("Lname")
        var lname:String? = null
        var Mobile:String? = null
        @SerializedName("Email")
        var email:String? = null
        @SerializedName("Type")
        var type:String? = null
        @SerializedName("Photo")
        var photo:String? = null
        var relation:String? = null
        var Occupation:String? = null
        var Education:String? = null
        var Phone:String? = null
        @SerializedName("SecurityPin")
        var securityPin:String? = null
    }

    /**
     * Each status is a plain Int that stays 0 when the key is missing from the reply.
     */
    inner class appSettings1{
        @SerializedName("MessageStatus")
        var messageStatus:Int = 0
        @SerializedName("NotificationStatus")
        var notificationStatus:Int = 0
        @SerializedName("SecurityPinStatus")
        var securityPinStatus:Int = 0
    }
}
