/*
 * Describes one MediaStore video as a Room row that can also be passed in a Parcel. On
 * construction, a missing path is resolved from the id's content URI. A missing description is
 * then built from the file's modification date and size. Both of those read the file at path, so
 * path must be filled first.
 */
package com.video.player.videoplayervideodownloader.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.text.format.Formatter
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.video.player.videoplayervideodownloader.VideoPlayerDownloaderApplication
import com.video.player.videoplayervideodownloader.data.local.FileManager
import com.video.player.videoplayervideodownloader.utils.Constants
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * The index keeps _id unique across rows, while roomId remains the primary key.
 */
@Entity(tableName = "file_models", indices = [Index(value = ["_id"], unique = true)])
@Parcelize
data class FileModel(
    var name: String = "",
    val _id: String,
    var isBookmarked: Boolean = false,
    var album: String = "",
    val isRecent: Boolean = false,
    var currentPage: Int = 0,
    var nightMode: Boolean = false,
    var horizontalMode: Boolean = false,
    var recentDay: Date = Date(),
    var duration: Long = 0L,
    var path: String? = "",
    var desc: String? = null,
    @PrimaryKey(autoGenerate = true) var roomId: Int = 0,


    ) : Parcelable {
    /**
     * Kept out of the table and, being outside the constructor, out of the Parcel.
     */
    @Ignore
    var isCheck = false

    init {
        if (path.isNullOrEmpty()) path = FileManager.getPathFromUri(uri())
        // Built once here; later file changes appear only after updateDesc().
        if (desc.isNullOrEmpty()) updateDesc()
    }

    fun updateDesc() {
        desc = date() + "   " + size()
    }

    fun uri(): Uri {
        val contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        return Uri.withAppendedPath(contentUri, _id)
    }

    @Ignore
    fun date(): String {
        val date = Date(file().lastModified())
        val simpleDateFormat = SimpleDateFormat(Constants.DATE_FORMAT)
        return simpleDateFormat.format(date)
    }


    @Ignore
    fun file(): File {
        // A null path gives File(""), so length() is 0 and the size shows zero bytes.
        return File(path ?: "")
    }

    fun size(): String {
        return Formatter.formatShortFileSize(
            VideoPlayerDownloaderApplication.instance?.get(),
            file().length()
        )
    }

}
