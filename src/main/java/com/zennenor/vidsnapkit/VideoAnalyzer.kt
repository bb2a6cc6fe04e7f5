/*
 * Fetches a post's page with a phone browser's user agent and any given cookies, then scrapes it
 * for video addresses. It looks first in JSON keys known to hold them, then in og:video meta tags
 * and in video and source tags. Links are made absolute against the final page address,
 * de-duplicated, ordered HD, SD, then the rest, and each is sized with a HEAD request. When
 * nothing is found, the final address and any password field choose between a login error, bad
 * cookies, an HTTP error and no video.
 */
package com.zennenor.vidsnapkit

import com.zennenor.vidsnapkit.dataholders.Error
import com.zennenor.vidsnapkit.dataholders.Formats
import com.zennenor.vidsnapkit.dataholders.ProgressState
import com.zennenor.vidsnapkit.dataholders.Result
import com.zennenor.vidsnapkit.dataholders.VideoData
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Reads the videos of a post: fetches its page (with the given cookies) and collects the video
 * links that the page names, with their sizes. Blocking; reports through [ProgressCallback].
 */
class VideoAnalyzer(private val client: OkHttpClient = OkHttpClient()) {

    fun analyze(link: String, cookies: String?, callback: ProgressCallback) {
        // The callback gets Start, then End, then the Success or Failed result.
        callback.onProgress(Result.Progress(ProgressState.Start))
        val result = try {
            fetch(link.trim(), cookies)
        } catch (e: IOException) {
            Result.Failed(Error.NetworkError(e))
        }
        callback.onProgress(Result.Progress(ProgressState.End))
        callback.onProgress(result)
    }

    private fun fetch(link: String, cookies: String?): Result {
        val url = (if ("://" in link) link else "https://$link").toHttpUrlOrNull()
            ?: return Result.Failed(Error.NetworkError(IOException("Invalid link: $link")))
        val request = Request.Builder().url(url).header("User-Agent", USER_AGENT)
            .apply { if (cookies != null) header("Cookie", cookies) }
            .build()
        // use closes the response on every return path. A 404 is reported before the body is read,
        // noting whether cookies were sent.
        client.newCall(request).execute().use { response ->
            if (response.code == 404) return Result.Failed(Error.Instagram404Error(cookies != null))
            val page = response.body?.string().orEmpty()
            // response.request is the last request after redirects, so a redirect to a login page
            // shows up in this path.
            val pageUrl = response.request.url
            val videos = findVideos(page, pageUrl)
            if (videos.isEmpty()) {
                // Login detection runs only when no video was found: the final path contains
                // /login, or the page has a password input.
                val login = "/login" in pageUrl.encodedPath || PASSWORD_FIELD.containsMatchIn(page)
                // Checked in order: login without cookies, login with cookies, a non-2xx status,
                // else no video. A non-2xx page that does contain video links still succeeds.
                return Result.Failed(
                    when {
                        login && cookies == null -> Error.LoginInRequired
                        login -> Error.InvalidCookies
                        !response.isSuccessful -> Error.NetworkError(IOException("HTTP ${response.code}"))
                        else -> Error.NoVideoFound
                    }
                )
            }
            // A missing title gives an empty string, and HTML entities in the title are decoded.
            val title = attr(TITLE.find(page)?.groupValues?.get(1) ?: "").trim()
            // All videos go into one Formats; sizeOf makes one blocking HEAD request per video,
            // one after another.
            return Result.Success(listOf(Formats(title, videos.map { (src, quality) ->
                VideoData(src, quality, sizeOf(src))
            })))
        }
    }

    /** Pairs of (video URL, quality label), best first, each URL once. */
    private fun findVideos(page: String, pageUrl: HttpUrl): List<Pair<String, String>> {
        val found = mutableListOf<Pair<String, String>>()
        // Keys containing hd give HD and keys containing sd give SD, so playable_url and video_url
        // come without a label; each value is JSON-unescaped.
        JSON_KEY.findAll(page).forEach { m ->
            val quality = if ("hd" in m.groupValues[1]) "HD" else if ("sd" in m.groupValues[1]) "SD" else ""
            found += unescapeJson(m.groupValues[2]) to quality
        }
        // Attribute names are lowercased, and values may be in double or single quotes, but
        // unquoted values are not matched. A meta tag counts only when its property is in
        // OG_VIDEO, and then its content is taken; video and source tags give their src and label.
        TAG.findAll(page).forEach { m ->
            val attrs = ATTR.findAll(m.groupValues[2]).associate { it.groupValues[1].lowercase() to attr(it.groupValues[2] + it.groupValues[3]) }
            val src = if (m.groupValues[1].lowercase() == "meta") {
                attrs["content"].takeIf { attrs["property"] in OG_VIDEO }
            } else {
                attrs["src"]
            }
            if (!src.isNullOrBlank()) found += src to (attrs["label"] ?: "")
        }
        // URLs that cannot be resolved against the page are dropped. distinctBy keeps the first
        // sighting, so a JSON match beats the same URL found in a tag. The stable sort keeps the
        // found order within HD, SD and the rest, where any other label such as 720p falls.
        val videos = found.mapNotNull { (src, quality) -> pageUrl.resolve(src)?.toString()?.let { it to quality } }
            .distinctBy { it.first }
            .sortedBy { if (it.second == "HD") 0 else if (it.second == "SD") 1 else 2 }
        // Unlabelled entries are named by their position in the sorted list: [(u1, SD), (u2,
        // none), (u1, HD)] becomes u1 as SD and u2 as Video 2.
        return videos.mapIndexed { i, (src, quality) -> src to quality.ifEmpty { "Video ${i + 1}" } }
    }

    /**
     * A failed response, a missing or non-numeric Content-Length and a network error all give -1.
     */
    private fun sizeOf(url: String): Long = try {
        client.newCall(Request.Builder().url(url).head().header("User-Agent", USER_AGENT).build())
            .execute().use { if (it.isSuccessful) it.header("Content-Length")?.toLongOrNull() ?: -1 else -1 }
    } catch (e: IOException) {
        -1
    }

    /**
     * &amp; is replaced last, so &amp;quot; becomes the text &quot; and is not decoded twice.
     */
    private fun attr(value: String) = value.replace("&quot;", "\"").replace("&#39;", "'")
        .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")

    private fun unescapeJson(value: String) = UNICODE.replace(value.replace("\\/", "/")) {
        it.groupValues[1].toInt(16).toChar().toString()
    }.replace("\\\"", "\"").replace("\\\\", "\\")

    companion object {
        // Sent on the page fetch and on every HEAD size check.
        private const val USER_AGENT =
            "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36"
        private val OG_VIDEO = setOf("og:video", "og:video:url", "og:video:secure_url")
        // Matches opening tags only; group 1 is the tag name and group 2 its attribute text.
        private val TAG = Regex("<(meta|video|source)\\b([^>]*)>", RegexOption.IGNORE_CASE)
        // Group 2 holds a double-quoted value and group 3 a single-quoted one; the group that did
        // not match is empty, so the two are joined.
        private val ATTR = Regex("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')")
        // The value may contain escaped characters such as \" and must not be empty.
        private val JSON_KEY = Regex(
            "\"(hd_src|sd_src|playable_url_quality_hd|playable_url|browser_native_hd_url|browser_native_sd_url|video_url)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)+)\""
        )
        private val UNICODE = Regex("\\\\u([0-9a-fA-F]{4})")
        // Takes the title text up to the next tag, so the title cannot contain nested markup.
        private val TITLE = Regex("<title[^>]*>([^<]*)</title>", RegexOption.IGNORE_CASE)
        // Matches type=password with either quote style, in any letter case.
        private val PASSWORD_FIELD = Regex("type\\s*=\\s*[\"']password[\"']", RegexOption.IGNORE_CASE)
    }
}
