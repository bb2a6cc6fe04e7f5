/*
 * Gathers the MP4 videos in a WhatsApp status folder into the shared `data` list, then passes that
 * list to `onAnalyzeCompleted`. `analyze` picks the route by SDK level. On R and above it lists a
 * tree Uri saved in `Preferences` through `DocumentFile`; below R it lists a plain `File`
 * directory. Both routes feed each entry to a `fetchDetailsOfFile` overload that appends to
 * `data`, and the class never clears that list, so each run adds to earlier results.
 */
package com.video.player.videoplayervideodownloader.data.repository.whatsapp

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
import java.util.ArrayList

class WhatsAppReposistory {

    companion object {
        const val WHATSAPP = "Android/media/com.whatsapp"
        /**
         * Appended to the public "WhatsApp" directory, giving a path such as
         * ".../WhatsApp/Media/.Statuses" where the separator is "/".
         */
        val SUFFIX_PATH=File.separator+"Media"+File.separator+".Statuses"

    }
    var TAG = ":WhatsApp"
    var data = arrayListOf<WhatsAppModel>()
    /**
     * Fires once per completed scan, with the same `data` instance rather than a copy.
     */
    var onAnalyzeCompleted: ((ArrayList<WhatsAppModel>) -> Unit)? = null
    fun analyze(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
           analyzeAboveR(context)
        }
        else{
         analyzeBelowR(context)
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun analyzeAboveR(context: Context) {
        val preferences=Preferences(context)
        // A tree Uri must already be stored, or the `!!` throws.
        val uri=preferences.getWhatsAppUri()!!

        val parentFolder = DocumentFile.fromTreeUri(context,uri)!!

        val files: Array<DocumentFile> = parentFolder.listFiles()
        for (file in files){
            fetchDetailsOfFile(file)
        }
        onAnalyzeCompleted?.let {
            it(data)
        }
    }

    fun analyzeBelowR(context: Context) {
        var rootfile = ""
        rootfile = FileUtil.getExternalStoragePublicDirectory(
            context,
            "WhatsApp"
        ) + SUFFIX_PATH

        val dir = File(rootfile)
        val files = dir.listFiles()

        // No callback fires when the folder is missing, unreadable or empty, so listeners get
        // nothing in those cases.
        if (files != null) {
            if (dir.exists() && dir.canRead() && files.isNotEmpty()) {
                fetchDetails(dir, context)
            }
        }
    }

    fun fetchDetails(dir: File, context: Context) {
        val files = dir.listFiles()
        files.forEach {
            fetchDetailsOfFile(it, context)
        }
        onAnalyzeCompleted?.let {
            onAnalyzeCompleted!!(data)
        }
    }

    fun fetchDetailsOfFile(file: DocumentFile) {
        val type = file.type
        type?.let{
            if (type == "video/mp4") {
                var fileName=file.name ?: "WhatsStatus: "+System.currentTimeMillis()
                // The extension is stripped only when the first dot is past index 0: "clip.v1.mp4"
                // becomes "clip.v1", but ".x.mp4" is kept whole.
                fileName=  if (fileName.indexOf(".") > 0) {
                    fileName.substring(0, fileName.lastIndexOf("."))
                } else {
                    fileName
                }
                data.add(WhatsAppModel("WhatsStatus: "+ System.currentTimeMillis(),file.uri,fileName, ""))
            }
        }
    }
    fun fetchDetailsOfFile(file: File,context:Context) {
        // The type comes only from the name's extension, and the content is never read; an unknown
        // extension gives a null type, and the file is skipped.
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        type?.let{

            val uri= FileProvider.getUriForFile(context, "com.video.player.videoplayervideodownloader.provider", file).toString()

            if (type== "video/mp4") {
                data.add(WhatsAppModel("WhatsStatus: "+System.currentTimeMillis(), Uri.fromFile(file),file.nameWithoutExtension, file.absolutePath))
            }
        }

    }
}
