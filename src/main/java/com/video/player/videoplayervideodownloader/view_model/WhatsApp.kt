/*
 * Scans a WhatsApp statuses location for MP4 videos and collects each one into data as a
 * WhatsAppModel. analyze picks the route by API level. On Android 11 and later it walks a saved
 * document tree; otherwise it lists a directory under public external storage. Both routes append
 * to the shared data list and hand it to onAnalyzeCompleted.
 */
package com.video.player.videoplayervideodownloader.view_model

import android.content.Context
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import com.video.player.videoplayervideodownloader.data.model.whatsapp.WhatsAppModel
import com.video.player.videoplayervideodownloader.framework.utils.Preferences
import com.video.player.videoplayervideodownloader.utils.storage.FileUtil
import java.io.File

class WhatsApp {
    var TAG = ":WhatsApp"
    var data: ArrayList<WhatsAppModel> = arrayListOf()
    /**
     * Set this before analyze. It receives data itself, and nothing here clears that list, so
     * entries from earlier scans remain.
     */
    var onAnalyzeCompleted: ((ArrayList<WhatsAppModel>) -> Unit)? = null

    fun analyze(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            analyzeAboveR(context)
        } else {
            analyzeBelowR(context)
        }
    }

    // From Android 11 on, statuses are read through the tree URI stored in preferences
    @RequiresApi(Build.VERSION_CODES.R)
    fun analyzeAboveR(context: Context) {
        // Both !! throw a NullPointerException when no tree URI is stored or it cannot be opened
        // as a tree.
        val uri = Preferences(context).whatsAppUri!!

        val documentFile = DocumentFile.fromTreeUri(context, uri)!!
        for (file in documentFile.listFiles()) {
            fetchDetailsOfFile(file)
        }
        onAnalyzeCompleted?.invoke(data)
    }

    fun analyzeBelowR(context: Context) {
        // SUFFIX_PATH is appended to the directory returned for "WhatsApp", giving a path that
        // ends in WhatsApp/Media/.Statuses.
        val path =
            FileUtil.getExternalStoragePublicDirectory(context, "WhatsApp").toString() + SUFFIX_PATH
        val mediaStatusDir = File(path)

        val list = mediaStatusDir.listFiles()
        // listFiles returns null for a missing or unreadable directory; then, as for an empty one,
        // nothing is collected and onAnalyzeCompleted gets the list as it is.
        if (list != null) {
            if (mediaStatusDir.exists() && mediaStatusDir.canRead() && list.isNotEmpty()) {
                fetchDetails(mediaStatusDir, context)
            }
        }
        // This covers the null and empty cases. When files exist, fetchDetails invokes the
        // callback instead, so the two calls do not both fire.
        if (list.isNullOrEmpty()) onAnalyzeCompleted?.invoke(data)
    }

    fun fetchDetails(directory: File, context: Context) {
        // The directory is listed a second time, and the !! throws if that listing returns null.
        directory.listFiles()!!.forEach {
            fetchDetailsOfFile(it, context)
        }
        onAnalyzeCompleted?.invoke(data)
    }

    fun fetchDetailsOfFile(file: DocumentFile) {
        val mimeType = file.type
        if (mimeType != null) {
            if (mimeType == "video/mp4") {
                // fileHash comes from the clock, so files added in the same millisecond share a
                // hash. path stays empty because tree documents are reached by URI.
                data.add(
                    WhatsAppModel(
                        fileHash = "WhatsStatus: " + System.currentTimeMillis(),
                        uri = file.uri,
                        fileName = file.name ?: "",
                        path = ""
                    )
                )
            }
        }
    }

    fun fetchDetailsOfFile(file: File, context: Context) {
        // The type comes from the extension alone. For example, abc.mp4 maps to video/mp4, while a
        // name without an extension yields null and the file is skipped.
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.absolutePath))
        if (mimeType != null) {
            val path =
                FileProvider.getUriForFile(context, "com.video.player.videoplayervideodownloader.provider", file)
                    .toString()
            if (mimeType == "video/mp4") {
                data.add(
                    WhatsAppModel(
                        fileHash = "WhatsStatus: " + System.currentTimeMillis(),
                        uri = Uri.fromFile(file),
                        fileName = file.name,
                        path = file.absolutePath
                    )
                )
            }
        }
    }

    companion object {
        const val WHATSAPP = "Android/media/com.whatsapp"
        val SUFFIX_PATH = File.separator + "Media" + File.separator + ".Statuses"
    }
}
