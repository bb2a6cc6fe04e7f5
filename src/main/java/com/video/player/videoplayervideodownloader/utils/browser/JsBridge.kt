/*
 * Exposes methods and properties to JavaScript in the browser's WebView and forwards page changes
 * and detected video links to BrowserActivity. JavascriptInterface calls arrive on a WebView
 * background thread, not the main thread, so any work on the WebView is posted to the main looper.
 * loadLocalJsFile lets the page ask for a bundled script by relative name; the name is checked,
 * read from app files and evaluated in the same WebView.
 */
package com.video.player.videoplayervideodownloader.utils.browser

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import com.video.player.videoplayervideodownloader.VideoPlayerDownloaderApplication
import com.video.player.videoplayervideodownloader.ui.browser.BrowserActivity
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.UriUtils
import timber.log.Timber

class JsBridge(_browser: BrowserActivity) {
    val browser: BrowserActivity = _browser
    @JavascriptInterface
    fun loadLocalJsFile(filename: String) {
        // Names that are empty, absolute, contain a colon or have a ".." segment are refused;
        // "detect/x.js" passes, "detect/../x.js" does not.
        if (!isRelativeWithinBase(filename)) return

        val app: VideoPlayerDownloaderApplication =
            VideoPlayerDownloaderApplication.instance.get()!!
        val context = app.applicationContext
        val jsContent = AppUtils.readJsFile(context, filename)

        // evaluateJavascript has to run on the UI thread, hence the post.
        Handler(Looper.getMainLooper()).post {
            browser.binding.fenvanoWebView.evaluateJavascript(
                jsContent,
                null
            )
        }
    }

    @JavascriptInterface
    @Throws(InterruptedException::class)
    fun finishCommonDetect() {
        browser.tryToHandleCommonDetectWithYoutubeDL()
    }

    @JavascriptInterface
    fun receiveJsParseResult(content: String) {
        browser.onDetectedVideoLink(content)
    }

    @JavascriptInterface
    fun userChangePage(url: String?) {
        if (url == null || url.isEmpty()) return
        Timber.i("userChangePage => " + url)
        // This is set from the JavaScript thread; webUrl and host read it back.
        browser.currentLink = url
        Handler(Looper.getMainLooper()).post {
        }
    }

    @JavascriptInterface
    fun startDetect(str: String) {
    }

    @get:JavascriptInterface
    val webUrl: String
        get() = browser.currentLink

    @get:JavascriptInterface
    val host: String
        get() {
            val host = UriUtils.getHost(webUrl)
            // Gives an empty string when getHost returns null.
            return host ?: ""
        }

    @JavascriptInterface
    fun setParseBtnType(type: String?, value: String?, extra: String?) {
        Log.i("@@@XXX", "$type")
    }

    private fun isRelativeWithinBase(name: String): Boolean {
        if (name.isEmpty() || name.startsWith("/") || name.startsWith("\\") || name.contains(':')) {
            return false
        }
        // Splits on both slash kinds, so "a\..\b" is caught as well as "a/../b".
        return name.split('/', '\\').none { it == ".." }
    }
}
