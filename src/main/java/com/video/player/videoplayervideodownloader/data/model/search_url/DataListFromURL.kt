/*
 * Holds one parsed-URL result as Gson reads it: status and type strings, plus lists of DataList
 * media items and AudioList entries.
 */
package com.video.player.videoplayervideodownloader.data.model.search_url

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DataListFromURL(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("fromType")
    var fromType: String? = null,
    @SerializedName("parseType")
    var parseType: String? = null,
    @SerializedName("dataList")
    var dataList: ArrayList<DataList>? = arrayListOf(),
    @SerializedName("audioList")
    var audioList: ArrayList<AudioList>? = arrayListOf(),
    @SerializedName("fromUrl")
    var fromUrl: String? = null,
    @SerializedName("dataSource")
    var dataSource: String? = null
)
