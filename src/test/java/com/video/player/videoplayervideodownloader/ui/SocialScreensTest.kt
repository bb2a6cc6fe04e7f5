/*
 * Drives the Facebook and Instagram download screens in Robolectric against a MockWebServer. The
 * server's dispatcher answers by path and cookie with post pages, login redirects, 404s and HEAD
 * sizes. Each test opens an activity and finds the fragment on screen. It then types or pastes a
 * link, clicks, and waits for the resulting dialog, toast or DownloadManager request. Because
 * those results arrive asynchronously, waitFor polls while idling the main looper. Downloads are
 * checked through the requests the DownloadManager shadow recorded. The saved-videos list reads
 * FakeMediaStore, a provider registered under the MediaStore authority.
 */
package com.video.player.videoplayervideodownloader.ui

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.CookieManager
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.di.AppModule
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.dialog.NoticeDialog
import com.video.player.videoplayervideodownloader.ui.dialog.PropertyDialog
import com.video.player.videoplayervideodownloader.ui.facebook.FacebookActivity
import com.video.player.videoplayervideodownloader.ui.facebook.dialog_video_detected.VideoDetectedAdapter
import com.video.player.videoplayervideodownloader.ui.facebook.dialog_video_detected.VideoDetectedDialog
import com.video.player.videoplayervideodownloader.ui.facebook.ui.InputVideoFacebookFragment
import com.video.player.videoplayervideodownloader.ui.file_setting.FileSettingDialogFragment
import com.video.player.videoplayervideodownloader.ui.instagram.InstagramActivity
import com.video.player.videoplayervideodownloader.ui.instagram.how_to_use.HowToUseActivity
import com.video.player.videoplayervideodownloader.ui.instagram.login_required.LoginRequiredFragment
import com.video.player.videoplayervideodownloader.ui.instagram.ui.DownloadVideoFragment
import com.video.player.videoplayervideodownloader.ui.instagram.ui.InputVideoFragment
import com.video.player.videoplayervideodownloader.ui.login.FacebookLoginActivity
import com.video.player.videoplayervideodownloader.ui.login.LoginActivity
import com.video.player.videoplayervideodownloader.ui.rename.RenameDialog
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.view_model.SocialVideoViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The Instagram and Facebook screens, with a local server standing in for the sites. */
@RunWith(RobolectricTestRunner::class)
class SocialScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One server per test instance. Every link points at its port, and stopServer shuts it down
     * after the test.
     */
    private val server = MockWebServer()
    /**
     * Getters rather than stored values, so each use reads the current Downloads folder and the
     * current DownloadManager shadow.
     */
    private val downloads get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    private val downloadManager get() = shadowOf(app.getSystemService(DownloadManager::class.java))

    @Before
    fun setUp() {
        // Storage, video and notification permissions are granted before any screen opens, so no
        // screen finds them missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS)
        AppPreferences.showRatingMore = false
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val cookie = request.getHeader("Cookie").orEmpty()
                val path = request.path!!
                return when {
                    // HEAD requests get a Content-Length of 2097152 for paths containing hd and
                    // 524288 otherwise. The quality dialog shows these as 2.0 MB and 512 KB.
                    request.method == "HEAD" -> MockResponse().setHeader("Content-Length", if ("hd" in path) "2097152" else "524288")
                    // && binds tighter than ||, so the cookie check applies only to the private
                    // path. Without xs= in the cookie, that path falls through to the login
                    // redirect below.
                    path == "/facebook/video/1" || path == "/facebook/private" && "xs=" in cookie ->
                        page("""{"sd_src":"/v/sd.mp4","hd_src":"/v/hd.mp4"}""")
                    // The same rule holds for Instagram: the private post is served only when the
                    // cookie holds sessionid=.
                    path == "/instagram/p/1" || path == "/instagram/p/private" && "sessionid=" in cookie ->
                        page("""<meta property="og:video" content="/v/ig.mp4">""")
                    path == "/facebook/text" -> page("no video here")
                    // Private paths without their cookie, and every expired path, redirect to
                    // /login/. That page holds a password field, which the screens answer with the
                    // login dialog, or with the invalid-cookie toast when cookies were already
                    // stored.
                    path.endsWith("private") || path.endsWith("expired") -> MockResponse().setResponseCode(302).setHeader("Location", "/login/")
                    path == "/login/" -> page("""<input type="password">""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
    }

    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    @After fun stopServer() = server.shutdown()

    /**
     * Wraps the body in a small HTML page with a title.
     */
    private fun page(body: String) = MockResponse().setBody("<html><head><title>post</title></head><body>$body</body></html>")

    /**
     * Reading port starts the server on first use, so links can be built before any request.
     */
    private fun link(path: String) = "http://127.0.0.1:${server.port}$path"

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 10 ms for up to 10 seconds, idling the main looper between polls so results
     * posted from other threads get delivered. It fails with "timed out" past the limit.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            idle()
        }
    }

    /**
     * First lets a second of main-looper time pass, so timers started by earlier clicks have run
     * out. It then clicks, requires the view to have handled the click, and runs 100 ms more for
     * work the click posted.
     */
    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Lays the list out at 720 by 1280 so the view holders exist, then returns the item view at
     * that adapter position. It throws if that row was not laid out.
     */
    private fun RecyclerView.row(index: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1280)
        return findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun clip(text: String) =
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("link", text))

    private fun <A : FragmentActivity> open(cls: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /**
     * Returns the first fragment of the type that is on screen. Any plain fragment counts, but a
     * DialogFragment counts only while its dialog is showing, so a dismissed dialog still in the
     * manager is ignored.
     */
    private inline fun <reified F : Fragment> FragmentManager.shown(): F? =
        fragments.filterIsInstance<F>().firstOrNull { it !is DialogFragment || it.dialog?.isShowing == true }

    private inline fun <reified F : Fragment> FragmentManager.waitShown(): F {
        waitFor { shown<F>() != null }
        return shown<F>()!!
    }

    /**
     * Lists each recorded download, in request order, as its source URL paired with its
     * destination path relative to the Downloads folder.
     */
    private fun requestedFiles() = (0L until downloadManager.requestCount).map {
        val request = shadowOf(downloadManager.getRequest(it))
        request.uri.toString() to request.destination.path!!.substringAfter(downloads.path)
    }

    /**
     * With an empty clipboard, pasting opens the how-to guide, and a clip without a link shows a
     * warning. A clip holding a link opens the quality dialog. Picking the SD row starts one
     * download into VideoDownloader/Facebook and clears the input.
     */
    @Test
    fun facebookLinkIsAnalysedAndTheChosenQualityDownloaded() {
        val input = open(FacebookActivity::class.java).supportFragmentManager.shown<InputVideoFacebookFragment>()!!

        click(input.binding.pasteAction)
        val howTo = shadowOf(app).nextStartedActivity
        assertEquals(HowToUseActivity::class.java.name, howTo.component!!.className)
        assertEquals(SocialType.FACEBOOK, howTo.getSerializableExtra(HowToUseActivity.ARG_SOCIAL_TYPE))

        clip("a text without a link")
        click(input.binding.pasteAction)
        assertEquals(app.getString(R.string.text_warning_add_link), ShadowToast.getTextOfLatestToast())

        clip(link("/facebook/video/1"))
        click(input.binding.pasteAction)
        val qualities = input.childFragmentManager.waitShown<VideoDetectedDialog>()
        // Rows are HD then SD, so row 1 picked below is SD.
        assertEquals(listOf("HD" to "2.0 MB", "SD" to "512 KB"), (qualities.binding.recyclerView.adapter as VideoDetectedAdapter).mDatas)

        click(qualities.binding.recyclerView.row(1))
        waitFor { downloadManager.requestCount == 1 }
        // The relative sd_src is resolved against the server, and the saved file keeps the URL's
        // file name.
        assertEquals(listOf(link("/v/sd.mp4") to "/VideoDownloader/Facebook/sd.mp4"), requestedFiles())
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.text_downloading) }
        assertEquals("", input.binding.inputLink.text.toString())
    }

    /**
     * A file of the same name already in VideoDownloader/Instagram makes the screen ask first.
     * Nothing is requested until the user confirms, and then the download targets that same path.
     */
    @Test
    fun instagramAsksBeforeDownloadingAnAlreadySavedVideoAgain() {
        File(downloads, "VideoDownloader/Instagram/ig.mp4").apply { parentFile!!.mkdirs() }.writeText("video")
        // newInstance builds the intent for InstagramActivity; only its target class is checked
        // here.
        assertEquals(InstagramActivity::class.java.name, InstagramActivity.newInstance(app, "Instagram").component!!.className)
        val input = open(InstagramActivity::class.java).supportFragmentManager.shown<InputVideoFragment>()!!

        input.binding.inputLink.setText(link("/instagram/p/1"))
        click(input.binding.downloadAction)
        val confirm = input.childFragmentManager.waitShown<ConfirmDialogDialog>()
        assertEquals(app.getString(R.string.text_download_again), confirm.binding.decsTextView.text.toString())
        assertEquals(0, downloadManager.requestCount)

        click(confirm.binding.saveAction)
        waitFor { downloadManager.requestCount == 1 }
        assertEquals(listOf(link("/v/ig.mp4") to "/VideoDownloader/Instagram/ig.mp4"), requestedFiles())
    }

    /**
     * For each site the private post first redirects to login, so the login dialog appears. Its
     * button starts the login activity for a result. Setting cookies and firing onPageFinished
     * completes the login, and a retry then gets the post.
     */
    @Test
    fun aPostThatNeedsLoginOpensTheLoginDialogAndTheLoginScreen() {
        val facebook = open(FacebookActivity::class.java)
        val fbInput = facebook.supportFragmentManager.shown<InputVideoFacebookFragment>()!!
        fbInput.binding.inputLink.setText(link("/facebook/private"))
        click(fbInput.binding.downloadAction)
        click(fbInput.childFragmentManager.waitShown<LoginRequiredFragment>().binding.loginAction)
        val fbLogin = shadowOf(facebook).nextStartedActivityForResult
        assertEquals(FacebookLoginActivity::class.java.name, fbLogin.intent.component!!.className)

        val fbLoginScreen = open(FacebookLoginActivity::class.java, fbLogin.intent)
        val done = "https://m.facebook.com/home.php"
        // Both c_user and xs are set on the page the login reaches. onPageFinished at that URL
        // makes the screen finish with RESULT_OK.
        CookieManager.getInstance().setCookie(done, "c_user=7")
        CookieManager.getInstance().setCookie(done, "xs=8")
        fbLoginScreen.binding.webView.let { shadowOf(it).webViewClient.onPageFinished(it, done) }
        assertTrue(fbLoginScreen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(fbLoginScreen).resultCode)

        click(fbInput.binding.downloadAction)
        fbInput.childFragmentManager.waitShown<VideoDetectedDialog>()
        // takeRequestsWithCookie drains every recorded request. One of them carried the new xs
        // cookie, which is why the private page was served on the retry.
        assertTrue(server.takeRequestsWithCookie().any { "xs=8" in it })

        val instagram = open(InstagramActivity::class.java)
        val igInput = instagram.supportFragmentManager.shown<InputVideoFragment>()!!
        igInput.binding.inputLink.setText(link("/instagram/p/private"))
        click(igInput.binding.downloadAction)
        click(igInput.childFragmentManager.waitShown<LoginRequiredFragment>().binding.loginAction)
        val igLogin = shadowOf(instagram).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, igLogin.intent.component!!.className)

        val igLoginScreen = open(LoginActivity::class.java, igLogin.intent)
        // Instagram needs only the sessionid cookie on its login URL.
        CookieManager.getInstance().setCookie(LoginActivity.LOGIN_URL, "sessionid=s1")
        igLoginScreen.binding.webView.let { shadowOf(it).webViewClient.onPageFinished(it, LoginActivity.LOGIN_URL) }
        assertEquals(Activity.RESULT_OK, shadowOf(igLoginScreen).resultCode)
        click(igInput.binding.downloadAction)
        // The retried Instagram post leads straight to one download request.
        waitFor { downloadManager.requestCount == 1 }
    }

    /**
     * Three failed analyses are checked. A page without a video shows a notice dialog. A login
     * redirect while stored cookies claim a login shows the invalid-cookie toast. A 404 shows a
     * not-found toast. None of them requests a download.
     */
    @Test
    fun failedAnalysesTellTheUserWhy() {
        val input = open(FacebookActivity::class.java).supportFragmentManager.shown<InputVideoFacebookFragment>()!!
        input.binding.inputLink.setText(link("/facebook/text"))
        click(input.binding.downloadAction)
        assertEquals("No video was found in this post", input.childFragmentManager.waitShown<NoticeDialog>().binding.decsTextView.text.toString())

        // Stores a logged-in flag and stale cookies under the keys SocialVideoViewModel uses.
        AppModule.providesPrefManager(app).apply {
            putBoolean(SocialVideoViewModel.IS_LOGGED_IN, true)
            putString(SocialVideoViewModel.COOKIES, "c_user=1; xs=old")
        }
        input.binding.inputLink.setText(link("/facebook/expired"))
        click(input.binding.downloadAction)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.text_invalid_cookie) }

        val igInput = open(InstagramActivity::class.java).supportFragmentManager.shown<InputVideoFragment>()!!
        // /instagram/p/gone matches no dispatcher branch, so the server answers 404.
        igInput.binding.inputLink.setText(link("/instagram/p/gone"))
        click(igInput.binding.downloadAction)
        waitFor { ShadowToast.getTextOfLatestToast() == "This post was not found" }
        assertEquals(0, downloadManager.requestCount)
    }

    /**
     * Takes requests with a zero timeout until none is left, keeping the Cookie header of those
     * that had one.
     */
    private fun MockWebServer.takeRequestsWithCookie() =
        generateSequence { takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) }.mapNotNull { it.getHeader("Cookie") }.toList()

    /**
     * Calls through the OkHttp client AppModule builds with its interceptor. The plain HTML body
     * must still reach the caller with the page text in it.
     */
    @Test
    fun theApiClientHandsOnABodyThatIsNoJsonObject() {
        val client = AppModule.providesOkHttpClientBuilder(AppModule.providesInterceptor())
        val body = client.newCall(Request.Builder().url(link("/facebook/text")).build()).execute().body!!.string()
        assertTrue("no video here" in body)
    }

    /**
     * After a login through LoginActivity, the Instagram input hides its login layout. Choosing
     * logout and confirming shows the layout again, and the view model reports logged out.
     */
    @Test
    fun logOutSwitchesBackToTheLoggedOutMenu() {
        val login = open(LoginActivity::class.java)
        CookieManager.getInstance().setCookie(LoginActivity.LOGIN_URL, "sessionid=s1")
        // onPageFinished at the login URL, with a sessionid cookie present, completes the login.
        login.binding.webView.let { shadowOf(it).webViewClient.onPageFinished(it, LoginActivity.LOGIN_URL) }
        val instagram = open(InstagramActivity::class.java)
        val input = instagram.supportFragmentManager.shown<InputVideoFragment>()!!
        assertEquals(View.GONE, input.binding.loginLayout.visibility)

        shadowOf(instagram).clickMenuItem(R.id.action_logout)
        click(input.childFragmentManager.waitShown<ConfirmDialogDialog>().binding.saveAction)
        assertEquals(View.VISIBLE, input.binding.loginLayout.visibility)
        assertFalse(input.instagramViewModel.isLoggedIn())
    }

    /**
     * Clicking download with no link opens the guide. Three clicks on next reach page 3, where the
     * button reads got it. Back returns to page 2, and two more clicks reach the end and finish
     * the activity.
     */
    @Test
    fun howToUsePagesThroughItsSteps() {
        val input = open(InstagramActivity::class.java).supportFragmentManager.shown<InputVideoFragment>()!!
        click(input.binding.downloadAction)
        val guide = open(HowToUseActivity::class.java, shadowOf(app).nextStartedActivity)
        val next = guide.binding.nextAction
        // The back button is hidden on the first page.
        assertEquals(View.GONE, guide.binding.backAction.visibility)
        repeat(3) {
            assertEquals(app.getString(R.string.text_next), next.text.toString())
            click(next)
        }
        assertEquals(3, guide.binding.viewPager.currentItem)
        assertEquals(app.getString(R.string.text_got_it), next.text.toString())
        click(guide.binding.backAction)
        assertEquals(2, guide.binding.viewPager.currentItem)
        click(next)
        click(next)
        assertTrue(guide.isFinishing)
    }

    /** MediaStore as the saved-videos list reads it: the given files, as rows 1, 2, ... */
    class FakeMediaStore : ContentProvider() {
        /**
         * Tests add files after the provider is registered. A file's row id is its list position
         * plus one.
         */
        val files = mutableListOf<File>()
        /**
         * Last DISPLAY_NAME written through update, read by the rename check.
         */
        var renamedTo: String? = null
        override fun onCreate() = true
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        /**
         * A query whose last segment is media returns every file still on disk; a query ending in
         * a number returns only that row. Without a projection only DATA is returned, and any
         * other requested column is 0.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection ?: arrayOf(MediaStore.MediaColumns.DATA)).apply {
                files.forEachIndexed { i, file ->
                    if (file.exists() && uri.lastPathSegment in listOf("media", "${i + 1}")) addRow(columnNames.map {
                        when (it) {
                            MediaStore.MediaColumns._ID -> i + 1
                            MediaStore.MediaColumns.DISPLAY_NAME -> file.name
                            MediaStore.MediaColumns.DATA -> file.path
                            // Every row reports the Instagram download folder as its relative
                            // path.
                            MediaStore.MediaColumns.RELATIVE_PATH -> "Download/VideoDownloader/Instagram/"
                            MediaStore.MediaColumns.DURATION -> 65_000L
                            else -> 0
                        }
                    })
                }
            }
        /**
         * Counts each update as one changed row and remembers a new display name if one was sent.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
            values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)?.let { renamedTo = it }
            return 1
        }
        /**
         * Deletes the file behind the id in the URI and returns 0 if it was already gone.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) =
            if (files[uri.lastPathSegment!!.toInt() - 1].delete()) 1 else 0
        /**
         * Every provider call returns a Bundle holding an immutable PendingIntent under "result".
         * This is the intent that a MediaStore request made through call gets back, and the rename
         * step launches it.
         */
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply {
            putParcelable("result", PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
        }
    }

    /**
     * Registers FakeMediaStore with two Instagram files and opens the saved tab. Tapping a row
     * plays it. The row's sheet actions 0 to 3 are share, rename after the user's consent,
     * properties and delete.
     */
    @Test
    fun savedVideosAreListedWithPlayShareRenamePropertiesAndDelete() {
        // FileProvider keeps the storage roots of the first test that used it; this test's are other folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Registered under MediaStore.AUTHORITY, so the app's media store calls reach this
        // provider.
        val media = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        // Each file is written with its own name as content, so it exists on disk and query lists
        // it.
        media.files += listOf("first.mp4", "second.mp4").map { File(Environment.getExternalStorageDirectory(), "Download/VideoDownloader/Instagram/$it").apply { parentFile!!.mkdirs(); writeText(it) } }
        val instagram = open(InstagramActivity::class.java)
        click(instagram.binding.folderTab)
        val saved = instagram.supportFragmentManager.shown<DownloadVideoFragment>()!!
        // The list loads asynchronously, so both rows must be in before the checks.
        waitFor { saved.homeAdapter.itemCount == 2 }
        assertEquals(setOf("first", "second"), saved.homeAdapter.mDatas.map { it.name }.toSet())
        val list = saved.binding.homeRecyclerView

        click(list.row(0))
        assertEquals(PlayerActivity::class.java.name, shadowOf(instagram).nextStartedActivity.component!!.className)

        // Opens the first row's more menu, waits for the settings sheet, and clicks the action at
        // the given position in its list.
        fun sheet(action: Int) {
            click(list.row(0).findViewById(R.id.more))
            val sheet = saved.childFragmentManager.waitShown<FileSettingDialogFragment>()
            click(sheet.requireView().findViewById<RecyclerView>(R.id.list).row(action))
        }
        sheet(0)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shadowOf(instagram).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        sheet(2)
        saved.childFragmentManager.waitShown<PropertyDialog>().dismiss()
        sheet(1)
        // Rename first asks for write access through an IntentSender. Answering that request with
        // RESULT_OK lets the rename dialog open.
        val consent = shadowOf(instagram).lastIntentSenderRequest
        instagram.activityResultRegistry.dispatchResult(consent.requestCode, Activity.RESULT_OK, Intent())
        val rename = saved.childFragmentManager.waitShown<RenameDialog>()
        rename.binding.nameEditText.setText("renamed")
        click(rename.binding.saveAction)
        assertEquals("renamed", media.renamedTo)
        // The path is read before deleting, so the wait can watch that file disappear.
        val first = saved.homeAdapter.mDatas[0].path!!
        sheet(3)
        waitFor { !File(first).exists() }
        // The deleted path must also have been handed to the media scanner.
        assertTrue(first in ShadowMediaScannerConnection.getSavedPaths())
    }
}
