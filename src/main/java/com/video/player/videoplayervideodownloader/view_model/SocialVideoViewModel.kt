/*
 * Turns a pasted post link into a list of downloadable videos and starts the download of one.
 * onClickAnalysis and onClickAnalysisWithCookies run VideoAnalyzer on an IO coroutine, and each
 * report it gives is posted to the main thread into resultLiveData. A caller then fills ktFormats,
 * which formats flattens for display. Login requests and download outcomes go out through
 * downloadEvent. The cookies and the login flag live in the preferences that logOut clears.
 */
package com.video.player.videoplayervideodownloader.view_model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.video.player.videoplayervideodownloader.VideoPlayerDownloaderApplication
import com.video.player.videoplayervideodownloader.data.model.Formats
import com.video.player.videoplayervideodownloader.di.AppModule
import com.video.player.videoplayervideodownloader.framework.events.common.DownloadRequestEvent
import com.video.player.videoplayervideodownloader.framework.extensions.getFileName
import com.video.player.videoplayervideodownloader.framework.utils.LoginDetailsProvider
import com.video.player.videoplayervideodownloader.framework.utils.Utils
import com.video.player.videoplayervideodownloader.utils.view.base.BaseViewModel
import com.zennenor.vidsnapkit.ProgressCallback
import com.zennenor.vidsnapkit.VideoAnalyzer
import com.zennenor.vidsnapkit.dataholders.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.Locale

/** Facebook: analyses a post's link, keeps what it found and downloads the chosen video. */
class SocialVideoViewModel : BaseViewModel() {
    private val preferences by lazy { AppModule.providesPrefManager(VideoPlayerDownloaderApplication.instance.get()!!) }
    private val analyzer = VideoAnalyzer(AppModule.providesOkHttpClientBuilderWithoutInterceptor())
    /**
     * LiveData.value may only be set on the main thread, so every analyzer report is posted
     * through this handler; posts run in order, so Start, End and the final result arrive as they
     * were sent.
     */
    private val main = Handler(Looper.getMainLooper())
    private val result = MutableLiveData<Result?>()
    val resultLiveData: LiveData<Result?> = result
    /**
     * With UNLIMITED capacity, trySend never runs out of room; receiveAsFlow hands each event to
     * just one collector, so an event is not replayed to a second one.
     */
    private val events = Channel<DownloadRequestEvent>(Channel.UNLIMITED)
    val downloadEvent: Flow<DownloadRequestEvent> = events.receiveAsFlow()

    /**
     * Not filled in this class: a caller sets it, and formats reads it again on each access.
     */
    var ktFormats: List<com.zennenor.vidsnapkit.dataholders.Formats> = emptyList()

    /** Every video of [ktFormats] in one list, with its quality and size text at the same index. */
    val formats: Formats
        get() {
            val videos = ktFormats.flatMap { it.videoData }
            // Example: two Formats holding one and two videos give a flag of true and
            // three-element lists, with each size passed through sizeText.
            return Formats(ktFormats.size > 1, videos.map { it.url }, videos.map { it.quality }, videos.map { sizeText(it.size) })
        }

    /** Starts the analysis without cookies; null when [link] is no web link. */
    fun onClickAnalysis(link: String?): Job? {
        // find() accepts a text that only contains a web address somewhere in it; the link is
        // passed on untrimmed because VideoAnalyzer trims it itself.
        if (link.isNullOrBlank() || !Patterns.WEB_URL.matcher(link.trim()).find()) return null
        return analyse(link, null)
    }

    /** Analyses again with the login's cookies, or asks for a login when there is none. */
    fun onClickAnalysisWithCookies(link: String, context: Context) {
        if (isLoggedIn()) {
            // The stored cookie string may be null, and then the page is fetched without a Cookie
            // header.
            analyse(link, preferences.getString(COOKIES))
        } else {
            // Without a login no analysis starts; the event carries the login page and the pages
            // that count as a finished login.
            events.trySend(DownloadRequestEvent.FacebookLoginRequired(LoginDetailsProvider(LOGIN_URL, LOGIN_DONE_URLS)))
        }
    }

    private fun analyse(link: String, cookies: String?) = viewModelScope.launch(Dispatchers.IO) {
        // analyze blocks this IO thread until the page and every size check are done, and it calls
        // the callback on this same thread, hence the post.
        analyzer.analyze(link, cookies, ProgressCallback { main.post { result.value = it } })
    }

    fun startDownload(context: Context, url: String, checkAgain: Boolean) {
        // Only the application context is captured, so the coroutine keeps no Activity alive while
        // the download is requested.
        val app = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            // The file check and the hand-off run on IO; send does not suspend on the unlimited
            // channel.
            events.send(requestDownload(app, url, FOLDER, checkAgain))
        }
    }

    fun isLoggedIn() = preferences.getBoolean(IS_LOGGED_IN)

    fun logOut() {
        // Clearing the cookies together with the flag makes the next onClickAnalysisWithCookies
        // ask for a login again.
        preferences.putString(COOKIES, null)
        preferences.putBoolean(IS_LOGGED_IN, false)
    }

    companion object {
        const val COOKIES = "fb_cookies"
        const val IS_LOGGED_IN = "is_fb_logged_in"
        const val FOLDER = "VideoDownloader/Facebook/"
        const val LOGIN_URL = "https://m.facebook.com/login/"
        val LOGIN_DONE_URLS = arrayOf("https://m.facebook.com/", "https://m.facebook.com/home.php")
    }
}

/** Hands [url] to the system downloader under Download[folder], unless the file is there and [checkAgain]. */
fun requestDownload(context: Context, url: String, folder: String, checkAgain: Boolean): DownloadRequestEvent = try {
    // A name without a dot gets .mp4: clip becomes clip.mp4, while clip.webm stays as it is.
    val name = url.getFileName("video", url).let { if ('.' in it) it else "$it.mp4" }
    // With checkAgain false the existing-file check is skipped and the download always starts.
    if (checkAgain && Utils.checkFileExistsBeforeDownload(context, folder, name)) {
        DownloadRequestEvent.AlreadyDownloaded
    } else {
        DownloadRequestEvent.Success(Utils.startDownload(url, folder, context, name))
    }
} catch (e: Exception) {
    // Any exception, from naming the file or from the hand-off, becomes an Error event with the
    // exception's message, or its text when it has none.
    DownloadRequestEvent.Error(e.message ?: e.toString())
}

/**
 * Any negative size, such as -1 for unknown, shows as empty text. Below 1 MiB the size is in whole
 * KB, rounded down, so 500000 bytes gives 488 KB and 0 gives 0 KB. From 1048576 bytes up it is in
 * MB with one decimal, and Locale.US keeps a dot as the separator, so 5242880 gives 5.0 MB.
 */
private fun sizeText(size: Long) = when {
    size < 0 -> ""
    size < 1024 * 1024 -> "${size / 1024} KB"
    else -> String.format(Locale.US, "%.1f MB", size / 1048576.0)
}
