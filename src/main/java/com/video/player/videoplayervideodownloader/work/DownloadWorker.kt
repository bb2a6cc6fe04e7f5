/*
 * Runs one background download job. It reads the link, title, format and extension from the work's
 * input and lets youtubedl write the file. It then copies the file into the folder tree the user
 * picked, or has the media scanner index it. The notification starts at 0, follows youtubedl's
 * progress and is removed in every outcome. A missing link fails at once; any exception during the
 * download or the copy deletes the local file and returns failure, not retry.
 */
package com.video.player.videoplayervideodownloader.work

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.utils.NotificationUtil
import com.video.player.videoplayervideodownloader.utils.storage.FileUtil
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import java.io.File
import java.io.IOException

/**
 * Downloads one video through youtubedl into the save folder (Download/VideoDownloader/, or the folder the
 * user picked), with a progress notification. The work id names the unique work, the youtubedl process and
 * the notification alike, so that the notification's cancel action stops all three.
 */
class DownloadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    companion object {
        const val KEY_ID = "workID"
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"
        const val KEY_FORMAT_ID = "format_id"
        const val KEY_EXT = "ext"
        const val KEY_PATH = "path"
    }

    override fun doWork(): Result {
        // A missing id reads as 0, which still names the notification and the process.
        val id = inputData.getInt(KEY_ID, 0)
        val url = inputData.getString(KEY_URL) ?: return Result.failure()
        val title = inputData.getString(KEY_TITLE).orEmpty()
        val formatId = inputData.getString(KEY_FORMAT_ID).orEmpty()
        // An empty extension falls back to mp4, which also sets the mime type used for a tree
        // copy.
        val ext = inputData.getString(KEY_EXT).orEmpty().ifEmpty { "mp4" }
        val treeUri = AppPreferences.videoSavePath
        // youtubedl's -o option takes a file path, so with a picked tree the file is written to
        // the app cache first and copied later; otherwise it goes straight under external storage
        // at KEY_PATH.
        val dir = if (treeUri != null) File(applicationContext.cacheDir, "downloads")
        else File(Environment.getExternalStorageDirectory(), inputData.getString(KEY_PATH).orEmpty())
        // Characters not allowed in file names become underscores, so a/b:c becomes a_b_c; a blank
        // title becomes video_ followed by the id.
        val file = FileUtil.freeFile(dir, title.replace(Regex("[\\\\/:*?\"<>|]"), "_").ifBlank { "video_$id" }, ".$ext")

        val notificationUtil = NotificationUtil(applicationContext)
        notificationUtil.showDownloadNotification(id, title, 0)
        val request = YoutubeDLRequest(url).addOption("-o", file.absolutePath)
        if (formatId.isNotEmpty()) request.addOption("-f", formatId)
        return try {
            // The id string is the process id that destroyProcessById uses; execute blocks this
            // worker thread until youtubedl ends.
            YoutubeDL.getInstance().execute(request, id.toString()) { progress, _, _ ->
                // cancelled before youtubedl had registered the process: stop it now
                if (isStopped) YoutubeDL.getInstance().destroyProcessById(id.toString())
                else notificationUtil.showDownloadNotification(id, title, progress.toInt())
            }
            // moveToTree runs inside the try, so a failed copy also deletes the cached file and
            // fails the work. Scanning adds a file written straight to storage to the media store.
            if (treeUri != null) moveToTree(file, Uri.parse(treeUri), ext)
            else MediaScannerConnection.scanFile(applicationContext, arrayOf(file.path), null, null)
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
            Result.failure()
        } finally {
            // Runs on success and on failure alike, so no progress notification stays behind.
            notificationUtil.cancelDownloadNotification(id)
        }
    }

    private fun moveToTree(file: File, treeUri: Uri, ext: String) {
        // createFile gets the cached file's name and a video/<ext> mime type; an unreadable tree
        // or a refused create becomes an IOException.
        val document = DocumentFile.fromTreeUri(applicationContext, treeUri)?.createFile("video/$ext", file.name)
            ?: throw IOException("Cannot create ${file.name} in $treeUri")
        // The cached file is deleted only after the copy finishes; if the stream cannot be opened,
        // the exception reaches the catch in doWork.
        applicationContext.contentResolver.openOutputStream(document.uri)!!.use { output ->
            file.inputStream().use { it.copyTo(output) }
        }
        file.delete()
    }
}
