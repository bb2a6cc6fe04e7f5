package com.video.player.videoplayervideodownloader.ui.dialog

import androidx.fragment.app.FragmentManager
import com.video.player.videoplayervideodownloader.databinding.FragmentLoadingDialogBinding
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment

/** A spinner shown while a link is analysed. */
class LoadingDialog : BaseDialogFragment<FragmentLoadingDialogBinding>() {

    override fun getViewBinding(): FragmentLoadingDialogBinding = FragmentLoadingDialogBinding.inflate(layoutInflater)

    /** Shown at once, so that a hide that follows right away finds the dialog to dismiss. */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        manager.executePendingTransactions()
    }

    companion object {
        fun newInstance() = LoadingDialog()
    }
}
