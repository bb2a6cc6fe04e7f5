package com.video.player.videoplayervideodownloader.utils.storage

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import java.io.File

object FileUtil {
    /** The path of [dirName] under the shared external storage. */
    fun getExternalStoragePublicDirectory(context: Context, dirName: String): String {
        return File(Environment.getExternalStorageDirectory(), dirName).absolutePath
    }

    /**
     * A file:// URI for [fileName] in the folder [dir], with the extension of [mimeType] added when
     * missing; a number is appended when a file of that name is already there.
     */
    fun pathToNewUri(context: Context, dir: Uri, fileName: String, mimeType: String): Uri {
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        val base = if (ext == null) fileName else fileName.removeSuffix(".$ext")
        val suffix = if (ext == null) "" else ".$ext"
        return Uri.fromFile(freeFile(File(dir.path!!), base, suffix))
    }

    /** [base][suffix] in [dir], or "[base] (n)[suffix]" with the first n whose file is not there yet. */
    fun freeFile(dir: File, base: String, suffix: String): File {
        var file = File(dir, base + suffix)
        var n = 1
        while (file.exists()) file = File(dir, "$base (${n++})$suffix")
        return file
    }

    /** Copies [src] to [dst] through the content resolver, then calls [callback]. */
    fun copyFile(context: Context, src: Uri, dst: Uri, callback: () -> Unit) {
        val resolver = context.contentResolver
        val input = if (src.scheme == ContentResolver.SCHEME_FILE) File(src.path!!).inputStream() else resolver.openInputStream(src)!!
        input.use {
            val output = if (dst.scheme == ContentResolver.SCHEME_FILE) File(dst.path!!).outputStream() else resolver.openOutputStream(dst)!!
            output.use { out -> input.copyTo(out) }
        }
        callback()
    }
}
