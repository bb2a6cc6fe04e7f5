/*
 * Describes one media item that Gson reads from JSON and that is passed between Android components
 * as a Parcelable. Each constructor property maps to the JSON key named in its annotation.
 */
package com.video.player.videoplayervideodownloader.data.model.search_url

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataList(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("duration")
    var duration: Int? = null,
    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String? = null,
    @SerializedName("sourceUrl")
    var sourceUrl: String? = null,
    @SerializedName("quality")
    var quality: String? = null,
    @SerializedName("fromUrl")
    var fromUrl: String? = null,
    @SerializedName("headerReferer")
    var headerReferer: String? = null,
    @SerializedName("headerUserAgent")
    var headerUserAgent: String? = null,
    @SerializedName("mediaUrlList")
    var mediaUrlList: ArrayList<String> = ArrayList()
) : Parcelable {
    /**
     * This property is declared outside the constructor, so Parcelize does not write it, and the
     * data class's equals, hashCode and copy ignore it. An item rebuilt from a Parcel starts as
     * false.
     */
    var isDownloaded: Boolean = false
    var selected: Boolean = false
}
