/*
 * Holds a parsed update setting: an app version number and an update type string.
 */
package com.video.player.videoplayervideodownloader.ui.update

class UpdateConfig(
    var appVersion: Int,
    var updateType: String
)
