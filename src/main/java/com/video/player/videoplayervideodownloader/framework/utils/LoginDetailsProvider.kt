package com.video.player.videoplayervideodownloader.framework.utils

/** Where a site's login page is, and the addresses that show the login has finished. */
class LoginDetailsProvider(val loginURL: String, val loginDoneUrl: Array<String>)
