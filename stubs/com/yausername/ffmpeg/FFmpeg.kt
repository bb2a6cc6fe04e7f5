// Stand-in for youtubedl-android's FFmpeg module: the stand-in YoutubeDL never merges or converts, so init has nothing to unpack.
package com.yausername.ffmpeg

import android.content.Context

object FFmpeg {
    @JvmStatic
    fun getInstance() = this

    fun init(appContext: Context) {}
}
