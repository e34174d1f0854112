package com.school.stjoseph.utils

import android.content.Context
import android.net.ConnectivityManager

import com.school.stjoseph.app.EdukoolApplication

/**
 * The status values carried in the "status" field of every portal answer, and the network check
 * made before each request.
 */
object Util {
    /**
     * The codes compared against the "status" field. 401 marks an expired session, and 404 marks
     * an answer with no data.
     */
    const val STATUS_SUCCESS = 200
    const val STATUS_ERROR = 400
    const val STATUS_TOKENEXPIRE = 401
    const val NORESULT = 404

    /**
     * True when the device has a connected network, read through the application context.
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = EdukoolApplication.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active. The null check makes that case
        // false instead of throwing.
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    // Some screens read the check as a property; it gives the same answer as the function.
    val isNetworkAvailable: Boolean
        /**
         * Without this name, the getter would compile to isNetworkAvailable() and clash with the
         * function of the same JVM signature.
         */
        @JvmName("networkAvailable") get() = isNetworkAvailable()
}
