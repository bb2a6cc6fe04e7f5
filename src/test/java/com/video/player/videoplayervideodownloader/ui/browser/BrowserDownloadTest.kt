/*
 * Drives BrowserActivity under Robolectric against a MockWebServer that serves one HTML page with
 * a single video source, video bytes under /videos/, and 404 for every other path. Tests open the
 * activity on a URL, then feed results through the WebView's JS_BRIDGE interface as a page script
 * would. They then inspect the download button, the quality sheet, WorkManager work and the posted
 * notifications. Setup installs a WorkManager whose work runs on its own single-thread executor,
 * while the helpers advance the main looper in 100 ms steps so UI callbacks run. The dispatcher
 * reads bytesPer100ms per request, so a test sets it before the video is fetched.
 */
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
import android.provider.DocumentsContract
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceRequest
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.search_url.DataList
import com.video.player.videoplayervideodownloader.framework.events.common.DownloadRequestEvent
import com.video.player.videoplayervideodownloader.ui.browser.download_dialog.DownloadDialogAdapter
import com.video.player.videoplayervideodownloader.ui.browser.download_dialog.DownloadDialogFragment
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.browser.AdBlocker
import com.video.player.videoplayervideodownloader.utils.browser.JsBridge
import com.video.player.videoplayervideodownloader.view_model.DownloadViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The in-app browser on a page of a local server: video detection, the quality sheet and the download work. */
@RunWith(RobolectricTestRunner::class)
class BrowserDownloadTest {
    /**
     * Started in setUp and shut down after each test; link builds every URL on its port.
     */
    private val server = MockWebServer()
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * 64 KiB whose bytes repeat 0..255 (toByte wraps at 128 to negative values); the saved file
     * must match it exactly.
     */
    private val video = ByteArray(64 * 1024) { it.toByte() }
    /**
     * Zero leaves responses unthrottled. At 16 * 1024 the 64 KiB body takes about 400 ms; at 1024
     * it takes about 6.4 s.
     */
    private var bytesPer100ms = 0L
    /**
     * Recomputed on each access against Robolectric's external storage root, so it points at the
     * folder PickedFolder writes into.
     */
    private val saveDir get() = File(Environment.getExternalStorageDirectory(), "Download/VideoDownloader")

    /** Stands for the system's storage provider behind the folder picked on Android 13+: Download/VideoDownloader. */
    class PickedFolder : ContentProvider() {
        // Reads the display name and the tree uri from extras, then builds a document uri under
        // that tree for the name. It creates the matching file's parent directories and registers
        // an output stream on that uri with the shadow resolver, so writes to it land in saveDir.
        // Returns that document uri under "uri"; the method argument is ignored.
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            val name = extras!!.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)!!
            val uri = DocumentsContract.buildDocumentUriUsingTree(extras.getParcelable("uri"), "primary:Download/VideoDownloader/$name")
            val file = File(Environment.getExternalStorageDirectory(), "Download/VideoDownloader/$name")
            file.parentFile!!.mkdirs()
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(uri) { FileOutputStream(file) }
            return Bundle().apply { putParcelable("uri", uri) }
        }

        // The remaining operations answer null or 0, since the download path in these tests only
        // goes through call.
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Before
    fun setUp() {
        // the sheet's shimmer animates without end: frames come only as the test advances the clock
        ShadowChoreographer.setPaused(true)
        // Chooses by path. A path ending in page.html gets HTML titled Cats with one source
        // labelled 720p. Paths under /videos/ get the video bytes. Anything else, such as /missing
        // or /youtube/watch, gets a 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.endsWith("page.html") -> MockResponse().setHeader("Content-Type", "text/html").setBody(
                    "<html><title>Cats</title><video><source src=\"/videos/stream?id=1\" type=\"video/mp4\" label=\"720p\"></video></html>"
                )
                request.path!!.startsWith("/videos/") -> MockResponse().setHeader("Content-Type", "video/mp4")
                    .setBody(Buffer().write(video)).apply {
                        // Applied only for a positive rate, so tests that leave the field at 0 get
                        // the whole body at once.
                        if (bytesPer100ms > 0) throttleBody(bytesPer100ms, 100, TimeUnit.MILLISECONDS)
                    }
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // WorkManager keeps the Application of its first initialization; this test's one runs the work
        val config = Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()
        // The delegate becomes what WorkManager.getInstance returns, so works() and the activity's
        // view model see this instance.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Clears the delegate so the next test's setUp starts from a fresh WorkManager.
     */
    @After
    fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    private fun link(path: String) = "http://127.0.0.1:${server.port}$path"

    /**
     * setup drives create, start and resume with the intent from newInstance; settle then lets
     * posted work and the first frames run.
     */
    private fun open(url: String) =
        Robolectric.buildActivity(BrowserActivity::class.java, BrowserActivity.newInstance(app, "Browser", url)).setup().get().also { settle() }

    /**
     * Returns the JsBridge the activity registered under JS_BRIDGE, so tests call its callbacks
     * directly instead of running page scripts.
     */
    private fun bridge(browser: BrowserActivity) =
        shadowOf(browser.binding.fenvanoWebView).getJavascriptInterface("JS_BRIDGE") as JsBridge

    /**
     * Each of up to 1500 rounds advances the main looper by 100 ms and then sleeps 10 ms of real
     * time, letting the server and work threads make progress. A condition still false after that
     * fails with an AssertionError naming what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** One frame per step: the choreographer is paused. */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS) }

    /**
     * Only the URL varies; the other answers describe a plain GET subresource request with no
     * headers.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The detect button injects the script; the page's script then reports what it found, as a page would. */
    private fun detectByScript(browser: BrowserActivity, vararg qualities: String) {
        // The click must have evaluated exactly the script text stored in the app's
        // adaptation_atlasv.js asset.
        browser.binding.detectVideo.performClick()
        assertEquals(AppUtils.readJsFile(app, "adaptation_atlasv.js"), shadowOf(browser.binding.fenvanoWebView).lastEvaluatedJavascript)
        // Each quality q maps to /videos/clip_q.mp4, and a webm entry at 480P is always appended.
        // detectByScript(b, "720P") therefore reports two entries, joined into
        // {"status":"success","dataList":[...]}.
        val found = qualities.map { link("/videos/clip_$it.mp4") to it } + (link("/videos/clip.webm") to "480P")
        bridge(browser).receiveJsParseResult(found.joinToString(",", "{\"status\":\"success\",\"dataList\":[", "]}") { (url, q) ->
            """{"name":"Cats","duration":12,"thumbnailUrl":"","sourceUrl":"$url","quality":"$q","mediaUrlList":["$url"]}"""
        })
        waitFor("the download button") { browser.binding.downloadAction.isVisible }
    }

    /**
     * settle lets the fragment transaction commit before the sheet is looked up by its tag.
     */
    private fun openSheet(browser: BrowserActivity): DownloadDialogFragment {
        browser.binding.downloadAction.performClick()
        settle()
        return browser.supportFragmentManager.findFragmentByTag("DownloadDialogFragment") as DownloadDialogFragment
    }

    /**
     * Queries every state so finished, failed and cancelled work are listed too.
     */
    private fun works() = WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(*WorkInfo.State.values())).get()
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun opensALinkAndASearchWord() {
        val page = link("/page.html")
        val browser = open(page)
        assertEquals(page, shadowOf(browser.binding.fenvanoWebView).lastLoadedUrl)
        assertEquals(page, browser.binding.addressInput.text.toString())

        // a link followed inside the page: the address follows it, and the page is not loaded again
        val next = link("/next.html")
        // Simulates navigation inside the page without calling loadUrl on the WebView.
        browser.binding.fenvanoWebView.let { shadowOf(it).webViewClient.doUpdateVisitedHistory(it, next, false) }
        assertEquals(next, browser.binding.addressInput.text.toString())
        assertEquals(page, shadowOf(browser.binding.fenvanoWebView).lastLoadedUrl)

        // An empty URL opens the browser with no page; typed text that is not a link becomes a
        // search. The expected query encodes space as %20, & as %26 and # as %23.
        val search = open("")
        search.binding.addressInput.setText("tea & cakes #1")
        search.binding.addressInput.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("https://www.google.com/search?q=tea%20%26%20cakes%20%231", shadowOf(search.binding.fenvanoWebView).lastLoadedUrl)
    }

    @Test
    fun adHostsAreBlocked() {
        val webView = open(link("/page.html")).binding.fenvanoWebView
        // The hosts list loads asynchronously, and blocking can only be checked once
        // AdBlocker.loadedUrls is filled.
        waitFor("the hosts list") { AdBlocker.loadedUrls.isNotEmpty() }
        val client = shadowOf(webView).webViewClient
        // A blocked host gets a non-null, empty text/plain response (read returns -1), while the
        // local page gets null and loads normally.
        val blocked = client.shouldInterceptRequest(webView, request("https://pagead2.googlesyndication.com/show_ads.js"))!!
        assertEquals("text/plain", blocked.mimeType)
        assertEquals(-1, blocked.data.read())
        assertNull(client.shouldInterceptRequest(webView, request(link("/page.html"))))

        // These cases expect a listed domain to match only on whole labels: a longer name ending
        // in the same letters, a bare top-level label and an empty host are not ads.
        assertTrue(AdBlocker.isAds("doubleclick.net"))
        assertFalse(AdBlocker.isAds("notdoubleclick.net"))
        assertFalse(AdBlocker.isAds("net"))
        assertFalse(AdBlocker.isAds(""))
    }

    @Test
    fun scriptResultBecomesTheQualitySheet() {
        val browser = open(link("/page.html"))
        detectByScript(browser, "720P", "best", "1080P")
        // A null type from the page must not change the sheet built from the results already
        // received.
        bridge(browser).setParseBtnType(null, null, null)   // a page script that leaves out the type
        val sheet = openSheet(browser)
        val items = (sheet.binding.list.adapter as DownloadDialogAdapter).mDatas
        // The expected order puts "best" first, then 1080 above 720, with the P suffix dropped;
        // the 480P webm entry added by detectByScript does not appear.
        assertEquals(listOf("best", "1080", "720"), items.map { it.format.format_note })
        assertEquals(listOf(true, false, false), items.map { it.isSelected })
        assertEquals("Cats", sheet.binding.videoTitle.text.toString())

        // Position 1 holds the 1080 entry; clicking it moves the single selection there.
        val holder = sheet.binding.list.findViewHolderForAdapterPosition(1)!!
        holder.itemView.performClick()
        assertEquals("1080", sheet.currentSelected!!.format.format_note)
        assertEquals(listOf(false, true, false), items.map { it.isSelected })

        // an entry of the page's result downloaded from the sheet, then asked for again once saved
        val entry = DataList(name = "Cats.mp4", quality = "720", mediaUrlList = arrayListOf(link("/videos/clip_720P.mp4")))
        // The first request succeeds. Writing Cats_720.mp4 (name plus quality) into
        // Download/VideoDownloader then makes the same entry report AlreadyDownloaded.
        assertTrue(sheet.download(entry) is DownloadRequestEvent.Success)
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader/Cats_720.mp4")
            .apply { parentFile!!.mkdirs() }.writeText("video")
        assertEquals(DownloadRequestEvent.AlreadyDownloaded, sheet.download(entry))
    }

    @Test
    fun youtubedlFallbackTurnsAPageIntoDownloadItems() {
        val page = link("/page.html")
        val browser = open(page)
        // With no script result, the fallback reads the page itself. Its title gives "Cats", the
        // source label 720p gives format 720, and the item's url is the page.
        bridge(browser).finishCommonDetect()
        waitFor("the detected video") { browser.binding.downloadAction.isVisible }
        val item = browser.downloadLinks.single()
        assertEquals("Cats", item.title)
        assertEquals("720", item.format.format_note)
        assertEquals(page, item.url)
    }

    @Test
    fun detectionWithoutAVideo() {
        // For this path, detection ends with the disabled button and a warning dialog. A server
        // request count of 0 shows nothing was fetched.
        val youtube = open(link("/youtube/watch"))
        bridge(youtube).finishCommonDetect()
        settle()
        assertTrue(youtube.binding.disableDownloadAction.isShown)
        youtube.binding.disableDownloadAction.performClick()
        val warning = ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)
        assertEquals(app.getString(R.string.youtube_warning_title), warning.text.toString())
        assertEquals(0, server.requestCount)

        // /missing answers 404, so the fallback finds no video: a toast asks to detect again and
        // downloadLinks stays empty.
        val missing = open(link("/missing"))
        bridge(missing).finishCommonDetect()
        waitFor("the hint to detect again") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.try_redetect), ShadowToast.getTextOfLatestToast())
        assertTrue(missing.binding.disableDownloadAction.isShown)
        assertTrue(missing.downloadLinks.isEmpty())
    }

    @Test
    fun downloadFromTheSheetSavesTheVideoInThePickedFolder() {
        // Registers PickedFolder under the authority of the tree uri returned from the picker
        // below.
        Robolectric.setupContentProvider(PickedFolder::class.java, "com.android.externalstorage.documents")
        // Slows the body to about 400 ms so the progress notification can be seen before the work
        // finishes.
        bytesPer100ms = 16 * 1024
        val browser = open(link("/page.html"))
        detectByScript(browser, "720P")
        openSheet(browser).binding.downloadAction.performClick()
        waitFor("the folder question") { browser.supportFragmentManager.findFragmentByTag("ConfirmDialogDialog") != null }
        (browser.supportFragmentManager.findFragmentByTag("ConfirmDialogDialog") as ConfirmDialogDialog).binding.saveAction.performClick()
        // The folder question's save action starts a tree picker; the test answers it with the
        // Download/VideoDownloader tree.
        val picker = shadowOf(browser).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.action)
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FVideoDownloader")
        shadowOf(browser).receiveResult(picker, Activity.RESULT_OK, Intent().setData(tree))

        waitFor("the progress notification") { notifications().isNotEmpty() }
        waitFor("the finished work") { works().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
        // The bytes arrive through PickedFolder as Cats.mp4, and the progress notification is
        // removed once the work succeeds.
        assertArrayEquals(video, File(saveDir, "Cats.mp4").readBytes())
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun cancellingFromTheNotificationStopsTheDownload() {
        // At 1024 bytes per 100 ms the 64 KiB body needs about 6.4 s, so the work is still running
        // when cancel is sent.
        bytesPer100ms = 1024
        val browser = open(link("/page.html"))
        detectByScript(browser, "720P")
        // Queues the detected links straight through the view model, skipping the sheet and the
        // folder question.
        ViewModelProvider(browser)[DownloadViewModel::class.java].queueDownloads(browser.downloadLinks)
        waitFor("the progress notification") { notifications().isNotEmpty() }
        // The progress notification carries one action, and sending its PendingIntent requests the
        // cancel.
        notifications().single().actions.single().actionIntent.send()

        // youtubedl stops first, so the work may end as failed before WorkManager marks it cancelled
        waitFor("the stopped work") { works().single().state.isFinished }
        assertTrue(works().single().state != WorkInfo.State.SUCCEEDED)
        waitFor("the notification to go") { notifications().isEmpty() }
        // About 2 s of looper time and 1 s of real time, so a late progress update would have time
        // to post the notification again.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        assertTrue(notifications().isEmpty())
        // list() gives null when the folder was never created, so isNullOrEmpty covers both no
        // folder and an empty one.
        assertTrue(saveDir.list().isNullOrEmpty())
    }
}
