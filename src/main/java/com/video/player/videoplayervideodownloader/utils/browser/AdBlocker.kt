/*
 * Keeps one process-wide table of ad host names read from a raw hosts resource, and answers
 * whether a host or any domain above it is listed. loadAdsDB must run before isAds can return
 * true; with an empty table every lookup strips labels until none remain and returns false.
 */
package com.video.player.videoplayervideodownloader.utils.browser

import android.content.Context
import android.text.TextUtils
import com.video.player.videoplayervideodownloader.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AdBlocker {
    var loadedUrls = HashMap<String, Boolean>()

    // A url is an ad if it or any of its parent domains is in the hosts list
    fun isAds(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val index = url.indexOf(".", 0, false)
        if (index < 0) {
            return false
        }
        // Example: "ads.example.com" is looked up, then "example.com"; "com" has no dot, so it
        // returns false without a lookup.
        if (!loadedUrls.containsKey(url)) {
            if (index + 1 >= url.length) return false
            val baseUrl = url.substring(index + 1)
            if (!isAds(baseUrl)) {
                return false
            }
        }
        return true
    }

    fun loadAdsDB(context: Context) {
        // Any entry means the table is already loaded, so later calls do nothing.
        if (loadedUrls.isNotEmpty()) return
        val inputStream = context.resources.openRawResource(R.raw.hosts)
        val streamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(streamReader, 8192)
        var line: String?
        try {
            while (bufferedReader.readLine().also { line = it } != null) {
                // Blank lines are skipped; other lines are stored verbatim, without trimming or
                // parsing.
                if (line!!.isNotEmpty()) {
                    loadedUrls[line!!] = true
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader and raw resource stream
            // beneath it.
            bufferedReader.close()
        }
    }
}
