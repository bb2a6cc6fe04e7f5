/*
 * Plain factory functions that build the app's network, database, preferences and WorkManager
 * objects. The network chain is built in this order: `providesInterceptor`, then
 * `providesOkHttpClientBuilder`, then `providesRetrofit`. Its shared `Retrofit.Builder` is then
 * given a base URL and built separately by `providesApiService` and `providesGoogleFormService`.
 * `providesInstagramRepository` wraps the resulting `ApiService`.
 */
package com.video.player.videoplayervideodownloader.di

import android.content.Context
import androidx.room.Room
import androidx.work.WorkManager
import com.google.gson.Gson
import com.video.player.videoplayervideodownloader.VideoPlayerDownloaderApplication
import com.video.player.videoplayervideodownloader.data.local.DBManager
import com.video.player.videoplayervideodownloader.data.networking.ApiService
import com.video.player.videoplayervideodownloader.data.networking.GoogleFormService
import com.video.player.videoplayervideodownloader.data.repository.instagram.abstraction.InstagramRepository
import com.video.player.videoplayervideodownloader.data.repository.instagram.implementation.InstagramRepositoryImpl
import com.video.player.videoplayervideodownloader.framework.utils.Preferences
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AppModule {

    /**
     * This client uses the same 2-minute timeouts but adds no interceptors, so response bodies
     * arrive untouched and nothing is logged.
     */
    fun providesOkHttpClientBuilderWithoutInterceptor(): OkHttpClient {

        return OkHttpClient.Builder()

            .readTimeout(2, TimeUnit.MINUTES)
            .connectTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .build()
    }



    fun providesOkHttpClientBuilder(interceptor: HttpLoggingInterceptor): OkHttpClient {

        return OkHttpClient.Builder()
            .readTimeout(2, TimeUnit.MINUTES)
            .connectTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(JsonBodyInterceptor())
            .addInterceptor(interceptor)

            .build()
    }

    /**
     * This returns the builder, not a built Retrofit, so each service can set its own base URL
     * before `build()`.
     */
    fun providesRetrofit(okHttpClient: OkHttpClient): Retrofit.Builder = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .client(okHttpClient)

    fun providesInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        // BODY logs the headers and full bodies of requests and responses.
        logging.level = HttpLoggingInterceptor.Level.BODY
        return logging
    }

    fun providesApiService(retrofitBuilder: Retrofit.Builder): ApiService {
        // The trailing "/" lets relative endpoint paths resolve under this base.
        return retrofitBuilder.baseUrl("https://www.instagram.com/").build().create(ApiService::class.java)
    }

    fun providesGoogleFormService(retrofitBuilder: Retrofit.Builder): GoogleFormService {
        return retrofitBuilder.baseUrl("https://docs.google.com/forms/d/e/").build().create(GoogleFormService::class.java)
    }

    fun providesInstagramRepository(api: ApiService): InstagramRepository {
        return InstagramRepositoryImpl(api)
    }

    fun providesWorkManager(
        app: Context
    ): WorkManager {
        return WorkManager.getInstance(app)
    }


    fun provideDatabase(): DBManager {
        // This throws if the application instance is not available yet. When the schema version
        // changes without a migration, the destructive fallback drops and recreates the tables,
        // which loses the stored rows.
        return Room.databaseBuilder(
            VideoPlayerDownloaderApplication.instance.get()!!,
            DBManager::class.java,
            "file_model_database"
        ).fallbackToDestructiveMigration().build()
    }

    fun providesPrefManager(context: Context): Preferences {

        // Each call makes a new `Preferences`, not a shared one.
        return Preferences(context)
    }

}
