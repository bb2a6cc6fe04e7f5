/*
 * Checks the flat step lists AppUtils builds for the how-to-use guides against the app's string
 * resources. Each step carries its method's name, and numbering restarts with every method. In the
 * Instagram and WhatsApp lists only the last step of a method is marked done. Instagram and
 * Facebook each have two methods of two steps, and WhatsApp one method of three.
 */
package com.video.player.videoplayervideodownloader.utils

import android.app.Application
import org.robolectric.RuntimeEnvironment
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The how-to-use guides HowToUseActivity pages through. */
@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    /**
     * Read when the test instance is created, and JUnit creates one instance per test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    @Test
    fun howToUseStepsAreNumberedPerMethodAndEndDone() {
        val instagram = AppUtils.howToUseInstagram(app)
        assertEquals(listOf("1", "2", "1", "2"), instagram.map { it.number })
        assertEquals(listOf(false, true, false, true), instagram.map { it.isDone })
        // Index 2 is the first step of the second method.
        assertEquals(app.getString(R.string.text_htu_instagram_method_2_desc_1), instagram[2].desc1)

        val facebook = AppUtils.howToUseFacebook(app)
        assertEquals(List(2) { app.getString(R.string.text_htu_facebook_method_1) } + List(2) { app.getString(R.string.text_htu_facebook_method_2) },
            facebook.map { it.name })
        // Index 3, the last Facebook step, carries the done text in desc2.
        assertEquals(app.getString(R.string.text_htu_facebook_done), facebook[3].desc2)

        val whatsApp = AppUtils.howToUseWhatsApp(app)
        assertEquals(listOf("1", "2", "3"), whatsApp.map { it.number })
        assertEquals(listOf(false, false, true), whatsApp.map { it.isDone })
    }
}
