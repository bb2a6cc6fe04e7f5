/*
 * Collects a free-text note and, on save, opens a mail through AppUtils.openMailBox. The mail uses
 * an address and subject from string resources and a body made of the note followed by app and
 * device details. Saving with an empty note does nothing, while a saved note or cancel dismisses
 * the dialog. The keyboard is raised for the note field after a fixed delay.
 */
package com.video.player.videoplayervideodownloader.ui.rate_us

import android.content.res.Resources
import android.icu.util.TimeZone
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.video.player.videoplayervideodownloader.BuildConfig
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.databinding.DialogFeedbackBinding
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.showKeyboard
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment

class FeedbackDialog : BaseDialogFragment<DialogFeedbackBinding>() {
    override fun getViewBinding(): DialogFeedbackBinding {
        return DialogFeedbackBinding.inflate(layoutInflater)
    }

    override fun setUpViews() {
        super.setUpViews()
        binding.saveAction.setSafeOnClickListener {
            // The null-safe check treats missing text like empty text, so the dialog stays open. A
            // note of only spaces still counts as non-empty.
            if (binding.noteEditText.text?.isNotEmpty() == true) {
                // text_feedback_body must take seven format arguments in this order: version name,
                // model, SDK level, screen width and height in pixels, the AppPreferences.lang
                // value and the short non-daylight time zone name.
                context?.let {
                    // The note is followed by app and device details for the feedback mail
                    AppUtils.openMailBox(
                        it.getString(R.string.email_admin),
                        it.getString(R.string.rating_subject_email),
                        binding.noteEditText.text.toString() + "\n\n " +
                                getString(R.string.text_feedback_body).format(
                                    BuildConfig.VERSION_NAME,
                                    Build.MODEL,
                                    Build.VERSION.SDK_INT.toString(),
                                    Resources.getSystem().displayMetrics.widthPixels.toString(),
                                    Resources.getSystem().displayMetrics.heightPixels.toString(),
                                    AppPreferences.lang,
                                    (TimeZone.getDefault()).getDisplayName(false, TimeZone.SHORT)
                                ),
                        it
                    )
                }
                dismiss()
            }
        }

        binding.cancelAction.setSafeOnClickListener {
            dismiss()
        }
        // Show the keyboard once the dialog is on screen
        Handler(Looper.getMainLooper()).postDelayed({
            binding.noteEditText.showKeyboard()
        }, 1500)
    }
}
