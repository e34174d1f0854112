/*
 * Gson-serialized login request with phone number, user type, push key and device details.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

class UserLoginParam {

    @SerializedName("LogParam_PhoneNo")
    var phoneNumber: String? = null
        get() {
            return field
        }

    @SerializedName("LogParam_UserType")
    var userType: String? = null
        get() {
            return field
        }

    /**
     * Every field is a nullable String defaulting to null, so with a default Gson instance any
     * field left unset is omitted from the request body rather than sent as null.
     */
    @SerializedName("LogParam_FcmKey")
    var fcmKey: String? = null

    @SerializedName("LogParam_DeviceId")
    var deviceID: String? = null

    @SerializedName("LogParam_DeviceName")
    var deviceName: String? = null

    @SerializedName("LogParam_DeviceIMEI")
    var deviceIMEI: String? = null

    @SerializedName("LogParam_DeviceOS")
    var deviceOS: String? = null

    @SerializedName("LogParam_AppVersion")
    var appVersion: String? = null
}
