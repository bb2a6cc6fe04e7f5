/*
 * Makes the app's VideoPlayerDownloaderApplication class available to the ad code under the name
 * AdsApplication.
 */
package com.fenvano

typealias AdsApplication = com.video.player.videoplayervideodownloader.VideoPlayerDownloaderApplication
