package com.zennenor.vidsnapkit.dataholders

/** The videos of one post, in the qualities found on its page. */
class Formats(val title: String, val videoData: List<VideoData>)

/** [size] is the length in bytes, or -1 when the server does not tell it. */
class VideoData(val url: String, val quality: String, val size: Long)
