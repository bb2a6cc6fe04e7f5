package com.video.player.videoplayervideodownloader.di

import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject

// Re-serializes successful JSON response bodies; other responses pass through unchanged.
class JsonBodyInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        var response: Response? = null
        try {
            response = chain.proceed(chain.request())
            // Only 200 responses are rewritten; all other codes are returned as received.
            if (response.code == 200){
                try {
                    // A peek leaves the body unread, so a body that is no JSON object passes
                    // through whole.
                    val jsonObject = JSONObject(response.peekBody(Long.MAX_VALUE).string())
                    val body = jsonObject.toString().toResponseBody(response.body?.contentType())
                    return response.newBuilder().body(body).build()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }catch (soe: SocketTimeoutException){
            soe.printStackTrace()
            // Rethrown after logging so the caller still sees the timeout.
            throw soe
        }
        return response!!

    }
}
