/*
 * App settings request: notification, message and security-PIN statuses as Ints, plus phone number
 * and user type.
 */
package com.school.stjoseph.models

class AppsettingParmas {


    internal var notificationStatus: Int? = 0

    internal var messageStatus: Int? = 0

    internal var securityPinStatus: Int? = 0

    internal var phoneNumber: String? = null
    internal var userType: String? = null


}
