/*
 * Lists the qualities found for a video and lets the user pick one to download. The qualities come
 * from a SocialVideoViewModel scoped to the parent fragment, so the dialog must be shown as a
 * child of that fragment to read the same formats. Picking a row passes its index to
 * onDownloadVideo and then closes the dialog.
 */
package com.video.player.videoplayervideodownloader.ui.facebook.dialog_video_detected

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.video.player.videoplayervideodownloader.databinding.DialogVideoDetectedBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter
import com.video.player.videoplayervideodownloader.view_model.SocialVideoViewModel

class VideoDetectedDialog : BaseDialogFragment<DialogVideoDetectedBinding>(),
    BaseRecyclerViewAdapter.OnItemClickListener {
    override fun getViewBinding(): DialogVideoDetectedBinding {
        return DialogVideoDetectedBinding.inflate(layoutInflater)
    }

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_DESC = "ARG_DESC"

        fun newInstance(title: String, desc: String): VideoDetectedDialog {
            val dialog = VideoDetectedDialog()
            val arg = Bundle()
            arg.putString(ARG_TITLE, title)
            arg.putString(ARG_DESC, desc)
            dialog.arguments = arg
            return dialog
        }
    }

    lateinit var mViewModel: SocialVideoViewModel
    /**
     * The position equals the index in formats.qualities, because rows are added in that order and
     * none are filtered out.
     */
    override fun onItemClick(view: View, position: Int) {
        onDownloadVideo?.invoke(position)
        dismiss()
    }

    /**
     * Set by the host before the user taps a row; if it is null, a tap only dismisses the dialog.
     */
    var onDownloadVideo: ((Int) -> Unit)? = null
    override fun setUpViews() {
        super.setUpViews()
        // requireParentFragment throws if the dialog was not added through a fragment's child
        // fragment manager.
        mViewModel = ViewModelProvider(requireParentFragment())[SocialVideoViewModel::class.java]
        binding.closeAction.setSafeOnClickListener {
            dismiss()
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
        }
        val adapter = VideoDetectedAdapter(requireContext())
        binding.recyclerView.adapter = adapter

        // Pair each quality with its video size text
        val lst = mutableListOf<Pair<String, String>>()
        // qualities and videoSizeInString are read as parallel lists, so the size list needs at
        // least as many entries as qualities. For example, qualities [720p, 360p] with sizes [12
        // MB, 5 MB] give the rows (720p, 12 MB) and (360p, 5 MB).
        repeat(mViewModel.formats.qualities.size) {
            val quality = mViewModel.formats.qualities[it]
            lst.add(quality to mViewModel.formats.videoSizeInString[it])
        }
        adapter.addAllData(lst)
        // The dialog itself is the click listener, so onItemClick above handles row taps.
        adapter.setMItemClickListener(this)
    }
}
