/*
 * Shows a cancelable star-rating dialog whose title, icon, description and button follow the
 * chosen rating through updateRatingDes. The button sends ratings below AppConfig.ratingToSendMail
 * to FeedbackDialog and the rest to AppUtils.rateApp, then dismisses. Every dismissal, including
 * cancel, runs dismissCallback.
 */
package com.video.player.videoplayervideodownloader.ui.rate_us

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.RatingBar
import androidx.core.content.res.ResourcesCompat
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.databinding.DialogRatingUsBinding
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.config.AppConfig
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment

class RatingUsDialog(
    var dismissCallback: (() -> Unit)? = null
) : BaseDialogFragment<DialogRatingUsBinding>() {
    override fun getViewBinding(): DialogRatingUsBinding {
        return DialogRatingUsBinding.inflate(layoutInflater)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Lets back press and outside touches close the dialog; those closings also pass through
        // onDismiss, so the callback fires for them too.
        isCancelable = true
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    override fun setUpViews() {
        super.setUpViews()
        binding.ratingButton.setSafeOnClickListener {
            context?.let { inContext ->
                // Low ratings go to the feedback form, others to the store
                if (binding.ratingBar.rating < AppConfig.ratingToSendMail) {
                    // Shown through the parent fragment manager so it stays up after this dialog
                    // dismisses itself below.
                    FeedbackDialog().show(
                        parentFragmentManager, "FeedbackDialog"
                    )
                } else {
                    AppUtils.rateApp(inContext)
                }
            }
            // Runs even without a context, in which case neither target opens.
            dismiss()
        }
        // Sets the starting state before any touch; with zero stars the button is disabled.
        updateRatingDes()
        binding.ratingBar.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                updateRatingDes()
                // The suggestion views are hidden after the first rating change, and nothing here
                // shows them again.
                binding.textRatingSuggestion.visibility = View.GONE
                binding.arrow.visibility = View.GONE
                binding.star.visibility = View.GONE
            }

    }

    /**
     * Picks one of three states from the rating: exactly 0 gives default texts and a disabled
     * half-transparent button, 1 to 3 inclusive gives the cry texts, and anything else gives the
     * smile texts with the store button label. A value like 0.5 or 3.5 fails both tests and gets
     * the smile state.
     */
    fun updateRatingDes() {
        val rating = binding.ratingBar.rating
        if (rating == 0f) {
            binding.title.text =
                getString(R.string.text_rate_title_default)
            binding.desc.text =
                getString(R.string.text_rate_desc_default)
            binding.ratingButton.isEnabled = false
            binding.ratingButton.alpha = 0.5f
            binding.ratingButton.text = getString(R.string.text_rate)
            val imgCompound: Drawable? = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_normal,
                null
            )
            // The icon goes in the top slot, so it sits above the title text.
            binding.title.setCompoundDrawablesWithIntrinsicBounds(
                null,
                imgCompound,
                null,
                null
            )
        } else if (rating in 1f..3f) {
            binding.title.text =
                getString(R.string.text_rate_title_cry)
            binding.desc.text =
                getString(R.string.text_rate_desc_cry)
            binding.ratingButton.isEnabled = true
            binding.ratingButton.alpha = 1f
            binding.ratingButton.text = getString(R.string.text_rate)
            val imgCompound: Drawable? = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_cry,
                null
            )
            binding.title.setCompoundDrawablesWithIntrinsicBounds(
                null,
                imgCompound,
                null,
                null
            )
        } else {
            binding.title.text =
                getString(R.string.text_rate_title_smile)
            binding.desc.text =
                getString(R.string.text_rate_desc_smile)
            binding.ratingButton.isEnabled = true
            binding.ratingButton.alpha = 1f
            binding.ratingButton.text = getString(R.string.text_rate_on_gg)
            val imgCompound: Drawable? = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_smile_2,
                null
            )
            binding.title.setCompoundDrawablesWithIntrinsicBounds(
                null,
                imgCompound,
                null,
                null
            )
        }
    }
}
