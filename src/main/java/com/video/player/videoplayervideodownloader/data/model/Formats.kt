package com.video.player.videoplayervideodownloader.data.model

/** The files found behind a shared link: their URLs with a quality and size label each. */
data class Formats(
    var isMultipleFile: Boolean = false,
    var mainFileURLs: List<String> = emptyList(),
    var qualities: List<String> = emptyList(),
    var videoSizeInString: List<String> = emptyList()
)
