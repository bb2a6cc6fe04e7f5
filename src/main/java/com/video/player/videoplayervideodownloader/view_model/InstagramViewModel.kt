/*
 * callDownload works on the IO dispatcher and reports through downloadEvent: Loading first, then
 * one outcome event. The channel is unlimited, so sends never wait and events stay buffered until
 * they are collected, and receiveAsFlow gives each event to only one collector. Login state lives
 * in preferences under the companion keys; logOut clears the cookies and the flag.
 */
package com.video.player.videoplayervideodownloader.view_model

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.video.player.videoplayervideodownloader.VideoPlayerDownloaderApplication
import com.video.player.videoplayervideodownloader.di.AppModule
import com.video.player.videoplayervideodownloader.framework.events.common.DownloadRequestEvent
import com.video.player.videoplayervideodownloader.utils.view.base.BaseViewModel
import com.zennenor.vidsnapkit.ProgressCallback
import com.zennenor.vidsnapkit.VideoAnalyzer
import com.zennenor.vidsnapkit.dataholders.Error
import com.zennenor.vidsnapkit.dataholders.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** Instagram: analyses a post with the login's cookies and downloads its first video. */
class InstagramViewModel : BaseViewModel() {
    /**
     * Made on first use; the !! throws if the application reference is empty by then.
     */
    private val preferences by lazy { AppModule.providesPrefManager(VideoPlayerDownloaderApplication.instance.get()!!) }
    private val analyzer = VideoAnalyzer(AppModule.providesOkHttpClientBuilderWithoutInterceptor())
    private val events = Channel<DownloadRequestEvent>(Channel.UNLIMITED)
    val downloadEvent: Flow<DownloadRequestEvent> = events.receiveAsFlow()

    fun callDownload(context: Context, url: String, checkDownloadAgain: Boolean) {
        val app = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            events.send(DownloadRequestEvent.Loading)
            // Filled in by the progress callback. It is read right after analyze returns, so if no
            // result has arrived by then, the else branch sends an empty Error.
            var outcome: Result? = null
            analyzer.analyze(url, preferences.getString(COOKIES), ProgressCallback { outcome = it })
            // On success, only the first video URL of the first format is requested, saved under
            // FOLDER.
            events.send(
                when (val found = outcome) {
                    is Result.Success -> requestDownload(app, found.formats.first().videoData.first().url, FOLDER, checkDownloadAgain)
                    is Result.Failed -> when (found.error) {
                        // Login and cookie failures become LoginRequired, apart from other
                        // failures, which send their message or an empty one.
                        Error.LoginInRequired, Error.InvalidCookies -> DownloadRequestEvent.LoginRequired
                        else -> DownloadRequestEvent.Error(found.error.message ?: "")
                    }
                    else -> DownloadRequestEvent.Error("")
                }
            )
        }
    }

    fun isLoggedIn() = preferences.getBoolean(IS_LOGGED_IN)

    fun logOut() {
        // The cookies are cleared by storing null, and isLoggedIn then reads false.
        preferences.putString(COOKIES, null)
        preferences.putBoolean(IS_LOGGED_IN, false)
    }

    companion object {
        const val COOKIES = "ig_cookies"
        const val IS_LOGGED_IN = "is_ig_logged_in"
        const val FOLDER = "VideoDownloader/Instagram/"
    }
}
