/*
 * Renders one walkthrough step from its arguments: the step number, title, HTML description, plain
 * second description, image and a done marker. The background of the number follows the
 * SocialType. newInstance stores the model and type in a Bundle, and observeData reads them back.
 * setUpViews takes the VideoCacheViewModel scoped to the host activity, so every page shares one
 * instance with HowToUseActivity.
 */
package com.video.player.videoplayervideodownloader.ui.instagram.how_to_use

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.HowToUseModel
import com.video.player.videoplayervideodownloader.databinding.FragmentHowToUseBinding
import com.video.player.videoplayervideodownloader.framework.extensions.fromHtml
import com.video.player.videoplayervideodownloader.ui.instagram.how_to_use.HowToUseActivity.Companion.ARG_SOCIAL_TYPE
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.view.base.BaseFragment
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

class HowToUseFragment : BaseFragment<FragmentHowToUseBinding, VideoCacheViewModel>() {
    override fun getViewBinding(): FragmentHowToUseBinding =
        FragmentHowToUseBinding.inflate(layoutInflater)

    override fun observeData() {
        super.observeData()
        arguments?.let {
            // The key must match the one newInstance uses, although it holds one model. A null
            // result leaves every view at its layout defaults.
            val howToUse = it.getParcelable<HowToUseModel>("HOW_TO_USE_LIST")
            if (howToUse != null) {
                // A type outside the three handled cases keeps the background from the layout.
                val socialType = it.get(ARG_SOCIAL_TYPE) as SocialType
                when (socialType) {
                    SocialType.INSTAGRAM -> {
                        binding.number.setBackgroundResource(R.drawable.bg_circle_how_to_use)
                    }
                    SocialType.FACEBOOK -> {
                        binding.number.setBackgroundResource(R.drawable.bg_circle_how_to_use_facebook)
                    }
                    SocialType.WHATSAPP -> {
                        binding.number.setBackgroundResource(R.drawable.bg_circle_how_to_use_whatsapp)
                    }
                    else -> {}
                }
                binding.methodTextView.text = howToUse.name
                binding.number.text = howToUse.number
                // Only desc1 goes through fromHtml; desc2 is set as plain text.
                binding.desc1TextView.text = fromHtml(howToUse.desc1)
                binding.desc2TextView.text = howToUse.desc2
                binding.image.setImageResource(howToUse.image)
                if (howToUse.isDone) {
                    binding.doneTextView.isVisible = true
                } else {
                    binding.doneTextView.isVisible = false
                }
                // An empty name hides the title instead of showing a blank line.
                if (howToUse.name.isNotEmpty()) binding.methodTextView.isVisible = true
                else binding.methodTextView.isVisible = false
            }
        }
    }

    override fun setUpViews() {
        super.setUpViews()
        // Passing requireActivity() returns the same view model instance that HowToUseActivity
        // creates, so page index and refresh flag are shared.
        mViewModel = ViewModelProvider(requireActivity())[VideoCacheViewModel::class.java]
    }

    companion object {
        @JvmStatic
        fun newInstance(howToUse: HowToUseModel, socialType: SocialType) = HowToUseFragment().also {
            it.arguments = Bundle().apply {
                putParcelable("HOW_TO_USE_LIST", howToUse)
                putSerializable(ARG_SOCIAL_TYPE, socialType)
            }
        }
    }
}
