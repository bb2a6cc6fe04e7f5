package com.video.player.videoplayervideodownloader.utils

import android.content.Context
import com.google.gson.Gson
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.DownloadItem
import com.video.player.videoplayervideodownloader.data.model.Format
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import com.yausername.youtubedl_android.mapper.VideoInfo

/** Reads the videos of a link through youtubedl; blocking, so it is called off the main thread. */
class InfoUtil(private val context: Context) {

    /** Null when the process was stopped; an item with id -1 when the link could not be read. */
    fun getFromYTDL(videoURL: String, processId: String?): DownloadItem? {
        val info = try {
            val request = YoutubeDLRequest(videoURL).addOption("--dump-single-json")
            Gson().fromJson(YoutubeDL.getInstance().execute(request, processId).out, VideoInfo::class.java)
        } catch (e: YoutubeDL.CanceledException) {
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return item(videoURL, "", Format()).apply { id = -1L }
        }
        val formats = info.formats.mapTo(ArrayList()) {
            Format(it.formatId, it.ext, "", "", it.url, it.fileSize, formatNote(it.formatNote))
        }
        return item(videoURL, info.title.orEmpty(), formats.firstOrNull() ?: Format()).apply { allFormats = formats }
    }

    private fun item(url: String, title: String, format: Format) = DownloadItem(
        0, url, title, "", "", format, "", context.getString(R.string.video_path), "", "", "", false, "", 0
    )

    /** The height of a note such as "720", "720p" or "1080p60"; any other note is the best the link has. */
    private fun formatNote(note: String?): String =
        note?.let { Regex("^(\\d+)p?").find(it.lowercase())?.groupValues?.get(1) } ?: "best"
}
