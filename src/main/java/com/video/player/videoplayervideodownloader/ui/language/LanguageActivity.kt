/*
 * Lets the user pick the app language from a radio group and saves it as a short code in
 * AppPreferences.lang. The boolean intent extra "show_back" and the remote config flag
 * language_go_at_center together decide the confirm control. It is either the options menu accept
 * item or the nextAct button, and setUpViews and onCreateOptionsMenu apply the same conditions.
 * Both confirm paths clear isFirstSettingLanguage, save the code and call
 * AppUtils.backToMainAndClearStack. setupAds selects the native ad manager from the same show_back
 * extra and two remote config flags.
 */
package com.video.player.videoplayervideodownloader.ui.language

import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ads.LanguageNativeAdManager
import com.video.player.videoplayervideodownloader.ads.LanguageNativeFromSettingAdManager
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.databinding.ActivityLanguageBinding
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity

class LanguageActivity : BaseActivity<ActivityLanguageBinding>() {

    /**
     * Holds the code chosen on screen. setUpViews fills it from the saved preference, and the
     * radio listener overwrites it on each selection. It is empty when nothing is saved.
     */
    var currentLanguage: String = ""

    override fun getViewBinding(): ActivityLanguageBinding {
        return ActivityLanguageBinding.inflate(layoutInflater)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val goAtCenter = FirebaseRemoteConfig.getInstance().getBoolean("language_go_at_center")
        // The accept menu is inflated only when show_back is false and language_go_at_center is
        // off. In those cases setUpViews hides nextAct, so exactly one confirm control is visible.
        if (intent?.extras?.getBoolean("show_back", false) == true) {
            return false
        }
        return if (goAtCenter) {
            false
        } else {
            menuInflater.inflate(R.menu.language_nav_menu, menu)
            true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.language_accepted -> {
                // The first-setting flag is cleared even with an empty selection. The saved
                // language is replaced only by a non-empty code, so an empty currentLanguage keeps
                // the previous value.
                AppPreferences.isFirstSettingLanguage = false
                currentLanguage.let {
                    if (it.isNotEmpty()) {
                        AppPreferences.lang = it
                    } else intent?.extras?.getBoolean("show_back", false) ?: run {
                    }
                }
                AppUtils.backToMainAndClearStack(this)
                true

            }
            // The up arrow is enabled only when show_back is true, and it closes the screen
            // without saving anything.
            android.R.id.home -> {
                finish()
                true

            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun setUpViews() {
        isShowDetectedDialog = false
        // When opened with show_back, nextAct is always shown with the apply_lb label, whatever
        // the remote flag says.
        if (intent?.extras?.getBoolean("show_back", false) == true) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            binding.nextAct.visibility=View.VISIBLE
            binding.nextAct.text = getString(R.string.apply_lb)
        } else {
            val goAtCenter = FirebaseRemoteConfig.getInstance().getBoolean("language_go_at_center")
            if (goAtCenter) {
                binding.nextAct.visibility=View.VISIBLE
            } else {
                binding.nextAct.visibility=View.GONE
            }
        }
        // A null preference becomes empty. A saved "in" is turned into "id" so that it matches the
        // Indonesian button, whose listener writes "id".
        currentLanguage = AppPreferences.lang ?: ""
        if (currentLanguage == "in"){
            currentLanguage = "id"
        }
        supportActionBar?.title = getString(R.string.text_language_options)
        // The listener is attached before the initial check below, so checking the saved button
        // fires it and writes the same code back. A checked id outside the eight known buttons
        // leaves currentLanguage unchanged.
        binding.rgLanguage.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == binding.rbLanguageEn.id) {
                currentLanguage = "en"
            } else if (checkedId == binding.rbLanguagePortugal.id) {
                currentLanguage = "pt"
            } else if (checkedId == binding.rbLanguageFrench.id) {
                currentLanguage = "fr"
            } else if (checkedId == binding.rbLanguageSpanish.id) {
                currentLanguage = "es"
            } else if (checkedId == binding.rbLanguageIndia.id) {
                currentLanguage = "hi"
            } else if (checkedId == binding.rbLanguageKorean.id) {
                currentLanguage = "ko"
            } else if (checkedId == binding.rbLanguageJapanese.id) {
                currentLanguage = "ja"
            } else if (checkedId == binding.rbLanguageIndonesian.id) {
                currentLanguage = "id"
            }else return@setOnCheckedChangeListener
        }
        // Any code not in these eight cases, including empty, leaves every button unchecked.
        when (currentLanguage) {
            "en" -> {
                binding.rbLanguageEn.isChecked = true
            }
            "pt" -> {
                binding.rbLanguagePortugal.isChecked = true
            }
            "fr" -> {
                binding.rbLanguageFrench.isChecked = true
            }
            "es" -> {
                binding.rbLanguageSpanish.isChecked = true
            }
            "hi" -> {
                binding.rbLanguageIndia.isChecked = true
            }
            "ko" -> {
                binding.rbLanguageKorean.isChecked = true
            }
            "ja" -> {
                binding.rbLanguageJapanese.isChecked = true
            }
            "id" -> {
                binding.rbLanguageIndonesian.isChecked = true
            }

        }
        // Unlike the menu path, this saves currentLanguage unconditionally, so an empty code is
        // stored as is.
        binding.nextAct.setOnClickListener {
            AppPreferences.isFirstSettingLanguage = false
            AppPreferences.lang = currentLanguage
            intent?.extras?.getBoolean("show_back", false) ?: run {
            }
            AppUtils.backToMainAndClearStack(this)
        }

    }

    override fun setupAds() {
        super.setupAds()
        // Nothing is loaded unless native_ads_language is on. With preload_native_language_ads on
        // and show_back false, populateNativeAdView is called directly with no load here. The
        // show_back case always loads through LanguageNativeFromSettingAdManager and fills the
        // container in onAdLoaded. With preloading off, whichever manager matches show_back loads
        // its ad and fills the container in onAdLoaded.
        if (FirebaseRemoteConfig.getInstance().getBoolean("native_ads_language")) {
            val isBack = intent?.extras?.getBoolean("show_back", false) ?: false
            if (FirebaseRemoteConfig.getInstance().getBoolean("preload_native_language_ads")) {
                if (!(isBack == true)) {
                    LanguageNativeAdManager.populateNativeAdView(binding.adsNativeContainer.adNativeContainer)
                } else {
                    LanguageNativeFromSettingAdManager.loadAds("YOUR_LANGUAGE_FROM_SETTING_NATIVE_AD_UNIT_ID", this, object :LanguageNativeFromSettingAdManager.AdCallback{
                        override fun onAdLoaded(ad: NativeAd) {
                            LanguageNativeFromSettingAdManager.populateNativeAdView(binding.adsNativeContainer.adNativeContainer)
                        }
                    })
                }
            } else {
                if (!(isBack == true)) {
                    LanguageNativeAdManager.loadAds("YOUR_LANGUAGE_NATIVE_AD_UNIT_ID", this, object :LanguageNativeAdManager.AdCallback{
                        override fun onAdLoaded(ad: NativeAd) {
                            LanguageNativeAdManager.populateNativeAdView(binding.adsNativeContainer.adNativeContainer)
                        }
                    })
                } else {
                    LanguageNativeFromSettingAdManager.loadAds("YOUR_LANGUAGE_FROM_SETTING_NATIVE_AD_UNIT_ID", this, object :LanguageNativeFromSettingAdManager.AdCallback{
                        override fun onAdLoaded(ad: NativeAd) {
                            LanguageNativeFromSettingAdManager.populateNativeAdView(binding.adsNativeContainer.adNativeContainer)
                        }
                    })
                }
            }
        }
    }

}
