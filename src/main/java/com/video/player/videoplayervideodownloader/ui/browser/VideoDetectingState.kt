/*
 * A closed set of singleton states for browser video detection, so a when over them can cover
 * every case.
 */
package com.video.player.videoplayervideodownloader.ui.browser

sealed class VideoDetectingState {
    object None : VideoDetectingState()
    object ReadyDetectVideo : VideoDetectingState()
    object DetectingVideo : VideoDetectingState()
    object DetectedVideo : VideoDetectingState()
    object DetectedVideoEmpty : VideoDetectingState()
}
