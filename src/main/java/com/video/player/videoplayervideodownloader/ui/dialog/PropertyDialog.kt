/*
 * Displays a file's name, duration, size and location as one styled text block. The data comes
 * from a FileModel passed in the arguments as a Parcelable. setUpViews reads back the title and
 * the model, then chains appends on a SpannableStringBuilder so that each label is bold and each
 * value is plain.
 */
package com.video.player.videoplayervideodownloader.ui.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.StyleSpan
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.databinding.DialogPropertyBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment

class PropertyDialog : BaseDialogFragment<DialogPropertyBinding>() {

    override fun getViewBinding(): DialogPropertyBinding = DialogPropertyBinding.inflate(layoutInflater)
    override fun setUpViews() {
        super.setUpViews()
        binding.cancelAction.setSafeOnClickListener {
            dismiss()
        }
        arguments?.getString(ARG_TITLE)?.let {
            binding.titleTextView.text = it
        }
        // If the model is missing, the description view keeps its layout text and only the title
        // is set.
        arguments?.getParcelable<FileModel>(ARG_DESC)?.let {
            // The duration is divided by 1000 before formatElapsedTime, which expects seconds. So
            // a duration of 125000 is shown as "02:05".
            binding.decsTextView.text =
                SpannableStringBuilder().append(it.name).apply {
                    // Arguments are evaluated left to right, so start is the length before the
                    // label is appended and end is the length after. For example, a 5-character
                    // name gives a bold span from 5 to 17, covering the 12 characters of
                    // "\n\nDuration: ".
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        length,
                        append("\n\nDuration: ").length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                    .append(DateUtils.formatElapsedTime(it.duration / 1000)).apply {
                        // This uses the same trick as above and bolds only "\n\nFile Size: ". The
                        // size text appended next falls outside the span's exclusive end.
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            length,
                            append("\n\nFile Size: ").length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    .append(it.size()).apply {
                        // This bolds "\n\nLocation: " in the same way. The path appended after it
                        // stays plain.
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            length,
                            append("\n\nLocation: ").length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    .append(it.path)

        }

    }

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_DESC = "ARG_DESC"
        /**
         * The model is stored under ARG_DESC, not under a separate model key, and setUpViews reads
         * it from that same key.
         */
        fun newInstance(title: String, fileModel: FileModel): PropertyDialog {
            return PropertyDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putParcelable(ARG_DESC, fileModel)
                }
            }
        }
    }
}
