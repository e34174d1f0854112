/*
 * Plain holder for six nullable user attributes set through the constructor, with no JSON key
 * annotations.
 */
package com.school.stjoseph.models

class UserDetail(
    var userName: String?,
    var userImage: String?,
    var userId: String?,
    var userFcmKey: String?,
    var userRole: String?,
    var activeState: String?
) {
}
