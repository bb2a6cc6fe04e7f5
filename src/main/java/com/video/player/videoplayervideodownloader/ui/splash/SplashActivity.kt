/*
 * Shows the launch screen while Firebase Remote Config is set up and fetched, then runs a splash
 * interstitial ad and routes the user onward. The fetch's completion listener calls startApp
 * whether the fetch succeeded or failed. startApp configures and starts SplashIntersAds and begins
 * fetching the app-open ad. The closed, failed and failed-to-show ad callbacks each call enterApp,
 * which picks the player, language or main screen, and each of those destinations finishes this
 * activity.
 */
package com.video.player.videoplayervideodownloader.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.fenvano.ads.SplashIntersAds
import com.fenvano.ads.base.AdCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ads.AppOpenAdManager
import com.video.player.videoplayervideodownloader.ads.LanguageNativeAdManager
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.databinding.ActivitySplashBinding
import com.video.player.videoplayervideodownloader.ui.language.LanguageActivity
import com.video.player.videoplayervideodownloader.ui.main.MainActivity
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    override fun getViewBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reset to true on every pass through this screen, before the base class's onCreate runs.
        AppPreferences.showIntersWhenDownloadVideo = true
        super.onCreate(savedInstanceState)
    }

    override fun setUpViews() {
        super.setUpViews()
        supportActionBar?.hide()

        isShowDetectedDialog = false
        try {
            val firebaseRemoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings {
                // 6 × 3600 = 21600 seconds, so a cached config younger than six hours is used
                // instead of a new network fetch.
                minimumFetchIntervalInSeconds = (3600 * 6).toLong()
            }
            // The XML defaults back every getBoolean and getString read below until fetched values
            // are activated.
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
            Log.i("@@@SplashActivity-RemoteConfig", "start fetchAndActivate")
            firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener {
                    Log.i("@@@SplashActivity-RemoteConfig", "addOnCompleteListener")
                    startApp()
                }
                .addOnFailureListener { e ->
                    Log.i("@@@SplashActivity-RemoteConfig", "addOnFailureListener")
                    AnalyticsManager.logException(e)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startApp() {
        SplashIntersAds.setup(
            "ca-app-pub-0000000000000000/0000000000",
            "ads_splash",
            true,
            SplashActivity::class.java
        )

        SplashIntersAds.setSafeForOtherIntersTimeout(15000L)
        SplashIntersAds.setSkipTimeout(23000L)
        // Closed, failed and failed-to-show all lead to enterApp, so the user moves on however the
        // splash ad ends; clicked and paid only defer to the base callback.
        SplashIntersAds.start(this, this, object : AdCallback() {
            override fun adClicked(adUnitId: String) {
                super.adClicked(adUnitId)
            }

            override fun adClosed(adUnitId: String) {
                super.adClosed(adUnitId)
                enterApp()
            }

            override fun adFailToShow(adUnitId: String, error: AdError) {
                super.adFailToShow(adUnitId, error)
                enterApp()
            }

            override fun adFailed(adUnitId: String, error: AdError) {
                super.adFailed(adUnitId, error)
                enterApp()
            }

            override fun adPaid(value: AdValue, info: ResponseInfo) {
                super.adPaid(value)
            }

            // When preload_native_language_ads is true, the language screen's native ad starts
            // loading here, ahead of a possible move to LanguageActivity.
            override fun nextAction() {
                super.nextAction()
                val preLoadNativeLanguage = FirebaseRemoteConfig.getInstance()
                    .getBoolean("preload_native_language_ads")
                if (preLoadNativeLanguage) {
                    LanguageNativeAdManager.loadAds(
                        "ca-app-pub-0000000000000000/1111111111",
                        this@SplashActivity,
                        null
                    )
                }
            }
        })

        // Runs right after start is called, without waiting for any of the ad callbacks.
        AppOpenAdManager.fetchAds(this)
    }

    fun enterApp() {
        // An ACTION_VIEW launch with a data URI opens that URI in PlayerActivity; without a URI
        // the method returns, starting no screen and not finishing this activity.
        if (intent != null && Intent.ACTION_VIEW == intent.action) {
            val deepLink = intent.data
            if (deepLink != null) {
                startActivity(PlayerActivity.newInstance(this, deepLink))
                finish()
            }
            return
        }

        // Any value other than "every" or "one" goes to the main screen; for example, "one" with
        // isFirstSettingLanguage false also goes to main.
        val displayNativeLanguageAds = FirebaseRemoteConfig.getInstance()
            .getString("display_native_ads_language")
        // && binds tighter than ||: "every" always shows the language screen, while "one" shows it
        // only when AppPreferences.isFirstSettingLanguage is true.
        if (displayNativeLanguageAds == "every"
            || displayNativeLanguageAds == "one"
            && AppPreferences.isFirstSettingLanguage)
            goLanguageScreen()
        else
            goMainScreen()
    }

    /**
     * Finishing here removes the splash from the back stack, so Back from the next screen does not
     * return to it; goMainScreen does the same.
     */
    fun goLanguageScreen() {
        startActivity(Intent(this, LanguageActivity::class.java))
        finish()
    }

    fun goMainScreen() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
