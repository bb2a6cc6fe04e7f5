/*
 * Builds a two-button confirmation dialog from bundle arguments and reports the user's choice
 * through optional callbacks. newInstance packs the title, the description and optional button
 * labels into the arguments, and setUpViews reads them back and wires the buttons. The caller sets
 * the listeners on the returned instance, either directly or through the setters.
 */
package com.video.player.videoplayervideodownloader.ui.dialog

import android.os.Bundle
import androidx.core.view.isVisible
import com.video.player.videoplayervideodownloader.databinding.DialogConfirmBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment

class ConfirmDialogDialog : BaseDialogFragment<DialogConfirmBinding>() {

    override fun getViewBinding(): DialogConfirmBinding = DialogConfirmBinding.inflate(layoutInflater)


    override fun setUpViews() {
        super.setUpViews()
        // A null label, which is the default in newInstance, leaves the layout's own button text
        // unchanged.
        arguments?.getString(ARG_CANCEL_TEXT)?.let {
            binding.cancelAction.text = it
        }
        arguments?.getString(ARG_OK_TEXT)?.let {
            binding.saveAction.text = it
        }
        binding.saveAction.setSafeOnClickListener {
            // The dialog is dismissed before the callback runs. If no listener is set, the tap
            // only closes the dialog.
            dismiss()
            onConfirmOKListener?.invoke()
        }
        binding.cancelAction.setSafeOnClickListener {
            dismiss()
            onConfirmCancelListener?.invoke()
        }

        arguments?.getString(ARG_TITLE)?.let {
            // An empty title hides the title view completely. A title that is missing from the
            // bundle keeps the layout's default text.
            if (it.isEmpty()) {
                binding.titleTextView.isVisible = false
            } else {
                binding.titleTextView.text = it

            }
        }

        arguments?.getString(ARG_DESC)
            ?.let { binding.decsTextView.text = it }

    }

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_DESC = "ARG_DESC"
        const val ARG_CANCEL_TEXT = "ARG_CANCEL_TEXT"
        const val ARG_OK_TEXT = "ARG_OK_TEXT"
        fun newInstance(
            title: String,
            desc: String,
            cancelText: String? = null,
            okText: String? = null
        ): ConfirmDialogDialog {
            return ConfirmDialogDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_DESC, desc)
                    putString(ARG_CANCEL_TEXT, cancelText)
                    putString(ARG_OK_TEXT, okText)
                }
            }
        }
    }

    @JvmField var onConfirmCancelListener: (() -> Unit)? = null
    @JvmField var onConfirmOKListener: (() -> Unit)? = null
    fun setOnConfirmCancelListener(listener: () -> Unit) { onConfirmCancelListener = listener }
    fun setOnConfirmOKListener(listener: () -> Unit) { onConfirmOKListener = listener }
}
