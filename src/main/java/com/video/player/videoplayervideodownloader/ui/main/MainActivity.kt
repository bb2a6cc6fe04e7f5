/*
 * Home screen that sends taps on its tiles and buttons to the Instagram, Facebook, WhatsApp,
 * finished, player and browser screens, and shows a coming-soon dialog for the TikTok tile. When
 * it is started with a link, it copies that link to the clipboard and opens the screen whose site
 * name the link contains. It also asks HomeNativeAdManager for a native ad, which
 * MainNativeAdCallback draws into this activity's binding. A bottom banner is added only when a
 * Remote Config flag is on.
 */
package com.video.player.videoplayervideodownloader.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ads.BannerAds
import com.video.player.videoplayervideodownloader.ads.HomeNativeAdManager
import com.video.player.videoplayervideodownloader.databinding.ActivityMainBinding
import com.video.player.videoplayervideodownloader.framework.extensions.getIntentExtras
import com.video.player.videoplayervideodownloader.ui.browser.BrowserActivity
import com.video.player.videoplayervideodownloader.ui.coming_soon.ComingSoonDialog
import com.video.player.videoplayervideodownloader.ui.facebook.FacebookActivity
import com.video.player.videoplayervideodownloader.ui.finished.FinishedActivity
import com.video.player.videoplayervideodownloader.ui.instagram.InstagramActivity
import com.video.player.videoplayervideodownloader.ui.setting.SettingActivity
import com.video.player.videoplayervideodownloader.ui.video_management.VideoManagementActivity
import com.video.player.videoplayervideodownloader.ui.whatsapp.WhatsAppActivity
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity

class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * Set in setUpViews before the shared-link branch uses it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clipboard: ClipboardManager

    /**
     * Stays null unless the remote banner flag is true in setupAds.
     */
    var bottomBannerAds: BannerAds? = null

    override fun getViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun observeView() {
        super.observeView()

        binding.instagramView.setSafeOnClickListener{
            startActivity(Intent(this, InstagramActivity::class.java))
        }
        binding.facebookView.setSafeOnClickListener {
            startActivity(Intent(this, FacebookActivity::class.java))
        }
        binding.whatsappView.setSafeOnClickListener {
            startActivity(Intent(this, WhatsAppActivity::class.java))
        }
        binding.tiktokView.setSafeOnClickListener {
            ComingSoonDialog().show(supportFragmentManager, "ComingSoonDialog")
        }
        binding.finishedButton.setSafeOnClickListener {
            startActivity(Intent(this, FinishedActivity::class.java))
        }
        binding.playerButton.setSafeOnClickListener {
            startActivity(VideoManagementActivity.newInstance(
                this, getString(R.string.text_player)))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Any item other than the up arrow opens Settings, and every selection is reported as handled
     * by returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else {
            startActivity(Intent(this, SettingActivity::class.java))
        }
        return true
    }

    override fun setUpViews() {
        super.setUpViews()

        clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        supportActionBar?.title = getString(R.string.main_title_text)

        val link: String? = getIntentExtras(this)

        // Shared link: copy it to the clipboard and open the matching downloader screen
        if (link != null)
            // The branches are checked in order, so a link that contains both "instagram" and "fb"
            // goes to Instagram. A link that matches neither branch is ignored, and no screen
            // opens.
            when {
                link.contains("instagram") -> {
                    val clip = ClipData.newPlainText(AppUtils.linkClipboardLabel, link)
                    clipboard.setPrimaryClip(clip)
                    val intent = Intent(this, InstagramActivity::class.java)
                    startActivity(intent)
                }
                link.contains("fb") || link.contains("facebook") -> {
                    val clip = ClipData.newPlainText(AppUtils.linkClipboardLabel, link)
                    clipboard.setPrimaryClip(clip)
                    val intent = Intent(this, FacebookActivity::class.java)
                    startActivity(intent)
                }
            }

        binding.goBrowser.setSafeOnClickListener {
            startActivity(BrowserActivity
                .newInstance(this, getString(R.string.text_search_url), ""))
        }
        requestPermissions()
    }

    override fun setupAds() {
        super.setupAds()
        HomeNativeAdManager.loadAds("ca-app-pub-0000000000000000/2222222222", this, MainNativeAdCallback(this))

        // Check remote flag
        if (FirebaseRemoteConfig.getInstance().getBoolean("banner_ads_bottom_inhome")) {
            bottomBannerAds = BannerAds("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            bottomBannerAds?.initAds(this, binding.bottomAdsHolder)
        }
    }

}
