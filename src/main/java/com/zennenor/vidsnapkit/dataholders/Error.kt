package com.zennenor.vidsnapkit.dataholders

sealed class Error(val message: String?, val e: Throwable? = null) {
    /** The post is shown only to a logged-in account and no cookies were sent. */
    object LoginInRequired : Error("Login required")
    /** Cookies were sent, yet the site still asks to log in. */
    object InvalidCookies : Error("Invalid cookies")
    class Instagram404Error(val isCookiesUsed: Boolean) : Error("This post was not found")
    object NoVideoFound : Error("No video was found in this post")
    class NetworkError(e: Throwable) : Error(e.message ?: e.toString(), e)
}
