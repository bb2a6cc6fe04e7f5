/*
 * Robolectric tests for the finished-downloads screens. They run on videos registered through
 * MediaStoreHost, with storage permissions granted up front. setUp places two videos under
 * Download/VideoDownloader/Facebook/, one under Instagram/ and one under Movies/, so the folder
 * list is expected to show exactly Facebook and Instagram. The first test deletes a folder through
 * the confirm dialog and re-reads the list after a pause and resume. The second taps a folder
 * card, checks the started intent, then builds FinishedDetailActivity from that intent.
 */
package com.video.player.videoplayervideodownloader.ui.finished

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.MediaStoreHost
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ShadowMediaScanner
import com.video.player.videoplayervideodownloader.idleUntil
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.finished_detail.FinishedDetailActivity
import com.video.player.videoplayervideodownloader.utils.Constants
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The finished downloads: folders under Download/VideoDownloader and the videos of one folder. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class FinishedTest {
    /**
     * Clears WorkManager's singleton after each test, so the next test's application does not
     * start with the instance this one set up.
     */
    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before any addVideo, so the videos below go into the host installed for this test.
        MediaStoreHost.install()
        // Grants every permission in STORAGE_PERMISSION_REQUEST, so the screens can read the
        // videos without a permission request in the way.
        shadowOf(app).grantPermissions(*Constants.STORAGE_PERMISSION_REQUEST)
        MediaStoreHost.addVideo("Download/VideoDownloader/Facebook/", "a.mp4")
        MediaStoreHost.addVideo("Download/VideoDownloader/Instagram/", "b.mp4")
        MediaStoreHost.addVideo("Download/VideoDownloader/Facebook/", "c.mp4")
        // This video lies outside Download/VideoDownloader, and the first test's expected map
        // leaves it out, so it must never become a folder card.
        MediaStoreHost.addVideo("Movies/", "home.mp4")
    }

    /**
     * Maps each laid-out card's title to the text of the view with id text, for example "Facebook"
     * to "2 videos". Only children currently attached count, and if two cards share a title the
     * later one wins.
     */
    private fun RecyclerView.cards(text: Int) = (0 until childCount).associate {
        getChildAt(it).findViewById<TextView>(R.id.title_text).text.toString() to getChildAt(it).findViewById<TextView>(text).text.toString()
    }

    /**
     * Returns the one laid-out card with that exact title. single throws when none or several
     * match, which fails the test.
     */
    private fun RecyclerView.card(title: String) = (0 until childCount).map { getChildAt(it) }
        .single { it.findViewById<TextView>(R.id.title_text).text == title }

    @Test
    fun finishedListsTheDownloadFoldersAndDeletesOne() {
        val screen = Robolectric.buildActivity(FinishedActivity::class.java).setup()
        val list = screen.get().binding.homeRecyclerView
        // Waits for the asynchronous load. The expected "1 videos" shows the label keeps the
        // plural even for a count of one.
        idleUntil { list.cards(R.id.number_of_videos_text) == mapOf("Facebook" to "2 videos", "Instagram" to "1 videos") }

        list.card("Facebook").findViewById<View>(R.id.trash_action).performClick()
        idleUntil { screen.get().supportFragmentManager.findFragmentByTag("ConfirmDialogDialog") != null }
        val confirm = screen.get().supportFragmentManager.findFragmentByTag("ConfirmDialogDialog") as ConfirmDialogDialog
        // The confirm text names the folder and warns that its videos go with it.
        assertEquals("Delete the folder Facebook and all of its videos?", confirm.binding.decsTextView.text.toString())
        confirm.binding.saveAction.performClick()
        // approve runs after the confirm tap and before the toast is checked, so the "Deleted"
        // toast is expected only once approve has returned.
        MediaStoreHost.approve(screen.get())
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast())
        // The list is only re-checked after a pause and resume, which is where the screen is
        // expected to pick up the removed folder.
        screen.pause().resume()
        idleUntil { list.cards(R.id.number_of_videos_text).keys == setOf("Instagram") }
    }

    @Test
    fun finishedDetailListsTheVideosOfTheTappedFolder() {
        val list = Robolectric.buildActivity(FinishedActivity::class.java).setup().get().binding.homeRecyclerView
        // Two cards, one per download folder, before tapping.
        idleUntil { list.childCount == 2 }
        list.card("Facebook").performClick()
        // nextStartedActivity takes the intent the card tap queued. The folder travels as a
        // SocialType extra, not as a path.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SocialType.FACEBOOK, intent.getSerializableExtra(FinishedDetailActivity.ARG_SOCIAL_TYPE))

        // The detail screen is built from that same intent, as if the system had launched it.
        val detail = Robolectric.buildActivity(FinishedDetailActivity::class.java, intent).setup().get()
        assertEquals("Facebook", detail.supportActionBar!!.title)
        val videos = detail.binding.homeRecyclerView
        idleUntil { videos.childCount == 2 }
        // c comes before a, the reverse of the order setUp added them.
        assertEquals(listOf("c", "a"), (0 until 2).map { videos.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() })
    }
}
