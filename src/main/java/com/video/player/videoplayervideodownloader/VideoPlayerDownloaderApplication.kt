/*
 * Sets up the app's shared services when the process starts, tracks which activity is in front,
 * and tries to show an app-open ad each time the app comes to the foreground. onCreate passes this
 * application to AppOpenAdManager, which later reads currentActivity from it. onActivityStarted
 * records the started activity, the process-level ON_START observer hands that activity to
 * AppOpenAdManager, and ON_STOP clears it again. The downloader libraries start on a background
 * coroutine, and WorkManager is set up with a thread pool sized from a stored setting.
 */
package com.video.player.videoplayervideodownloader

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkManager

import com.google.firebase.FirebaseApp
import com.video.player.videoplayervideodownloader.ads.AppOpenAdManager
import com.video.player.videoplayervideodownloader.ads.InterstitialDownloadVideoManager
import com.video.player.videoplayervideodownloader.ads.InterstitialVideoPlayManager
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.framework.utils.NetworkState
import com.video.player.videoplayervideodownloader.ui.splash.SplashActivity
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager
import com.video.player.videoplayervideodownloader.utils.NotificationUtil
import com.video.player.videoplayervideodownloader.utils.config.AppConfig
import com.yausername.ffmpeg.FFmpeg
import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLException

import java.lang.ref.WeakReference
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VideoPlayerDownloaderApplication: Application(), Application.ActivityLifecycleCallbacks {
    /**
     * Set in onActivityStarted unless an app-open ad is showing, and cleared on process ON_STOP.
     * tryToShowAppOpenAds and AppOpenAdManager read it, so it is null while the app is in the
     * background.
     */
    var currentActivity:Activity? = null

    companion object{
        /**
         * Assigned at the end of onCreate; being lateinit, reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: WeakReference<VideoPlayerDownloaderApplication>
    }
    override fun onCreate() {
        super.onCreate()
        NetworkState.init(this)
        registerActivityLifecycleCallbacks(this)
        // Must come before the next line, which reads darkMode from these preferences.
        AppPreferences.init(this)
        AppConfig.INSTANCE.darkMode(AppPreferences.darkMode)
        FirebaseApp.initializeApp(this)
        AnalyticsManager.apply {
            init()
            trackingFirstSession()
        }

        InterstitialVideoPlayManager.init("<INTERSTITIAL_PLAY_VIDEO_AD_UNIT_ID>")
        InterstitialDownloadVideoManager.init("<INTERSTITIAL_DOWNLOAD_VIDEO_AD_UNIT_ID>")

        AppOpenAdManager.apply {
            init("<APP_OPEN_AD_UNIT_ID>", this@VideoPlayerDownloaderApplication)
            // Any time currentActivity is a SplashActivity, showAdIfAvailable returns without
            // showing an ad.
            disableAppResumeWithActivity(SplashActivity::class.java)
        }
        registerLifecycleCallback()
        // Reset to true at every process start, whatever value was stored before.
        AppPreferences.showIntersWhenClickPlayVideo = true

        createNotificationChannels()
        // Runs the YoutubeDL and FFmpeg setup off the main thread. A failure is only printed, so
        // onCreate still finishes, but those libraries stay uninitialized.
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
            try {
                initLibraries()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val config = Configuration.Builder()
        // WorkManager runs as many downloads in parallel as the user setting allows
        val executorService = Executors.newFixedThreadPool(
            getSharedPreferences("root_preferences", Context.MODE_PRIVATE).getInt(
                "concurrent_downloads",
                1
            )
        )
        WorkManager.initialize(this, config.setExecutor(executorService).build())
        instance = WeakReference(this)
    }
    fun registerLifecycleCallback(){
        // Process-level events cover the app as a whole: ON_START when its first activity becomes
        // visible and ON_STOP after its last one stops.
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { source, event ->
            val state = when(event) {
                Lifecycle.Event.ON_CREATE -> {
                    "on create"
                }
                Lifecycle.Event.ON_START -> {
                    Log.e("LifeCycleEvent", "ON_START")
                    // Uses the activity saved by onActivityStarted; if none is set, no ad is
                    // shown. The early return skips the log at the end.
                    tryToShowAppOpenAds()
                    return@LifecycleEventObserver
                }
                Lifecycle.Event.ON_RESUME -> {
                    "ON_RESUME"
                }
                Lifecycle.Event.ON_PAUSE -> {
                    "ON_PAUSE"
                }
                Lifecycle.Event.ON_STOP -> {
                    Log.e("LifeCycleEvent", "ON_STOP")
                    // firstRun becomes false the first time the app goes to the background.
                    if (AppPreferences.firstRun){
                        AppPreferences.firstRun = false
                    }
                    // Cleared so that returning to the foreground needs a fresh onActivityStarted
                    // before an ad can be shown.
                    currentActivity = null
                    return@LifecycleEventObserver
                }
                Lifecycle.Event.ON_DESTROY -> {
                    "ON_DESTROY"
                }
                else -> return@LifecycleEventObserver
            }
            // Only ON_CREATE, ON_RESUME, ON_PAUSE and ON_DESTROY get this far.
            Log.e("LifeCycleEvent",state)
        })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // While an ad is on screen, currentActivity stays the app's own activity and is not
        // replaced.
        if (!AppOpenAdManager.isShowingAd) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    fun tryToShowAppOpenAds() {
        // A local copy allows the null check to smart-cast the mutable property.
        val activity = currentActivity
        if (activity != null) {
            AppOpenAdManager.showAdIfAvailable(activity)
        }
    }

    fun createNotificationChannels() {
        NotificationUtil(this).createNotificationChannel()
    }

    @Throws(YoutubeDLException::class)
    fun initLibraries() {
        // Both libraries take this context. This method is called only from the IO coroutine in
        // onCreate, which catches its exceptions.
        YoutubeDL.getInstance().init(this@VideoPlayerDownloaderApplication)
        FFmpeg.getInstance().init(this@VideoPlayerDownloaderApplication)
    }
}
