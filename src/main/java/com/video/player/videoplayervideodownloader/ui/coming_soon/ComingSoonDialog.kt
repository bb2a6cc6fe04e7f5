/*
 * Shows a fixed coming-soon dialog that has one action: tapping cancel closes it. Its other
 * lifecycle overrides only defer to the base class.
 */
package com.video.player.videoplayervideodownloader.ui.coming_soon

import com.video.player.videoplayervideodownloader.databinding.DialogComingSoonBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment

class ComingSoonDialog : BaseDialogFragment<DialogComingSoonBinding>() {

    override fun getViewBinding(): DialogComingSoonBinding = DialogComingSoonBinding.inflate(layoutInflater)

    override fun observeData() {
        super.observeData()
    }

    override fun observeView() {
        super.observeView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun setUpViews() {
        super.setUpViews()
        // The click listener comes from a project helper, while dismiss() is the standard fragment
        // call that closes the dialog.
        binding.cancelAction.setSafeOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val ARG_NOTES = "ARG_NOTES"
        /**
         * Attaches no arguments bundle, so setUpViews has nothing to read.
         */
        fun newInstance(): ComingSoonDialog = ComingSoonDialog()
    }
}
