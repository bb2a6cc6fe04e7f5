package com.video.player.videoplayervideodownloader.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One downloadable format of a video; stored as JSON (Converters) and passed in bundles. */
@Parcelize
data class Format(
    var format_id: String = "",
    var container: String = "",
    var vcodec: String = "",
    var acodec: String = "",
    var url: String = "",
    var filesize: Long = 0,
    var format_note: String = ""
) : Parcelable
