/*
 * Not a data class, so instances compare by identity; all four fields may be null.
 */
package com.school.stjoseph.models

class ChatDetail (
        var userName: String?,
        var userImage: String?,
        var userRole: String?,
        var studentName: String?
) {
}
