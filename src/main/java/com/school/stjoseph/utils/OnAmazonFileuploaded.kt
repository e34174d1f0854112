package com.school.stjoseph.utils

/**
 * Called when an upload to the S3 bucket ends; status 1 means the file was stored under filename.
 */
interface OnAmazonFileuploaded {
    fun FileStatus(status: Int, filename: String)
}
