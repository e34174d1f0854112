/*
 * Holds one gallery entry for display, built by one of three constructors that fill the album list
 * from the Album response, the album list from the Date response, or just an image and a date.
 */
package com.school.stjoseph.models

import java.util.ArrayList

class GalleryList {
    var image: String? = null
    var title: String? = null
    var Date: String? = null
    var Id: Int? = 0
    var Description: String? = null
    var albumListAlbum: ArrayList<GalleryListResponseAlbum.albumList1>? = null
    var albumListAlbum1: ArrayList<GalleryListResponseDate.albumList1>? = null


    constructor(Id: Int?, Date: String?, Title: String?, Description: String?, albumListAlbum: ArrayList<GalleryListResponseAlbum.albumList1>?) {
        this.Id = Id
        this.title = Title
        this.Date = Date
        this.Description = Description
        this.albumListAlbum = albumListAlbum
    }

    constructor(albumListAlbum1: ArrayList<GalleryListResponseDate.albumList1>?, Id: Int?, Date: String?, Title: String?, Description: String?) {
        this.albumListAlbum1 = albumListAlbum1
        this.Id = Id
        this.title = Title
        this.Date = Date
        this.Description = Description
    }

    /**
     * Title, Description and both album lists stay null here, while Id keeps its default 0.
     */
    constructor(image: String?, Date: String?, ) {
        this.image = image
        this.Date = Date
    }
}
