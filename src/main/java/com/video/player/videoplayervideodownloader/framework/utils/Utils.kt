package com.video.player.videoplayervideodownloader.framework.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File

object Utils {
    /** Whether [fileName] is already in [folder] under the public Downloads directory. */
    fun checkFileExistsBeforeDownload(context: Context, folder: String, fileName: String): Boolean {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        return File(dir, folder + fileName).exists()
    }

    /** Hands the download to the system DownloadManager, into [folder] under Downloads; returns its id. */
    fun startDownload(url: String, folder: String, context: Context, fileName: String): Long {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folder + fileName)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }
}
