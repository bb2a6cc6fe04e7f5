/*
 * Hosts a three-page ViewPager2 of video, folder and history fragments that only chip tab clicks
 * can switch, with an optional bottom banner. setUpViews labels and wires the tabs, then checks
 * storage permission and builds the pager through initPager whatever the answer. Each page change
 * is written to the activity-scoped VideoCacheViewModel, and banner visibility is set both by the
 * page callback and by hiddenAdsWhenADataEmpty.
 */
package com.video.player.videoplayervideodownloader.ui.video_management

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ads.BannerAds
import com.video.player.videoplayervideodownloader.ads.InterstitialVideoPlayManager
import com.video.player.videoplayervideodownloader.databinding.ActivityVideoManagementBinding
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.video_management.ui.folder.FolderFragment
import com.video.player.videoplayervideodownloader.ui.video_management.ui.history.HistoryFragment
import com.video.player.videoplayervideodownloader.ui.video_management.ui.video.VideoFragment
import com.video.player.videoplayervideodownloader.utils.Constants
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

class VideoManagementActivity : BaseActivity<ActivityVideoManagementBinding>() {

    /**
     * Created only when the remote config flag read in setupAds is true; otherwise it stays null.
     */
    var bottomBannerAds: BannerAds? = null

    companion object {
        /**
         * Builds the launch intent; when the title extra is present, setUpViews uses it as the
         * action bar title.
         */
        fun newInstance(context: Context, title: String): Intent {
            return Intent(context, VideoManagementActivity::class.java).also {
                it.putExtra(ARG_TITLE, title)
            }
        }

        const val ARG_TITLE = "ARG_TITLE"
    }

    /**
     * Hides the banner only when the history page (index 2) is current and isHidden is true; every
     * other call, including isHidden false on page 2, makes it visible.
     */
    fun hiddenAdsWhenADataEmpty(isHidden: Boolean) {
        if (binding.viewPager.currentItem == 2 && isHidden) {
            binding.bottomAdsHolder.visibility = View.GONE
        } else {
            binding.bottomAdsHolder.visibility = View.VISIBLE
        }
    }

    lateinit var mViewModel: VideoCacheViewModel

    override fun getViewBinding(): ActivityVideoManagementBinding {
        return ActivityVideoManagementBinding.inflate(layoutInflater)
    }

    /**
     * The up arrow closes the activity; any other item returns false, reporting it as not handled
     * here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return false
    }

    override fun setUpViews() {
        super.setUpViews()
        mViewModel = ViewModelProvider(this)[VideoCacheViewModel::class.java]

        binding.videoTab.setData(getString(R.string.title_video))
        binding.folderTab.setData(getString(R.string.title_folder))
        binding.historyTab.setData(getString(R.string.title_history))
        binding.videoTab.select()

        // With three pages, an offscreen limit of 3 keeps every page alive, and turning off user
        // input means only the tab clicks below change the page.
        binding.viewPager.also { vp ->
            vp.offscreenPageLimit = 3
            vp.isUserInputEnabled = false
            vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Publishes the page index on the activity-scoped view model; on page 2 the
                    // banner keeps whatever visibility hiddenAdsWhenADataEmpty last set.
                    mViewModel.currentIndex.value = position
                    if (position != 2) {
                        binding.bottomAdsHolder.visibility = View.VISIBLE
                    }
                }
            })
        }
        // Each handler updates all three chips by hand, because chip selection is not linked to
        // the pager and must stay consistent with the page it sets.
        binding.videoTab.setSafeOnClickListener {
            binding.videoTab.select()
            binding.folderTab.unselect()
            binding.historyTab.unselect()
            binding.viewPager.currentItem = 0
        }
        binding.folderTab.setSafeOnClickListener {
            binding.videoTab.unselect()
            binding.folderTab.select()
            binding.historyTab.unselect()
            binding.viewPager.currentItem = 1
        }
        binding.historyTab.setSafeOnClickListener {
            binding.videoTab.unselect()
            binding.folderTab.unselect()
            binding.historyTab.select()
            binding.viewPager.currentItem = 2
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val title = intent.getStringExtra(ARG_TITLE)
        if (title != null) {
            supportActionBar?.title = title
        }
        // The granted flag is ignored, so the pager is built after either dialog answer, or at
        // once if permission is already held.
        checkPermission {
            initPager()
        }
    }

    override fun setupAds() {
        super.setupAds()
        InterstitialVideoPlayManager.prepareAds("VideoManagementActivity", this)
        val bannerVideomanager =
            FirebaseRemoteConfig.getInstance().getBoolean("banner_ads_bottom_in_videomanager");
        if (bannerVideomanager) {
            bottomBannerAds = BannerAds("ca-app-pub-0000000000000000/0000000000")
            bottomBannerAds?.initAds(this@VideoManagementActivity, binding.bottomAdsHolder)
        }
    }

    /**
     * Each call makes a new list and adapter, with video, folder and history at pages 0, 1 and 2
     * to match the tab indices; only the video fragment declares an options menu, and
     * invalidateOptionsMenu rebuilds the menu to match.
     */
    fun initPager() {
        val fragments = ArrayList<Fragment>()
        fragments.add(VideoFragment())
        fragments.add(FolderFragment())
        fragments.add(HistoryFragment())
        val adapter = ViewPagerAdapter(this, fragments)
        binding.viewPager.adapter = adapter
        fragments.forEachIndexed() { index, f ->
            f.setHasOptionsMenu(index == 0)
        }
        invalidateOptionsMenu()
    }

    /**
     * Both permission outcomes also lead to initPager, in addition to the checkPermission
     * callback.
     */
    override fun onPermissionsGranted() {
        super.onPermissionsGranted()
        initPager()
    }

    override fun onPermissionsDenied(permissions: Array<String>) {
        initPager()
    }

    /**
     * If storage permission is missing, shows a confirm dialog: Allow calls
     * showRequestPermissionRationale without invoking response, and Cancel invokes
     * response(false); if permission is already granted, response(true) runs at once.
     */
    fun checkPermission(response: ((granted: Boolean) -> Unit)? = null) {
        if (!checkAllPermissionGranted(Constants.STORAGE_PERMISSION_REQUEST)) {
            val title = getString(R.string.text_title_ask_permission)
            val message = getString(R.string.text_ask_permission)
            val dialog = ConfirmDialogDialog.newInstance(
                title,
                message,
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
}
