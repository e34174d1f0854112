/*
 * Mirrors a gallery reply where galleryListResult is a flat list of albums, each with a publish
 * date, title, description and its media items in albumList.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class GalleryListResponseAlbum {
    var message: String? = null
    var galleryListResult: ArrayList<galleryListResult1>? = null
    var statusText: String? = null
    var status: Int = 0

    inner class galleryListResult1 {
        @SerializedName("Publish_date") var publish_date: String? = null
        @SerializedName("Description") var description: String? = null
        @SerializedName("Id") var id: Int = 0
        @SerializedName("Title") var title: String? = null
        var albumList: ArrayList<albumList1>? = null
    }

    /**
     * Gallery_id has no SerializedName, so its JSON key must match the field name exactly.
     */
    inner class albumList1 : Serializable {
        var Gallery_id: Int = 0
        @SerializedName("Media_type") var media_type: String? = null
        @SerializedName("Media_path") var media_path: String? = null
    }
}
