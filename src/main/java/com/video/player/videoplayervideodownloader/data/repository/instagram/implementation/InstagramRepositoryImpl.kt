/*
 * Fetches Instagram posts, a user's stories and the stories tray through ApiService, sending the
 * caller's cookies and a fixed user agent. The post download throws when the body is missing. The
 * stories and tray calls catch every exception and return Resource.Error. Their raw JSON is walked
 * by hand, and the arrays found are parsed with Gson.
 */
package com.video.player.videoplayervideodownloader.data.repository.instagram.implementation

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.mystikcoder.statussaver.core.domain.model.instagram.TrayModel
import com.video.player.videoplayervideodownloader.data.model.instagram.ItemModel
import com.video.player.videoplayervideodownloader.data.model.response.InstagramResponse
import com.video.player.videoplayervideodownloader.data.networking.ApiService
import com.video.player.videoplayervideodownloader.data.repository.instagram.abstraction.InstagramRepository
import com.video.player.videoplayervideodownloader.framework.utils.Resource

class InstagramRepositoryImpl(private val api: ApiService) : InstagramRepository {

    override suspend fun downloadInstagramFile(url: String, cookies: String): InstagramResponse {
        // The query and trailing slashes are dropped before the fixed suffix is added. For
        // example, .../p/ABC/?x=1 becomes .../p/ABC followed by /?__a=1&__d=dis.
        val postUrl = url.substringBefore('?').trimEnd('/') + "/?__a=1&__d=dis"
        val response = api.getPost(postUrl, cookies, USER_AGENT)
        // A missing body, as on an error status, throws IllegalStateException with text such as
        // "HTTP 404" to the caller.
        return response.body() ?: throw IllegalStateException("HTTP ${response.code()}")
    }

    override suspend fun getUserStories(userId: String, cookies: String): Resource<List<ItemModel>> = try {
        val response = api.getStories(userId, cookies, USER_AGENT)
        // Walks reels, then the entry keyed by userId, then items. A missing level gives null and
        // an Error with the status code, even when it is 200. A value of the wrong JSON type
        // throws, and the catch below handles it.
        val items = response.body()?.getAsJsonObject("reels")?.getAsJsonObject(userId)?.getAsJsonArray("items")
        if (items == null) Resource.Error("HTTP ${response.code()}") else Resource.Success(parse(items))
    } catch (e: Exception) {
        // message may be null, so toString is the fallback text.
        Resource.Error(e.message ?: e.toString())
    }

    override suspend fun getUsers(cookies: String): Resource<List<TrayModel>> = try {
        val response = api.getReelsTray(cookies, USER_AGENT)
        // A body without a tray array becomes an Error carrying the HTTP status code.
        val tray = response.body()?.getAsJsonArray("tray")
        if (tray == null) Resource.Error("HTTP ${response.code()}") else Resource.Success(parse(tray))
    } catch (e: Exception) {
        Resource.Error(e.message ?: e.toString())
    }

    /**
     * The function is inline and reified so the TypeToken captures the real element type, such as
     * List<TrayModel>, not an erased List. A new Gson is created on each call.
     */
    private inline fun <reified T> parse(array: JsonArray): List<T> =
        Gson().fromJson(array, object : TypeToken<List<T>>() {}.type)

    companion object {
        private const val USER_AGENT = "Mozilla/5.0 (Linux; Android 14)"
    }
}
