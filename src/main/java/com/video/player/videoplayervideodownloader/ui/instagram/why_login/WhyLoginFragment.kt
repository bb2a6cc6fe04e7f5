/*
 * Shows a dialog that explains why signing in to a social platform is needed and offers a login
 * button. newInstance stores a SocialType in the fragment arguments. setUpViews reads that type
 * back, builds a three-part description with bold blank-line separators, and applies a
 * platform-specific background to the login button. Tapping login first calls onLoginListener and
 * then dismisses the dialog. Tapping close only dismisses it.
 */
package com.video.player.videoplayervideodownloader.ui.instagram.why_login

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.databinding.FragmentWhyLoginBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment

class WhyLoginFragment : BaseDialogFragment<FragmentWhyLoginBinding>() {

    /**
     * Set by the caller. The login button calls it before dismissing the dialog. If it is left
     * null, the button only dismisses.
     */
    var onLoginListener: (() -> Unit)? = null

    override fun getViewBinding(): FragmentWhyLoginBinding {
        return FragmentWhyLoginBinding.inflate(layoutInflater)
    }

    override fun setUpViews() {
        super.setUpViews()
        var decs: CharSequence = SpannableStringBuilder()
        // The type is read from the bundle that newInstance writes, so the fragment is meant to be
        // built through that factory. For any type other than FACEBOOK or INSTAGRAM, decs stays
        // empty and the button keeps its layout background.
        when (arguments?.getSerializable(ARG_SOCIAL_TYPE) as SocialType) {
            SocialType.FACEBOOK -> {
                decs = SpannableStringBuilder()
                    .append(getString(R.string.why_login_fb_desc_1))
                    .apply {
                        // start is read before the append so the bold span covers exactly the two
                        // newline characters. For example, after a 40-character first string the
                        // span runs from 40 to 42.
                        val start = length
                        append("\n\n")
                        setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    .append(getString(R.string.why_login_fb_desc_2))
                    .apply {
                        val start = length
                        append("\n\n")
                        setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    .append(getString(R.string.why_login_fb_desc_3))

                binding.loginAction.setBackgroundResource(R.drawable.bg_facebook)
            }

            SocialType.INSTAGRAM -> {
                decs = SpannableStringBuilder()
                    .append(getString(R.string.why_login_ig_desc_1))
                    .apply {
                        val start = length
                        append("\n\n")
                        setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    .append(getString(R.string.why_login_ig_desc_2))
                    .apply {
                        val start = length
                        append("\n\n")
                        setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    .append(getString(R.string.why_login_ig_desc_3))

                binding.loginAction.setBackgroundResource(R.drawable.bg_instagram)
            }
            else -> {

            }
        }
        // The order matters here: the callback fires first, and dismiss follows.
        binding.loginAction.setSafeOnClickListener {
            onLoginListener?.invoke()
            dismiss()
        }
        binding.closeAction.setSafeOnClickListener {
            dismiss()
        }
        binding.decsTextView.text = decs
    }

    companion object {
        /**
         * This key is shared by the writer in newInstance and the reader in setUpViews.
         */
        const val ARG_SOCIAL_TYPE = "ARG_SOCIAL_TYPE"

        fun newInstance(socialType: SocialType): WhyLoginFragment {
            return WhyLoginFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SOCIAL_TYPE, socialType)
                }
            }
        }
    }
}
