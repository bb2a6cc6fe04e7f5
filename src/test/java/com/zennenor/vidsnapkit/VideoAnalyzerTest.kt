/*
 * Runs VideoAnalyzer against a MockWebServer. Its dispatcher answers HEAD only for /v/hd.mp4, with
 * a Content-Length, and with 405 for every other path. All other methods are served from pages, or
 * get 404 when the path is missing. analyze collects every Result passed to the callback, and the
 * tests read them as soon as the call returns. One test checks that a page's videos are all found
 * once, unescaped, ordered, sized and fetched with the cookies. The other maps login redirects,
 * missing pages, pages without video and a stopped server to their Error kinds.
 */
package com.zennenor.vidsnapkit

import com.zennenor.vidsnapkit.dataholders.Error
import com.zennenor.vidsnapkit.dataholders.ProgressState
import com.zennenor.vidsnapkit.dataholders.Result
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoAnalyzerTest {
    /**
     * Each test instance gets its own server, shut down in stop().
     */
    private val server = MockWebServer()
    private val pages = mutableMapOf<String, MockResponse>()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.method == "HEAD") {
                    // Only the HD file gets a size. The others get 405, and their size is expected
                    // to be -1.
                    if (request.path == "/v/hd.mp4") MockResponse().setHeader("Content-Length", "2097152") else MockResponse().setResponseCode(405)
                } else {
                    pages[request.path] ?: MockResponse().setResponseCode(404)
                }
        }
    }

    @After
    fun stop() = server.shutdown()

    private fun analyze(path: String, cookies: String? = null): List<Result> {
        val reports = mutableListOf<Result>()
        VideoAnalyzer().analyze(server.url(path).toString(), cookies) { reports += it }
        return reports
    }

    @Test
    fun readsEveryVideoOfThePageOnceBestFirstWithItsSize() {
        pages["/facebook/watch/1"] = MockResponse().setBody(
            """<html><head><title>A &amp; B</title>
              <meta content="/v/og.mp4" property="og:video">
              <script>{"sd_src":"http:\/\/${server.hostName}:${server.port}\/v\/sd.mp4?a=1\u0026b=2","hd_src":"/v/hd.mp4"}</script>
              </head><body><video src='/v/og.mp4'><source src="/v/src.mp4" label="720p"></video></body></html>"""
        )
        val reports = analyze("/facebook/watch/1", cookies = "c_user=1; xs=2")

        // Reports come in order: a Start progress, an End progress, then one Success holding a
        // single formats entry.
        assertTrue((reports[0] as Result.Progress).progressState is ProgressState.Start)
        assertTrue((reports[1] as Result.Progress).progressState is ProgressState.End)
        val formats = (reports[2] as Result.Success).formats.single()
        // The title's HTML entity is decoded.
        assertEquals("A & B", formats.title)
        assertEquals(
            listOf("HD" to "/v/hd.mp4", "SD" to "/v/sd.mp4?a=1&b=2", "Video 3" to "/v/og.mp4", "720p" to "/v/src.mp4"),
            formats.videoData.map { it.quality to it.url.substringAfter(server.port.toString()) }
        )
        assertEquals(listOf(2097152L, -1L, -1L, -1L), formats.videoData.map { it.size })
        // takeRequest returns the first recorded request, the page GET, which must carry the
        // cookies as its Cookie header.
        assertEquals("c_user=1; xs=2", server.takeRequest().getHeader("Cookie"))
    }

    @Test
    fun failuresTellLoginInvalidCookiesNotFoundNoVideoAndNetwork() {
        pages["/accounts/login/"] = MockResponse().setBody("<form><input type=\"password\" name=\"pass\"></form>")
        // The private post redirects to a login page that has a password field.
        pages["/instagram/p/private"] = MockResponse().setResponseCode(302).setHeader("Location", "/accounts/login/")
        pages["/instagram/p/text"] = MockResponse().setBody("<html><body>just text</body></html>")
        fun error(path: String, cookies: String? = null) = (analyze(path, cookies).last() as Result.Failed).error

        // The same redirect means login required without cookies, and invalid cookies when cookies
        // were sent.
        assertTrue(error("/instagram/p/private") is Error.LoginInRequired)
        assertTrue(error("/instagram/p/private", "sessionid=old") is Error.InvalidCookies)
        // /instagram/p/gone is not in pages, so it gets 404. isCookiesUsed tells whether cookies
        // were passed.
        assertEquals(false, (error("/instagram/p/gone") as Error.Instagram404Error).isCookiesUsed)
        assertEquals(true, (error("/instagram/p/gone", "sessionid=1") as Error.Instagram404Error).isCookiesUsed)
        assertTrue(error("/instagram/p/text") is Error.NoVideoFound)
        // The url is built while the server runs. After shutdown the connection fails, which must
        // come back as NetworkError.
        val url = server.url("/instagram/p/1").toString()
        server.shutdown()
        val reports = mutableListOf<Result>()
        VideoAnalyzer().analyze(url, null) { reports += it }
        assertTrue((reports.last() as Result.Failed).error is Error.NetworkError)
    }
}
