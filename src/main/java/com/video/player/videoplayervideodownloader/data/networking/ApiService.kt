/*
 * Retrofit declarations for three GET calls, each sending the cookies and user agent as headers.
 */
package com.video.player.videoplayervideodownloader.data.networking

import com.google.gson.JsonObject
import com.video.player.videoplayervideodownloader.data.model.response.InstagramResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

/** Instagram's web API (base URL from AppModule), called with the signed-in user's cookies. */
interface ApiService {
    @GET
    suspend fun getPost(
        @Url url: String,
        @Header("Cookie") cookies: String,
        @Header("User-Agent") userAgent: String
    ): Response<InstagramResponse>

    /**
     * userId is sent as the reel_ids query parameter. The reply stays a raw JsonObject for the
     * caller to walk.
     */
    @GET("api/v1/feed/reels_media/")
    suspend fun getStories(
        @Query("reel_ids") userId: String,
        @Header("Cookie") cookies: String,
        @Header("User-Agent") userAgent: String
    ): Response<JsonObject>

    /**
     * The tray reply is also left as raw JSON and parsed by the repository.
     */
    @GET("api/v1/feed/reels_tray/")
    suspend fun getReelsTray(
        @Header("Cookie") cookies: String,
        @Header("User-Agent") userAgent: String
    ): Response<JsonObject>
}
