package com.school.stjoseph.models

import java.io.Serializable
import java.util.ArrayList

class GalleryListResponseAlbum {
    var message: String? = null
    var galleryListResult: ArrayList<galleryListResult1>? = null
    var statusText: String? = null
    var status: Int = 0

    /**
     * Inner class, so each instance holds a reference to its outer response.
     */
    inner class galleryListResult1 {
        var Publish_date: String? = null
        var Description: String? = null
        var Id: Int = 0
        var Title: String? = null
        var albumList: ArrayList<albumList1>? = null
    }

    /**
     * Serializable, yet as an inner class it also captures the non-serializable outer instance.
     */
    inner class albumList1 : Serializable {
        var Gallery_id: Int = 0
        var Media_type: String? = null
        var Media_path: String? = null
    }
}
