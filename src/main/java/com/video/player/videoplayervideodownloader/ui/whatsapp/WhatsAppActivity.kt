/*
 * Hosts two WhatsApp pages, a videos list and a downloads list, in a ViewPager2 that is moved by
 * two custom tabs instead of swipes. setUpViews wires the tabs, the action bar and a page callback
 * that writes the shown index into the activity-scoped VideoCacheViewModel, then runs the storage
 * permission flow. The pager itself is built only through initPager. That happens when permission
 * is already held, after the dialog is cancelled, or when the request is granted or denied, so the
 * pages appear in every outcome.
 */
package com.video.player.videoplayervideodownloader.ui.whatsapp

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.databinding.ActivityWhatsAppBinding
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.video_management.ViewPagerAdapter
import com.video.player.videoplayervideodownloader.ui.whatsapp.ui.DownloadVideoWhatsAppFragment
import com.video.player.videoplayervideodownloader.ui.whatsapp.ui.VideosWhatsAppFragment
import com.video.player.videoplayervideodownloader.utils.Constants
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

class WhatsAppActivity : BaseActivity<ActivityWhatsAppBinding>() {
    /**
     * Set in setUpViews; because it is lateinit, reading it earlier throws.
     */
    lateinit var mViewModel: VideoCacheViewModel

    companion object {
        const val ARG_TITLE = "ARG_TITLE"

        fun newInstance(context: Context, title: String): Intent = Intent(context, WhatsAppActivity::class.java)
            .apply {
                putExtra(ARG_TITLE, title)
            }
    }

    override fun getViewBinding(): ActivityWhatsAppBinding {
        return ActivityWhatsAppBinding.inflate(layoutInflater)
    }


    /**
     * Each call makes new fragments and a new adapter, replacing whatever the pager showed before.
     */
    fun initPager() {
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(VideosWhatsAppFragment.newInstance(SocialType.WHATSAPP))
        fragments.add(
            DownloadVideoWhatsAppFragment.newInstance(
                SocialType.WHATSAPP
            )
        )

        val adapter = ViewPagerAdapter(this, fragments)
        binding.viewPager.setAdapter(adapter)
        // Only the first page, the videos list, adds items to the options menu;
        // invalidateOptionsMenu then rebuilds the menu to match.
        for (i in fragments.indices) {
            val fr = fragments[i]
            fr.setHasOptionsMenu(i == 0)
        }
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

    override fun setUpViews() {
        super.setUpViews()
        // Obtained with the activity as owner, so the same instance is shared with any code that
        // requests it from this activity's store.
        mViewModel = ViewModelProvider(this).get(VideoCacheViewModel::class.java)
        binding.videoTab.setData(getString(R.string.text_videos))
        binding.folderTab.setData(getString(R.string.text_download))

        binding.videoTab.select()
        // A limit of 2 covers both pages, so neither fragment is torn down while the other is
        // shown.
        binding.viewPager.offscreenPageLimit = 2
        // Swiping is off, so only the tab clicks below change the page.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Page 0 is the videos list and page 1 is the downloads list, matching the
                // fragment order in initPager.
                mViewModel.currentIndex.value = position
            }
        })
        // Each tab click selects its own tab and unselects the other, keeping exactly one tab
        // highlighted.
        binding.videoTab.setSafeOnClickListener {
            binding.videoTab.select()
            binding.folderTab.unselect()
            binding.viewPager.currentItem = 0
        }
        binding.folderTab.setSafeOnClickListener {
            binding.videoTab.unselect()
            binding.folderTab.select()
            binding.viewPager.currentItem = 1
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.text_whatsapp)

        // The lambda ignores its argument. The pager is built when storage permission is already
        // granted and also when the dialog is cancelled; after allow, the permission result
        // builds it.
        checkPermission {
            initPager()
        }
    }

    override fun onPermissionsGranted() {
        super.onPermissionsGranted()
        initPager()
    }

    /**
     * A denial still builds the pager, so the screen is not left empty; super is not called here.
     */
    override fun onPermissionsDenied(permissions: Array<String>) {
        initPager()
    }

    /**
     * Calls response(true) at once if permission is held. Otherwise it shows a dialog, where
     * cancel gives false and allow starts the permission request, whose result arrives in
     * onPermissionsGranted or onPermissionsDenied.
     */
    fun checkPermission(response: ((Boolean) -> Unit)?) {
        if (!checkAllPermissionGranted(Constants.STORAGE_PERMISSION_REQUEST)) {
            val title = getString(R.string.text_title_ask_permission)
            val message = getString(R.string.text_ask_permission)
            ConfirmDialogDialog.newInstance(
                title,
                message,
                getString(R.string.dialog_cancel_text),
                getString(R.string.dialog_allow_text)
            )
                .apply {
                    // show only queues the fragment transaction, so the listeners set right after
                    // it are attached before the user can tap.
                    show(supportFragmentManager, "ConfirmDialogDialog")
                    setOnConfirmOKListener {
                        showRequestPermissionRationale(Constants.STORAGE_PERMISSION_REQUEST)
                    }
                    setOnConfirmCancelListener {
                        response?.invoke(false)
                    }
                }
        } else {
            response?.invoke(true)
        }
    }
}
