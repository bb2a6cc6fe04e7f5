/*
 * Holds one folder's videos by path, plus a display flag.
 */
package com.video.player.videoplayervideodownloader.data.model

data class FolderModel(
    var name: String,
    var videos: ArrayList<FileModel>,
    var isShow: Boolean = false,
    var path: String

)
