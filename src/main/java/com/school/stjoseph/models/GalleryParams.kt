/*
 * Request fields for a gallery query; offset, limit and mediaType are non-null and default to 0.
 */
package com.school.stjoseph.models

class GalleryParams {
    var schoolID: String? = null
    var userID: String? = null
    var userType: String? = null
    var studID: Int? = 0
    var type: Int? = 0
    var offset: Int = 0
    var limit: Int = 0
    var mediaType: Int = 0
}
