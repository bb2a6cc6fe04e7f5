/*
 * Settings screen where each row starts one action: the privacy policy in WebViewActivity, app
 * sharing through AppUtils, the rating or feedback dialog, or LanguageActivity. The action bar
 * shows an up arrow, and pressing it finishes the activity. A bottom banner is created only when a
 * remote config flag is on. BaseActivity invokes the observeView, setUpViews and setupAds hooks.
 */
package com.video.player.videoplayervideodownloader.ui.setting

import android.content.Intent
import android.view.MenuItem

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ads.BannerAds
import com.video.player.videoplayervideodownloader.databinding.ActivitySettingBinding
import com.video.player.videoplayervideodownloader.ui.language.LanguageActivity
import com.video.player.videoplayervideodownloader.ui.rate_us.FeedbackDialog
import com.video.player.videoplayervideodownloader.ui.rate_us.RatingUsDialog
import com.video.player.videoplayervideodownloader.ui.web_view.WebViewActivity
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.config.AppConfig
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity

class SettingActivity : BaseActivity<ActivitySettingBinding>() {

    override fun getViewBinding(): ActivitySettingBinding {
        return ActivitySettingBinding.inflate(layoutInflater)
    }

    override fun observeData() {
        super.observeData()
    }

    override fun observeView() {
        super.observeView()
        binding.privacyPolicy.setSafeOnClickListener {
            // The title is resolved from resources on each click, so it follows the current
            // locale.
            val title = getString(R.string.text_privacy_policy)
            startActivity(
                WebViewActivity.newInstance(this, title, AppConfig.privacyPolicyURL)
            )
        }
        binding.share.setSafeOnClickListener {
            AppUtils.shareAppURL(this)
        }
        binding.rateUs.setSafeOnClickListener {
            // Every click builds a new dialog instance. The tag string names it in the
            // supportFragmentManager.
            RatingUsDialog().show(this.supportFragmentManager, "RatingUsDialog")
        }
        binding.feedback.setSafeOnClickListener {
            FeedbackDialog().show(this.supportFragmentManager, "FeedbackDialog")
        }
        binding.language.setSafeOnClickListener {
            val intentToLanguage = Intent(this, LanguageActivity::class.java)
            // Sends the show_back extra as true. The key string must match the one
            // LanguageActivity reads.
            intentToLanguage.putExtra("show_back", true)
            startActivity(intentToLanguage)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled in setUpViews. Consuming it with finish()
        // closes this screen instead of passing the item to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setUpViews() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.text_setting)
        }
    }

    override fun setupAds() {
        super.setupAds()
        // The remote config boolean under this key decides whether a bottom banner exists. When it
        // is false, bottomBannerAds stays null and bottomAdsHolder gets no ad.
        if (FirebaseRemoteConfig.getInstance().getBoolean("banner_ads_bottom_in_videomanager")) {
            bottomBannerAds = BannerAds("YOUR_BANNER_AD_UNIT_ID")
            bottomBannerAds?.initAds(this, binding.bottomAdsHolder)

        }
    }

    /**
     * Keeps the banner referenced after setupAds returns. It is null until setupAds finds the flag
     * on.
     */
    var bottomBannerAds: BannerAds? = null

}
