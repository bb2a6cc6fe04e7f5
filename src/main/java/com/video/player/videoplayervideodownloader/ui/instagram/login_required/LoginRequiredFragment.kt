/*
 * Shows a dialog that asks the user to log in to Facebook or Instagram. The platform is a
 * SocialType passed in through the fragment arguments. newInstance stores the type in a Bundle,
 * and setUpViews reads it back, builds a description with bold spans from three string resources,
 * and gives the login button that platform's background. The host sets onLoginListener and
 * onWhyLoginListener before showing the dialog. Each tap calls the matching callback if it is set
 * and then dismisses the dialog, while the close button only dismisses.
 */
package com.video.player.videoplayervideodownloader.ui.instagram.login_required

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.databinding.FragmentLoginRequiredBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class LoginRequiredFragment : BaseDialogFragment<FragmentLoginRequiredBinding>() {
    /**
     * Called when the login button is tapped, just before the dialog is dismissed; a null listener
     * means the tap only closes the dialog.
     */
    var onLoginListener: (() -> Unit)? = null
    var onWhyLoginListener: (() -> Unit)? = null
    override fun getViewBinding(): FragmentLoginRequiredBinding {
        return FragmentLoginRequiredBinding.inflate(layoutInflater)
    }

    override fun setUpViews() {
        super.setUpViews()

        // Stays empty for any SocialType other than FACEBOOK or INSTAGRAM, so the description view
        // is then cleared.
        var decs = SpannableStringBuilder()


        // Requires the arguments set by newInstance: a missing key gives null, and the cast to the
        // non-null SocialType then throws.
        val socialType = arguments?.getSerializable(ARG_SOCIAL_TYPE) as SocialType

        when(socialType){
            SocialType.FACEBOOK->{
                val body = SpannableStringBuilder()
                // Desc 1
                val reason = getString(R.string.login_require_fb_decs_1)
                val reasonStart = body.length
                body.append(reason)
                val reasonSpan = StyleSpan(Typeface.BOLD)
                body.append("\n\n")
                // The span is set after the blank-line separator is appended, so it covers decs_1
                // plus both newlines; e.g. a 20-character decs_1 gives a bold range of 0 to 22,
                // and INCLUSIVE_EXCLUSIVE keeps later appends at the end out of it.
                body.setSpan(reasonSpan, reasonStart, body.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                decs = body
                // Desc 2
                val advice = getString(R.string.login_require_fb_decs_2)
                // decs_2 lands right after the first span's end, so it renders in regular weight.
                body.append(advice)
                val noteSpan = StyleSpan(Typeface.BOLD)
                // noteStart is taken after decs_2 is appended, so only decs_3 and its trailing
                // newline are bold and decs_2 stays regular.
                val noteStart = body.length
                body.append(getString(R.string.login_require_fb_decs_3))
                    .append("\n")
                body.setSpan(noteSpan, noteStart, body.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                decs = body

                binding.loginAction.setBackgroundResource(R.drawable.bg_facebook)
            }
            // Same layout as the Facebook branch, with the ig string resources and the Instagram
            // background.
            SocialType.INSTAGRAM->{
                val body = SpannableStringBuilder()
                // Desc 1
                val reason = getString(R.string.login_require_ig_decs_1)
                val reasonStart = body.length
                body.append(reason)
                val reasonSpan = StyleSpan(Typeface.BOLD)
                body.append("\n\n")
                body.setSpan(reasonSpan, reasonStart, body.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                decs = body
                // Desc 2
                val advice = getString(R.string.login_require_ig_decs_2)
                body.append(advice)
                val noteSpan = StyleSpan(Typeface.BOLD)
                val noteStart = body.length
                body.append(getString(R.string.login_require_ig_decs_3))
                    .append("\n")
                body.setSpan(noteSpan, noteStart, body.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                decs = body

                binding.loginAction.setBackgroundResource(R.drawable.bg_instagram)
            }
            else -> {

            }
        }

        // The login callback runs before dismiss, so the host receives the request even though the
        // dialog closes right after.
        binding.loginAction.setSafeOnClickListener {
            onLoginListener?.invoke()
            dismiss()
        }
        binding.closeAction.setSafeOnClickListener {
           dismiss()
        }

        // The text view receives a Spannable, so the bold ranges built above are kept.
        binding.decsTextView.setText(decs)

        // The "why login" link reports to the host and also closes the dialog.
        binding.whyLoginTextView2.setOnClickListener {
            onWhyLoginListener?.invoke()
            dismiss()
        }
    }

    companion object{
        const val ARG_SOCIAL_TYPE = "ARG_SOCIAL_TYPE"
        /**
         * Stores the type as a Serializable under ARG_SOCIAL_TYPE, so it stays in the arguments
         * Bundle when the fragment is recreated.
         */
        fun newInstance(socialType: SocialType): LoginRequiredFragment{
            val fragment = LoginRequiredFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_SOCIAL_TYPE, socialType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
