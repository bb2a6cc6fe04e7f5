/*
 * Shows a one-button notice whose body text comes from the arguments bundle. Tapping cancel simply
 * dismisses it.
 */
package com.video.player.videoplayervideodownloader.ui.dialog

import android.os.Bundle
import com.video.player.videoplayervideodownloader.databinding.DialogNoticeBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment

class NoticeDialog : BaseDialogFragment<DialogNoticeBinding>() {

    override fun getViewBinding(): DialogNoticeBinding = DialogNoticeBinding.inflate(layoutInflater)
    override fun setUpViews() {
        super.setUpViews()
        binding.cancelAction.setSafeOnClickListener {
            dismiss()
        }
        // If the bundle has no description, the layout's default body text stays.
        arguments?.getString(ARG_DESC)
            ?.let { binding.decsTextView.text = it }

    }

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_DESC = "ARG_DESC"
        /**
         * Both strings go into the arguments bundle, which the framework keeps when it recreates
         * the fragment.
         */
        fun newInstance(title: String, desc: String): NoticeDialog {
            return NoticeDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_DESC, desc)
                }
            }
        }
    }
}
