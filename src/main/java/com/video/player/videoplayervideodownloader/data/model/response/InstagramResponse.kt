package com.video.player.videoplayervideodownloader.data.model.response

import com.google.gson.annotations.SerializedName
import com.video.player.videoplayervideodownloader.data.model.instagram.ItemModel

/**
 * Gson model of a post response. items is null when the JSON lacks that key.
 */
data class InstagramResponse(@SerializedName("items") val items: List<ItemModel>? = null)
