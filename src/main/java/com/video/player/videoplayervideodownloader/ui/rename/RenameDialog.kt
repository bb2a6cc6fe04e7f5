/*
 * Renames one FileModel passed in through fragment arguments and shows its current name in the
 * field. On save, FileManager.rename is called. A non-null result posts onRenameListener with the
 * typed name and that result, then dismisses the dialog. A null result leaves the dialog open.
 */
package com.video.player.videoplayervideodownloader.ui.rename

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.video.player.videoplayervideodownloader.data.local.FileManager
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.databinding.DialogRatingRenameBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment

class RenameDialog : BaseDialogFragment<DialogRatingRenameBinding>() {

    companion object {
        const val ARG_FILE = "ARG_FILE"

        /**
         * Stores the file as a Parcelable under ARG_FILE so setUpViews can read it back, even
         * after the fragment is recreated.
         */
        fun newInstance(file: FileModel): RenameDialog {
            val fragment = RenameDialog()
            val args = Bundle().apply {
                putParcelable(ARG_FILE, file)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewBinding(): DialogRatingRenameBinding {
        return DialogRatingRenameBinding.inflate(layoutInflater)
    }

    override fun setUpViews() {
        super.setUpViews()
        // If the arguments or the parcelled file are absent, no click handlers are attached and
        // both buttons do nothing.
        arguments?.apply {
            getParcelable<FileModel?>(ARG_FILE)?.let { file ->
                binding.saveAction.setSafeOnClickListener {
                    val newName = binding.nameEditText.text.toString()
                    // An empty name skips the rename and keeps the dialog open.
                    if (newName.isNotEmpty()) {
                        FileManager.rename(requireContext(), file, newName) {
                            if (it != null) {
                                // Queues the listener on the main looper with zero delay, so it
                                // does not run inside the rename callback.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    onRenameListener?.invoke(newName, it)
                                }, 0)
                                dismiss()
                            }
                        }

                    }
                }
                binding.cancelAction.setSafeOnClickListener {
                    dismiss()
                }
                binding.nameEditText.setText(
                    file.file().nameWithoutExtension
                )
            }
        }
    }

    /**
     * Receives the typed name first and FileManager.rename's result second. Set it through
     * setOnRenameListener, or directly from Java.
     */
    @JvmField var onRenameListener: ((String, String) -> Unit)? = null
    fun setOnRenameListener(listener: (String, String) -> Unit) { onRenameListener = listener }

}
