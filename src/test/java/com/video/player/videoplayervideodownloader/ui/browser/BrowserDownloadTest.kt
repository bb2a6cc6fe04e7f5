package com.video.player.videoplayervideodownloader.ui.browser

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceRequest
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.data.model.DownloadItem
import com.video.player.videoplayervideodownloader.ui.browser.download_dialog.DownloadDialogFragment
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.browser.AdBlocker
import com.video.player.videoplayervideodownloader.view_model.DownloadViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The in-app browser: a page from a local server, video detection, the quality sheet and the download work. */
@RunWith(RobolectricTestRunner::class)
class BrowserDownloadTest {
    private val server = MockWebServer()
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val video = ByteArray(64 * 1024) { it.toByte() }
    private var videoBytesPerSecond = 0L
    private val saveDir get() = File(Environment.getExternalStorageDirectory(), "Download/VideoDownloader")

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.endsWith("page.html") -> MockResponse().setHeader("Content-Type", "text/html")
                    .setBody("<html><title>Cats</title><video><source src=\"/videos/stream?id=1\" type=\"video/mp4\" label=\"720p\"></video></html>")
                request.path!!.startsWith("/videos/") -> MockResponse().setHeader("Content-Type", "video/mp4")
                    .setBody(Buffer().write(video)).apply {
                        if (videoBytesPerSecond > 0) throttleBody(videoBytesPerSecond / 10, 100, TimeUnit.MILLISECONDS)
                    }
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    @After
    fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    private fun link(path: String) = "http://127.0.0.1:${server.port}$path"
    private fun open(url: String) =
        Robolectric.buildActivity(BrowserActivity::class.java, BrowserActivity.newInstance(app, "Browser", url)).setup().get()

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun detectedByScript(activity: BrowserActivity, vararg qualities: String) {
        activity.binding.detectVideo.performClick()
        assertEquals(AppUtils.readJsFile(app, "adaptation_atlasv.js"), shadowOf(activity.binding.fenvanoWebView).lastEvaluatedJavascript)
        val items = qualities.joinToString(",") { q ->
            val url = link("/videos/clip_$q.mp4")
            """{"name":"Cats","duration":12,"thumbnailUrl":"","sourceUrl":"$url","quality":"$q","mediaUrlList":["$url"]}"""
        }
        val webm = link("/videos/clip.webm")
        activity.jsBridge.receiveJsParseResult(
            """{"status":"success","dataList":[$items,{"name":"Cats","quality":"480P","mediaUrlList":["$webm"]}],"fromUrl":"${link("/page.html")}"}"""
        )
        waitFor("the download button") { activity.binding.downloadAction.isVisible }
    }

    private fun openSheet(activity: BrowserActivity): DownloadDialogFragment {
        activity.binding.downloadAction.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("DownloadDialogFragment") as DownloadDialogFragment
    }

    private fun workInfos() = WorkManager.getInstance(app).getWorkInfosByTag(DownloadWorkerTag).get()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun opensALinkAndASearchWord() {
        val page = link("/page.html")
        val browser = open(page)
        assertEquals(page, shadowOf(browser.binding.fenvanoWebView).lastLoadedUrl)
        assertEquals(page, browser.binding.addressInput.text.toString())

        val search = open("")
        search.binding.addressInput.setText("cats")
        search.binding.addressInput.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("https://www.google.com/search?q=cats", shadowOf(search.binding.fenvanoWebView).lastLoadedUrl)
    }

    @Test
    fun adHostsAreBlocked() {
        val browser = open(link("/page.html"))
        waitFor("the hosts list") { AdBlocker.loadedUrls.isNotEmpty() }
        val client = shadowOf(browser.binding.fenvanoWebView).webViewClient
        val blocked = client.shouldInterceptRequest(browser.binding.fenvanoWebView, request("https://pagead2.googlesyndication.com/ads.js"))!!
        assertEquals("text/plain", blocked.mimeType)
        assertEquals(-1, blocked.data.read())
        assertNull(client.shouldInterceptRequest(browser.binding.fenvanoWebView, request(link("/page.html"))))

        assertTrue(AdBlocker.isAds("doubleclick.net"))
        assertFalse(AdBlocker.isAds("notdoubleclick.net"))
        assertFalse(AdBlocker.isAds("net"))
        assertFalse(AdBlocker.isAds(""))
    }

    @Test
    fun scriptResultBecomesTheQualitySheet() {
        val browser = open(link("/page.html"))
        detectedByScript(browser, "720P", "best", "1080P")
        val sheet = openSheet(browser)
        val adapter = sheet.binding.list.adapter as com.video.player.videoplayervideodownloader.ui.browser.download_dialog.DownloadDialogAdapter
        assertEquals(listOf("best", "1080", "720"), adapter.mDatas.map { it.format.format_note })
        assertEquals("Cats", sheet.binding.videoTitle.text.toString())
        assertEquals("best", sheet.currentSelected!!.format.format_note)
        assertTrue(adapter.mDatas[0].isSelected)
    }

    @Test
    fun youtubedlFallbackTurnsAPageIntoDownloadItems() {
        val page = link("/page.html")
        val browser = open(page)
        browser.jsBridge.finishCommonDetect()
        waitFor("the detected video") { browser.binding.downloadAction.isVisible }
        val item = browser.downloadLinks.single()
        assertEquals("Cats", item.title)
        assertEquals("720", item.format.format_note)
        assertEquals(page, item.url)
    }

    @Test
    fun detectionWithoutAVideo() {
        val youtube = open(link("/youtube/watch"))
        youtube.jsBridge.finishCommonDetect()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(youtube.binding.disableDownloadAction.isVisible)
        youtube.binding.disableDownloadAction.performClick()
        assertEquals(app.getString(com.video.player.videoplayervideodownloader.R.string.youtube_warning_title),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertEquals(0, server.requestCount)

        val missing = open(link("/missing"))
        missing.jsBridge.finishCommonDetect()
        waitFor("the retry hint") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(com.video.player.videoplayervideodownloader.R.string.try_redetect), ShadowToast.getTextOfLatestToast())
        assertTrue(missing.binding.disableDownloadAction.isVisible)
        assertTrue(missing.downloadLinks.isEmpty())
    }
}
