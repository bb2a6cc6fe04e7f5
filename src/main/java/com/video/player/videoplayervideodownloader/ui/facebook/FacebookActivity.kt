/*
 * Hosts a two-page screen with a progress tab and a finished tab over a ViewPager2 whose pages are
 * an input fragment and a download fragment. setUpViews wires up the tabs and the pager, then runs
 * the storage permission check. Each outcome handled here ends in initPager, so the pages are
 * attached only after the permission step. Page changes are written into the activity-scoped
 * VideoCacheViewModel's currentIndex. A bottom banner is added only when a remote config flag is
 * on.
 */
package com.video.player.videoplayervideodownloader.ui.facebook

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ads.BannerAds
import com.video.player.videoplayervideodownloader.databinding.ActivityInstagramBinding
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.facebook.ui.DownloadVideoFacebookFragment
import com.video.player.videoplayervideodownloader.ui.facebook.ui.InputVideoFacebookFragment
import com.video.player.videoplayervideodownloader.ui.video_management.ViewPagerAdapter
import com.video.player.videoplayervideodownloader.utils.Constants
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

class FacebookActivity
    : BaseActivity<ActivityInstagramBinding>() {

    lateinit var mViewModel: VideoCacheViewModel

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
        /**
         * Callers start the activity with this intent, so the title travels as an extra under
         * ARG_TITLE.
         */
        fun newInstance(context: Context, title: String): Intent {
            return Intent(context, FacebookActivity::class.java).apply {
                putExtra(ARG_TITLE, title)
            }
        }
    }

    // If storage permission is missing, a confirm dialog comes first. Cancel reports false to
    // response. Allow hands off to the base permission flow, whose result arrives in
    // onPermissionsGranted or onPermissionsDenied rather than in response. If permission is
    // already held, response gets true at once.
    fun checkPermission(response: ((Boolean) -> Unit)?) {
        if (!checkAllPermissionGranted(Constants.STORAGE_PERMISSION_REQUEST)) {
            val dialog = ConfirmDialogDialog.newInstance(
                getString(R.string.text_title_ask_permission),
                getString(R.string.text_ask_permission),
                getString(R.string.dialog_cancel_text),
                getString(R.string.dialog_allow_text)
            )
            dialog.show(supportFragmentManager, "ConfirmDialogDialog")
            dialog.setOnConfirmOKListener {
                showRequestPermissionRationale(Constants.STORAGE_PERMISSION_REQUEST)
            }
            dialog.setOnConfirmCancelListener {
                response?.invoke(false)
            }
        } else {
            response?.invoke(true)
        }
    }

    override fun getViewBinding(): ActivityInstagramBinding {
        return ActivityInstagramBinding.inflate(layoutInflater)
    }

    fun initPager() {
        val fragments = arrayListOf<Fragment>(
            InputVideoFacebookFragment.newInstance(),
            DownloadVideoFacebookFragment.newInstance(),
        )

        binding.viewPager.adapter = ViewPagerAdapter(this, fragments)
        // Only the first page contributes to the options menu
        fragments.forEachIndexed { index, fragment ->
            fragment.setHasOptionsMenu(index == 0)
        }
        // Rebuilds the activity menu so the options-menu flags just set take effect.
        invalidateOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> false
        }
    }

    // Denial still builds the pager, so the screen opens whether or not access is granted.
    override fun onPermissionsDenied(permissions: Array<String>) {
        initPager()
    }

    override fun onPermissionsGranted() {
        initPager()
    }

    override fun setUpViews() {
        super.setUpViews()

        mViewModel = ViewModelProvider(this)[VideoCacheViewModel::class.java]
        binding.videoTab.setData(
            getString(R.string.text_progress)
        )
        binding.folderTab.setData(
            getString(R.string.text_finished)
        )
        binding.videoTab.select()
        binding.viewPager.run {
            // A limit of 2 keeps both pages alive off screen. With swiping disabled, the pager
            // changes page only through the tab clicks below.
            offscreenPageLimit = 2
            isUserInputEnabled = false
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Publishes the visible page index (0 for input, 1 for download) to the view
                    // model owned by this activity, so anything using the activity as its owner
                    // reads the same value.
                    mViewModel.currentIndex.value = position
                }
            })
        }

        // Each tab deselects the other so exactly one stays highlighted. Its page index matches
        // the fragment order in initPager.
        binding.videoTab.setSafeOnClickListener {
            binding.videoTab.select()
            binding.folderTab.unselect()
            binding.viewPager.setCurrentItem(0)
        }
        binding.folderTab.setSafeOnClickListener {
            binding.videoTab.unselect()
            binding.folderTab.select()
            binding.viewPager.setCurrentItem(1)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.text_facebook)
        // The callback ignores the result and builds the pager either way.
        checkPermission {
            initPager()
        }
    }

    override fun setupAds() {
        super.setupAds()
        // The banner is created only when the remote config flag is true; otherwise
        // bottomBannerAds stays null.
        if (FirebaseRemoteConfig.getInstance().getBoolean("banner_ads_bottom_in_videomanager")) {
            bottomBannerAds = BannerAds("ca-app-pub-0000000000000000/0000000000")
            bottomBannerAds?.initAds(this, binding.bottomAdsHolder)
        }
    }


    private var bottomBannerAds: BannerAds? = null
}
