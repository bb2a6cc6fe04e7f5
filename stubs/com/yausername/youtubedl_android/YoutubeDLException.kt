// Stand-in for youtubedl-android's YoutubeDLException (the library's Python runtime cannot run here).
package com.yausername.youtubedl_android

class YoutubeDLException(message: String?, cause: Throwable? = null) : Exception(message, cause)
