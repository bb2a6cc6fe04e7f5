/*
 * Shows a paged walkthrough built from the steps in the launching Intent, with one
 * HowToUseFragment per HowToUseModel inside a ViewPager2 linked to a TabLayout. The SocialType
 * extra picks the colours of the next button and the selected tab. setUpViews gets the
 * VideoCacheViewModel, registers the page callback, and only then builds the pager through
 * initPager and sets up the buttons. Each page change writes the index to the view model and
 * rewires the back and next buttons. Build the launch Intent with newInstance so both extras sit
 * under the keys that initPager reads.
 */
package com.video.player.videoplayervideodownloader.ui.instagram.how_to_use

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.HowToUseModel
import com.video.player.videoplayervideodownloader.databinding.ActivityHowToUseBinding
import com.video.player.videoplayervideodownloader.ui.video_management.ViewPagerAdapter
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

class HowToUseActivity : BaseActivity<ActivityHowToUseBinding>() {
    override fun getViewBinding(): ActivityHowToUseBinding = ActivityHowToUseBinding.inflate(
        layoutInflater
    )

    lateinit var mViewModel : VideoCacheViewModel

    fun initPager() {
        // If the list extra is missing, this returns before any adapter is set. currentItem then
        // stays 0, so updateButton takes its first branch and never reaches the adapter lookup.
        val howToUseList = intent.getParcelableArrayListExtra<HowToUseModel>(ARG_HOW_TO_USE)
            ?: return
        // The extra must hold a SocialType, as newInstance stores it, or this cast fails.
        val socialType = intent.getSerializableExtra(ARG_SOCIAL_TYPE) as SocialType
        when (socialType) {
            SocialType.INSTAGRAM -> {
                binding.nextAction.setBackgroundResource(R.drawable.bg_instagram)
            }
            SocialType.FACEBOOK -> {
                binding.nextAction.setBackgroundResource(R.drawable.bg_facebook)
            }
            SocialType.WHATSAPP -> {
                binding.nextAction.setBackgroundResource(R.drawable.bg_whatsapp)
            }
            else -> {}
        }


        // Every type other than INSTAGRAM and FACEBOOK falls to the WhatsApp selector, not only
        // WHATSAPP.
        val tabBackground = when (socialType) {
            SocialType.INSTAGRAM -> R.drawable.tab_selector
            SocialType.FACEBOOK -> R.drawable.tab_selector_facebook
            else -> R.drawable.tab_selector_whatsapp
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The background is assigned only on selection; the unselect and reselect
                // callbacks leave it untouched.
                tab?.view?.background = ResourcesCompat.getDrawable(resources, tabBackground, null)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        val fragments = mutableListOf<Fragment>()
        // Fragments keep list order, so page i shows element i of the extra.
        howToUseList.forEach {
            fragments.add(HowToUseFragment.newInstance(it, socialType))
        }
        val adapter = ViewPagerAdapter(
            this, fragments,
        )
        binding.viewPager.adapter = adapter
        // The empty configuration callback gives tabs no text or icon, so they only mark the
        // position.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
        ) { _, _ ->
        }.attach()
    }

    override fun setUpViews() {
        super.setUpViews()

        mViewModel = ViewModelProvider(this)[VideoCacheViewModel::class.java]
        // This is registered before initPager sets the adapter, so every later page change passes
        // through it.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The index goes into the view model that HowToUseFragment also obtains from this
                // activity, so pages can read it.
                mViewModel.currentIndex.value = position
                updateButton()
            }
        })
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.text_how_to_use)
        initPager()
        // Called directly so the buttons suit page 0 even if no page callback has fired yet.
        updateButton()
    }

    override fun setupAds() {
        super.setupAds()
    }

    /**
     * Reassigns listeners on every call because the next action depends on the page. With 3 pages:
     * index 0 hides back and shows next; index 1 shows both; index 2 shows the finish label and
     * closes the activity. With a single page, index 0 matches the first branch first, so the
     * finish label never appears.
     */
    fun updateButton() {
        binding.backAction.setOnClickListener {
            binding.viewPager.currentItem = binding.viewPager.currentItem - 1
        }
        if (binding.viewPager.currentItem == 0) {
            binding.backAction.isVisible = false
            binding.nextAction.text = getString(R.string.text_next)
            binding.nextAction.setOnClickListener {
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            }
        } else if (binding.viewPager.currentItem == binding.viewPager.adapter!!.itemCount - 1) {
            binding.backAction.isVisible = true
            binding.nextAction.text = getString(R.string.text_got_it)
            binding.nextAction.setOnClickListener {
                finish()
            }
        } else {
            binding.backAction.isVisible = true
            binding.nextAction.text = getString(R.string.text_next)
            binding.nextAction.setOnClickListener {
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            }
        }
    }

    companion object {
        const val ARG_HOW_TO_USE = "ARG_HOW_TO_USE"
        const val ARG_SOCIAL_TYPE = "ARG_SOCIAL_TYPE"
        /**
         * Puts the list as a Parcelable ArrayList and the type as Serializable, matching the
         * readers in initPager.
         */
        fun newInstance(
            context: Context,
            howToUseList: java.util.ArrayList<HowToUseModel>,
            socialType: SocialType,
        ): Intent {
            val intent = Intent(context, HowToUseActivity::class.java)
            intent.putExtra(ARG_HOW_TO_USE, howToUseList)
            intent.putExtra(ARG_SOCIAL_TYPE, socialType)
            return intent
        }
    }

    override fun observeData() {
        super.observeData()
    }

    override fun observeView() {
        super.observeView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handles the Up arrow enabled in setUpViews; other items return false and are left to
        // default handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            false
        }
    }

    /**
     * postValue delivers the flag on the main thread, so callers need not be on it.
     */
    fun refreshCurrentFragment(){
        mViewModel.refreshData.postValue(true)
    }
}
