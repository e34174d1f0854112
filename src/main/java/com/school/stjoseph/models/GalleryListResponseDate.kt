/*
 * Mirrors a gallery reply whose galleryListResult is a list of lists, so albums arrive in groups;
 * each album holds media items in the same shape as the Album response.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class GalleryListResponseDate {
    var galleryListResult: ArrayList<ArrayList<GalleryListResult>>? = null
    var message: String? = null
    var statusText: String? = null
    var status: Int = 0

    /**
     * Unlike albumList1 below, this is a nested class, so it needs no outer instance.
     */
    class GalleryListResult {
        @SerializedName("Publish_date") var publish_date: String? = null
        @SerializedName("Description") var description: String? = null
        @SerializedName("Id") var id: Int = 0
        @SerializedName("Title") var title: String? = null
        var albumList: ArrayList<albumList1>? = null
    }

    inner class albumList1 : Serializable {
        var Gallery_id: Int = 0
        @SerializedName("Media_type") var media_type: String? = null
        @SerializedName("Media_path") var media_path: String? = null
    }
}
