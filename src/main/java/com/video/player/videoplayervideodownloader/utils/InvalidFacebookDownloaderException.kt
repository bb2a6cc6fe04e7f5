/*
 * An exception that keeps the failing link and puts it at the end of its message.
 */
package com.video.player.videoplayervideodownloader.utils

class InvalidFacebookDownloaderException(val link: String, message: String) : Exception("$message: $link")
