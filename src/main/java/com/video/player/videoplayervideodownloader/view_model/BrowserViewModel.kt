/*
 * Keeps browser screen state across configuration changes. It holds the video-detection state as a
 * StateFlow that starts at None, and the last visited link, which only submitVisitedLink can set.
 */
package com.video.player.videoplayervideodownloader.view_model

import androidx.lifecycle.ViewModel
import com.video.player.videoplayervideodownloader.ui.browser.VideoDetectingState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BrowserViewModel : ViewModel() {
    private val _videoDetectState = MutableStateFlow<VideoDetectingState>(VideoDetectingState.None)
    val videoDetectState: StateFlow<VideoDetectingState> = _videoDetectState

    var visitedLink: String? = null
        private set

    fun updateDetectVideoState(state: VideoDetectingState) {
        _videoDetectState.value = state
    }

    fun submitVisitedLink(url: String) {
        visitedLink = url
    }
}
