/*
 * Hosts two pages (InputVideoFragment, then DownloadVideoFragment) in a ViewPager2 under two
 * TabView tabs, and keeps the selected page index in a shared VideoCacheViewModel. setUpViews
 * wires the tabs, the pager and the view model, then asks about storage permission. The pager
 * adapter is attached only in initPager, which runs once that question is settled either way. A
 * bottom banner is added only when a remote config flag is on.
 */
package com.video.player.videoplayervideodownloader.ui.instagram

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
import com.video.player.videoplayervideodownloader.ui.instagram.ui.DownloadVideoFragment
import com.video.player.videoplayervideodownloader.ui.instagram.ui.InputVideoFragment
import com.video.player.videoplayervideodownloader.ui.video_management.ViewPagerAdapter
import com.video.player.videoplayervideodownloader.utils.Constants
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

class InstagramActivity : BaseActivity<ActivityInstagramBinding>() {

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
        /**
         * Builds the launch intent and carries the title in the ARG_TITLE extra.
         */
        fun newInstance(context: Context, title: String): Intent {
            val intent = Intent(context, InstagramActivity::class.java)
            intent.putExtra(ARG_TITLE, title)
            return intent
        }
    }

    /**
     * Assigned in setUpViews; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VideoCacheViewModel

    /**
     * Stays null unless the remote config flag checked in setupAds is true.
     */
    private var bottomBannerAds: BannerAds? = null

    /**
     * Calls response with true at once if access is already granted, and with false if the dialog
     * is cancelled. The OK path starts the permission request and leaves response uncalled here.
     */
    fun checkPermission(response: ((isGranted: Boolean) -> Unit)?) {
        if (!checkAllPermissionGranted(Constants.STORAGE_PERMISSION_REQUEST)) {
            val confirmDialog = ConfirmDialogDialog.newInstance(
                getString(R.string.text_title_ask_permission),
                getString(R.string.text_ask_permission),
                getString(R.string.dialog_cancel_text),
                getString(R.string.dialog_allow_text)
            )
            confirmDialog.show(supportFragmentManager, "ConfirmDialogDialog")
            // The listeners are attached after show(), before the user can tap a button.
            confirmDialog.setOnConfirmOKListener {
                showRequestPermissionRationale(Constants.STORAGE_PERMISSION_REQUEST)
            }
            confirmDialog.setOnConfirmCancelListener { response?.invoke(false) }
        } else {
            response?.invoke(true)
        }
    }

    override fun getViewBinding(): ActivityInstagramBinding = ActivityInstagramBinding.inflate(layoutInflater)

    /**
     * Each call builds a fresh adapter, so the pages are replaced, not appended. Index 0 is the
     * input page and index 1 the download page, which matches the setCurrentItem targets in the
     * tab listeners.
     */
    fun initPager() {
        val fragments = arrayListOf<Fragment>().apply {
            add(InputVideoFragment.newInstance())
            add(DownloadVideoFragment.newInstance())
        }
        val viewPagerAdapter = ViewPagerAdapter(this@InstagramActivity, fragments)
        binding.viewPager.adapter = viewPagerAdapter
        // Only the first page contributes to the options menu
        fragments.forEachIndexed { index, fragment ->
            fragment.setHasOptionsMenu(index == 0)
        }

        // Rebuilds the menu because the fragments' menu flags have just changed.
        invalidateOptionsMenu()
    }

    /**
     * Only the Up arrow is consumed, and it closes the screen; any other item returns false and is
     * left unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handle = false

        when (item.itemId) {
            android.R.id.home -> {
                finish()
                handle = true
            }
        }

        return handle
    }

    /**
     * Both permission outcomes build the pager, so the screen opens without storage access too.
     */
    override fun onPermissionsDenied(permissions: Array<String>) {
        initPager()
    }

    override fun onPermissionsGranted() {
        initPager()
    }

    override fun setUpViews() {
        super.setUpViews()
        mViewModel = ViewModelProvider(this).get(VideoCacheViewModel::class.java)
        binding.videoTab.setData(getString(R.string.text_progress))
        binding.folderTab.setData(getString(R.string.text_finished))
        binding.videoTab.select()
        // With only two pages, a limit of 2 keeps both pages created while either one is shown.
        binding.viewPager.offscreenPageLimit = 2
        // Swiping is off, so pages change only through tab clicks, and each click updates both
        // tabs itself.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Stores the selected page index (0 or 1) in the view model.
                mViewModel.currentIndex.value = position
            }
        })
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
        supportActionBar?.title = getString(R.string.text_instagram)
        // The lambda ignores the granted flag, so both an existing grant and a cancel build the
        // pager.
        checkPermission {
            initPager()
        }
    }

    override fun setupAds() {
        super.setupAds()
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // If the flag is false, no banner is made and bottomAdsHolder stays empty.
        if (firebaseRemoteConfig.getBoolean("banner_ads_bottom_in_videomanager")) {
            bottomBannerAds = BannerAds("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            bottomBannerAds?.initAds(this, binding.bottomAdsHolder)
        }
    }
}
