/*
 * Shows one media file per ViewPager page and picks an image, video or document viewer from the
 * file's extension. instantiateItem builds the URL from a string resource, the path given at
 * construction and the list entry, inflates image_view, hides all but one of its three views and
 * starts the load. A page whose extension matches no branch keeps the layout's default
 * visibilities and loads nothing. The inflated layout is the page key, so isViewFromObject
 * compares identity and destroyItem removes that layout. WebviewPromotions drives document pages:
 * it loads links in the same WebView and runs a script after each finished page.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.viewpager.widget.PagerAdapter

import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jsibbold.zoomage.ZoomageView
import com.school.stjoseph.R

import java.util.ArrayList

class ImageViewAdapter constructor(private val context: Context?, private val imagelist: ArrayList<String>, val path: String) : PagerAdapter() {

    override fun getCount(): Int = imagelist.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as View
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mLayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val imageLayout = mLayoutInflater.inflate(R.layout.image_view, container, false)
        val imageView = imageLayout.findViewById<ZoomageView>(R.id.imageDetail)
        val videoView = imageLayout.findViewById<JzvdStd>(R.id.video_selected)
        videoView.fullscreenButton.visibility = View.GONE
        // The player starts with its fullscreen button gone and all seven control groups
        // invisible.
        videoView.setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
        // Releasing all players before this one is set up stops a video left playing on another
        // page.
        JzvdStd.releaseAllVideos()
        var webview = imageLayout.findViewById<WebView>(R.id.webView)
        val requestOptions = RequestOptions().placeholder(R.drawable.ic_pictures).error(R.drawable.ic_pictures).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
        // Example: with path "gallery" and entry "a.jpg", the URL is the base string followed by
        // "gallery/a.jpg".
        val url = context!!.getString(R.string.s3_baseurl) + path + "/" + imagelist[position]
        println("url =========> $url")
        // When the URL has no dot, substringAfterLast returns the whole URL, so no branch matches.
        // The comparisons are case-sensitive, so "JPG" also falls through.
        val ext = url.substringAfterLast('.')
        // The media type is picked from the file extension, and images are tested first.
        if (ext == "jpg" || ext == "png" || ext == "jpeg") {
            imageView.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            webview.visibility = View.GONE
            Glide.with(context).load(url).apply(requestOptions).into(imageView)
        } else if (ext == "mp4" || ext == "3gp" || ext == "mkv" || ext == "avi") {
            imageView.visibility = View.GONE
            webview.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            // The player gets the URL with an empty title. Glide then loads a frame from the same
            // URL into the player's thumbnail view and falls back to icon_video_thumbnail.
            videoView.setUp(url, "", 0)
            videoView.setSystemTimeAndBattery()
            val options = RequestOptions()
            options.placeholder(R.mipmap.icon_video_thumbnail)
            options.error(R.mipmap.icon_video_thumbnail)
            Glide.with(context).load(url).apply(options).into(videoView.thumbImageView)
        } else if (ext.startsWith("pdf") || ext.startsWith("doc") || ext.startsWith("xls") || ext.startsWith("ppt")) {
            // Documents are rendered through the Google Docs viewer
            println("url  ====> https://docs.google.com/gview?embedded=true&url=$url")
            // Document types match by prefix, so "docx", "xlsx" and "pptx" also land in this
            // branch.
            imageView.visibility = View.GONE
            videoView.visibility = View.GONE
            webview.visibility = View.VISIBLE
            // This client is set before loadUrl so that its onPageFinished script runs for the
            // viewer page.
            webview.webViewClient = WebviewPromotions()
            webview.clearHistory()
            webview.clearView()
            val webSettings: WebSettings = webview.settings
            webSettings.javaScriptEnabled = true
            webview.settings.useWideViewPort = false
            webview.settings.builtInZoomControls = true
            webview.settings.setSupportZoom(true)
            webview.settings.loadWithOverviewMode = true
            webview.settings.domStorageEnabled = true
            webview.settings.allowFileAccessFromFileURLs = true
            webview.settings.allowUniversalAccessFromFileURLs = true
            webview.settings.pluginState = WebSettings.PluginState.ON
            webview.webChromeClient = WebChromeClient()
            webview.loadUrl("https://docs.google.com/gview?embedded=true&url=$url")
        }
        // Every page is added to the container, including pages whose type matched no branch.
        container.addView(imageLayout)

        return imageLayout
    }

    private inner class Callback : WebViewClient() {
        override fun shouldOverrideUrlLoading(
                view: WebView, url: String): Boolean {
            return false
        }
    }

    inner class WebviewPromotions internal constructor() : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Log.d("", "started - $url")

            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            Log.d("", "finish - $url")
            super.onPageFinished(view, url)
            // Hides the viewer's toolbar
            view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()")
        }

        /**
         * Both shouldOverrideUrlLoading overloads log the link and load it into the same view, so
         * navigation stays inside the page. This overload receives request objects on API 21 and
         * later, and the string overload serves older versions.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Log.d("", "shouldOverrideUrlLoading - " + request?.url.toString())

            val url: String = request?.url.toString()
            view?.loadUrl(url)
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.d("", "shouldOverrideUrlLoading - $url")

            view?.loadUrl(url)
            return false
        }

        /**
         * This request-based error callback exists from API 23. It shows the error object's string
         * form in a short toast.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            Toast.makeText(context, "Loading $error", Toast.LENGTH_SHORT).show()
            super.onReceivedError(view, request, error)
        }
    }

    /**
     * The object removed here is the layout that instantiateItem added and returned.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
