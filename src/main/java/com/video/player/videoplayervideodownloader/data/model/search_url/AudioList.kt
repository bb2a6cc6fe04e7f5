package com.video.player.videoplayervideodownloader.data.model.search_url

import com.google.gson.annotations.SerializedName

/**
 * Gson model pairing a name with a list of media URLs.
 */
data class AudioList(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("mediaUrlList")
    var mediaUrlList: ArrayList<String> = ArrayList()
)
