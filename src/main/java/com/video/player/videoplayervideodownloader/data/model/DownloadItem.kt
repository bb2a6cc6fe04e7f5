package com.video.player.videoplayervideodownloader.data.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A Room row in the downloads table that can also be passed in a Parcel.
 */
@Entity(tableName = "downloads")
@Parcelize
data class DownloadItem(
    @PrimaryKey(autoGenerate = true) var id: Long,
    var url: String,
    var title: String,
    var thumb: String,
    var duration: String,
    var format: Format,
    var container: String,
    var downloadPath: String,
    var website: String,
    var downloadSize: String,
    var playlistTitle: String,
    var isSelected: Boolean,
    var customFileName: String,
    var downloadId: Long
) : Parcelable {
    /**
     * Left out of the Parcel, so after unparcelling it starts as an empty list.
     */
    @IgnoredOnParcel
    var allFormats: ArrayList<Format> = arrayListOf()

    /**
     * Room ignores this getter, which returns the same value as isSelected.
     */
    @get:Ignore
    val selected: Boolean get() = isSelected
}
