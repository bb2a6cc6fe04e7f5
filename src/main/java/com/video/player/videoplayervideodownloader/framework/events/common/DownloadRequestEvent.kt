/*
 * States a download request can report: in progress, started with an id, failed with a message, or
 * file already present. It can also report that a login is needed, either plain or carrying login
 * details.
 */
package com.video.player.videoplayervideodownloader.framework.events.common

import com.video.player.videoplayervideodownloader.framework.utils.LoginDetailsProvider

sealed class DownloadRequestEvent {
    object Loading : DownloadRequestEvent()
    class Success(val downloadId: Long) : DownloadRequestEvent()
    class Error(val errorMessage: String) : DownloadRequestEvent()
    object AlreadyDownloaded : DownloadRequestEvent()
    object LoginRequired : DownloadRequestEvent()
    class FacebookLoginRequired(val details: LoginDetailsProvider) : DownloadRequestEvent()
}
