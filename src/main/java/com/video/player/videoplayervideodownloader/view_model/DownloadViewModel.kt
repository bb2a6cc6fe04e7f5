/*
 * Turns an analysed link into one download item per format and schedules each item as WorkManager
 * work for DownloadWorker. The input data carries the id, URL, title, format id, extension and
 * target folder. Each item copies its title, thumb and duration from the analysed item, keeps the
 * full format list, and uses the video_path string as its folder.
 */
package com.video.player.videoplayervideodownloader.view_model

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.DownloadItem
import com.video.player.videoplayervideodownloader.work.DownloadWorker

class DownloadViewModel(application: Application) : AndroidViewModel(application) {
    enum class Type { video }

    /** One item for each format that the link offers. */
    fun createDownloadItemFromResult(context: Context, streamInfo: DownloadItem, type: Type): List<DownloadItem> =
        streamInfo.allFormats.map { format ->
            DownloadItem(
                0, streamInfo.url, streamInfo.title, streamInfo.thumb, streamInfo.duration, format, format.container,
                context.getString(R.string.video_path), "", "", "", false, "", 0
            ).also { it.allFormats = streamInfo.allFormats }
        }

    /** Each item becomes a unique work named by a new id, which also names its youtubedl process and notification. */
    fun queueDownloads(items: List<DownloadItem>) {
        val workManager = WorkManager.getInstance(getApplication<Application>())
        // The current time in milliseconds modulo one billion fits in an Int, and the batch takes
        // consecutive ids. For example, a time of 1700000123456 gives 123456, then 123457 for the
        // second item.
        val first = (System.currentTimeMillis() % 1_000_000_000).toInt()
        items.forEachIndexed { index, item ->
            val id = first + index
            val data = Data.Builder()
                .putInt(DownloadWorker.KEY_ID, id)
                .putString(DownloadWorker.KEY_URL, item.url)
                .putString(DownloadWorker.KEY_TITLE, item.title)
                .putString(DownloadWorker.KEY_FORMAT_ID, item.format.format_id)
                .putString(DownloadWorker.KEY_EXT, item.format.container)
                .putString(DownloadWorker.KEY_PATH, item.downloadPath)
                .build()
            val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java).setInputData(data).build()
            // With KEEP, a queued work that already has the same name stays in place and the new
            // request is dropped.
            workManager.enqueueUniqueWork(id.toString(), ExistingWorkPolicy.KEEP, request)
        }
    }
}
