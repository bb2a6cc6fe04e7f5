/*
 * Shows the detected text passed in as the description and lets the user either discard it or open
 * it in BrowserActivity. Both choices clear the clipboard before the dialog closes. The go action
 * is wired only inside the description branch, so the two buttons are set up independently.
 */
package com.video.player.videoplayervideodownloader.ui.dialog

import android.os.Bundle
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.databinding.DialogDetectedLinkBinding
import com.video.player.videoplayervideodownloader.ui.browser.BrowserActivity
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment

class DetectedLinkDialog : BaseDialogFragment<DialogDetectedLinkBinding>() {

    override fun getViewBinding(): DialogDetectedLinkBinding = DialogDetectedLinkBinding.inflate(layoutInflater)
    override fun setUpViews() {
        super.setUpViews()
        binding.cancelAction.setSafeOnClickListener {
            // requireContext() throws if the fragment is detached, so this relies on the click
            // arriving while the dialog is attached.
            AppUtils.clearClipboard(requireContext())
            dismiss()
        }
        arguments?.getString(ARG_DESC)
            ?.let { desc ->
                binding.decsTextView.text = desc
                // The go button gets a listener only when a description is present. Without one,
                // tapping it does nothing.
                binding.goAction.setSafeOnClickListener {
                    AppUtils.clearClipboard(requireContext())
                    val url = getString(R.string.text_search_url)
                    // The browser receives a URL taken from a string resource together with the
                    // description. startActivity runs before dismiss, so the context is still
                    // available when the intent is built.
                    startActivity(BrowserActivity.newInstance(requireContext(), url, desc))
                    dismiss()
                }
            }

    }

    companion object {
        const val ARG_DESC = "ARG_DESC"
        fun newInstance(desc: String): DetectedLinkDialog {
            return DetectedLinkDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_DESC, desc)
                }
            }
        }
    }
}
