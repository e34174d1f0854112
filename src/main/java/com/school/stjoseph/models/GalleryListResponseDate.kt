package com.school.stjoseph.models

import java.io.Serializable
import java.util.ArrayList

class GalleryListResponseDate {
    /**
     * Nested list: results come grouped, one inner list per group.
     */
    var galleryListResult: ArrayList<ArrayList<GalleryListResult>>? = null
    var message: String? = null
    var statusText: String? = null
    var status: Int = 0

    class GalleryListResult {
        var Publish_date: String? = null
        var Description: String? = null
        var Id: Int = 0
        var Title: String? = null
        var albumList: ArrayList<albumList1>? = null
    }

    /**
     * Inner and Serializable, so serializing it also pulls in the outer GalleryListResponseDate.
     */
    inner class albumList1 : Serializable {
        var Gallery_id: Int = 0
        var Media_type: String? = null
        var Media_path: String? = null
    }
}
