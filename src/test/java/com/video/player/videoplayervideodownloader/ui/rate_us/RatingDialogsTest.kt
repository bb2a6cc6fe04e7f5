/*
 * Tests the rate-us dialog opened from SettingActivity's rate button. rate() opens the dialog,
 * checks its button starts disabled and sets the star count. With three stars the button leads to
 * FeedbackDialog: its save does nothing until a note is typed, and then it starts a chooser that
 * wraps a mail intent. With four stars the button starts the store page instead, and no feedback
 * dialog appears.
 */
package com.video.player.videoplayervideodownloader.ui.rate_us

import android.content.Intent
import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.idleUntil
import com.video.player.videoplayervideodownloader.ui.setting.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Rate us and feedback, opened from the settings screen. */
@RunWith(RobolectricTestRunner::class)
class RatingDialogsTest {
    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the settings activity is built on first use inside each test, and each test
     * instance builds its own.
     */
    private val settings by lazy { Robolectric.buildActivity(SettingActivity::class.java).setup().get() }

    private fun rate(stars: Float): RatingUsDialog {
        settings.binding.rateUs.performClick()
        idleUntil { settings.supportFragmentManager.findFragmentByTag("RatingUsDialog") != null }
        val dialog = settings.supportFragmentManager.findFragmentByTag("RatingUsDialog") as RatingUsDialog
        // The button stays disabled until a rating is set. The star value is then set directly on
        // the RatingBar rather than by touch.
        assertFalse(dialog.binding.ratingButton.isEnabled)
        dialog.binding.ratingBar.rating = stars
        return dialog
    }

    @Test
    fun threeStarsOrFewerLeadToFeedbackWhichMailsTheNote() {
        val rating = rate(3f)
        // Three stars already counts as low, so the title switches to the apology.
        assertEquals("Sorry to hear that", rating.binding.title.text.toString())
        rating.binding.ratingButton.performClick()
        idleUntil { settings.supportFragmentManager.findFragmentByTag("FeedbackDialog") != null }
        val feedback = settings.supportFragmentManager.findFragmentByTag("FeedbackDialog") as FeedbackDialog

        // First save with an empty note: the dialog must stay added and nothing may be started.
        feedback.binding.saveAction.performClick()
        assertTrue(feedback.isAdded)
        assertNull(shadowOf(app).nextStartedActivity)
        feedback.binding.noteEditText.setText("It stops at 10 s")
        // Moves the main looper a second on between the two taps, the window in which UiRulesTest
        // shows a repeated tap being dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        feedback.binding.saveAction.performClick()
        idleUntil { !feedback.isAdded }
        // The started activity is a chooser, and the mail itself is the intent inside its
        // EXTRA_INTENT.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The body must begin with the typed note, then a blank line, then the app version line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("It stops at 10 s\n\n App version: 1.1.4"))
    }

    @Test
    fun fourStarsOrMoreOpenTheStorePage() {
        val rating = rate(4f)
        assertEquals("Rate on Google Play", rating.binding.ratingButton.text.toString())
        rating.binding.ratingButton.performClick()
        // Four stars starts a market-scheme link carrying the app's package id.
        assertEquals("market://details?id=com.video.player.videoplayervideodownloader", shadowOf(app).nextStartedActivity.dataString)
        assertNull(settings.supportFragmentManager.findFragmentByTag("FeedbackDialog"))
    }
}
