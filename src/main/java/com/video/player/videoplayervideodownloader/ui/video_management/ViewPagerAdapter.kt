/*
 * Serves a fixed list of fragments to a ViewPager2: the page count is the list size, and each
 * position returns the list's own instance at that index rather than creating a new one.
 */
package com.video.player.videoplayervideodownloader.ui.video_management

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(fragmentActivity: FragmentActivity,val fragments:List<Fragment>) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
