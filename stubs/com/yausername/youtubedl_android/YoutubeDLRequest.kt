// Stand-in for youtubedl-android's YoutubeDLRequest: one URL and yt-dlp style options.
package com.yausername.youtubedl_android

class YoutubeDLRequest(val url: String) {
    private val options = ArrayList<Pair<String, String?>>()

    fun addOption(option: String, argument: String): YoutubeDLRequest = apply { options.add(option to argument) }

    fun addOption(option: String, argument: Number): YoutubeDLRequest = addOption(option, argument.toString())

    fun addOption(option: String): YoutubeDLRequest = apply { options.add(option to null) }

    fun getOption(option: String): String? = options.lastOrNull { it.first == option }?.second

    fun hasOption(option: String): Boolean = options.any { it.first == option }

    fun buildCommand(): List<String> = options.flatMap { listOfNotNull(it.first, it.second) } + url
}
