package com.video.player.videoplayervideodownloader.data.model.instagram

import com.google.gson.annotations.SerializedName

/** One post or story item: a video carries its files in videoVersions, largest first. */
data class ItemModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("media_type") val mediaType: Int = 0,
    @SerializedName("video_versions") val videoVersions: List<MediaVersion>? = null
) {
    data class MediaVersion(@SerializedName("url") val url: String? = null)
}
