/*
 * Robolectric tests for VideoManagementActivity opened as "Player", whose pager pages are found by
 * tags f0, f1 and f2 for the Video, Folder and History tabs. Helpers read rows by their tv_name
 * text, open a row's actions sheet through its more button, pick a sheet entry by label, and read
 * the recent-files table straight from the database. A video is played by building PlayerActivity
 * from the intent the list started, and the tests expect that to record it as recent. The tests
 * cover listing and searching, folder expansion, the gate before the player, history removal and
 * the sheet's share, properties, rename and delete.
 */
package com.video.player.videoplayervideodownloader.ui.video_management

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.MediaStoreHost
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ShadowMediaScanner
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.di.AppModule
import com.video.player.videoplayervideodownloader.idleUntil
import com.video.player.videoplayervideodownloader.ui.dialog.PropertyDialog
import com.video.player.videoplayervideodownloader.ui.file_setting.FileSettingDialogFragment
import com.video.player.videoplayervideodownloader.ui.rate_us.RatingUsDialog
import com.video.player.videoplayervideodownloader.ui.rename.RenameDialog
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity
import com.video.player.videoplayervideodownloader.utils.Constants
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The player's library screen: Video, Folder and History tabs, the file actions sheet and the player. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class VideoManagementTest {
    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by open(), and kept so openHistoryOfTwoPlayed can pause and resume the library screen
     * around each play. Reading it before open() throws.
     */
    private lateinit var screen: ActivityController<VideoManagementActivity>

    @Before
    fun setUp() {
        MediaStoreHost.install()
        shadowOf(app).grantPermissions(*Constants.STORAGE_PERMISSION_REQUEST)
    }

    /**
     * newInstance(app, "Player") builds the launching intent, and setup() drives the activity to
     * resumed.
     */
    private fun open(): VideoManagementActivity {
        screen = Robolectric.buildActivity(
            VideoManagementActivity::class.java, VideoManagementActivity.newInstance(app, "Player")
        ).setup()
        return screen.get()
    }

    /**
     * ViewPager2's FragmentStateAdapter tags each page "f" plus its item id. The !! fails the test
     * if that page has not been created yet, for example before its tab is selected.
     */
    private fun VideoManagementActivity.page(i: Int): Fragment = supportFragmentManager.findFragmentByTag("f$i")!!
    private fun VideoManagementActivity.list(i: Int): RecyclerView = page(i).requireView().findViewById(R.id.homeRecyclerView)
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }
    private fun RecyclerView.names() = rows().map { it.findViewById<TextView>(R.id.tv_name).text.toString() }
    /**
     * single fails on a missing name and on two rows with the same name.
     */
    private fun RecyclerView.row(name: String) = rows().single { it.findViewById<TextView>(R.id.tv_name).text == name }

    /**
     * Each call consumes one queued started intent and returns null once none are left, so
     * checking it also uses it up.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Idles a second first so the tap on more is not dropped as a repeat of an earlier tap. It
     * then waits until the newest added sheet's list has rows, because choose() needs laid-out
     * rows to click.
     */
    private fun sheet(page: Fragment, list: RecyclerView, name: String): FileSettingDialogFragment {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.row(name).findViewById<View>(R.id.more).performClick()
        var sheet: FileSettingDialogFragment? = null
        idleUntil {
            // Earlier sheets of the same page can still be listed in fragments after they close.
            // Taking the last one that is still added picks the sheet this tap opened.
            sheet = page.childFragmentManager.fragments.filterIsInstance<FileSettingDialogFragment>().lastOrNull { it.isAdded }
            (sheet?.dialog?.findViewById<RecyclerView>(R.id.list)?.childCount ?: 0) > 0
        }
        return sheet!!
    }

    /**
     * Clicks the entry whose text equals label exactly, then waits for the sheet to be removed, so
     * the next sheet() call cannot find this one.
     */
    private fun FileSettingDialogFragment.choose(label: String) {
        dialog!!.findViewById<RecyclerView>(R.id.list).rows()
            .single { it.findViewById<TextView>(R.id.text_view).text == label }.performClick()
        idleUntil { !isAdded }
    }

    /**
     * Opens the database through AppModule, takes the first value the recent-files flow emits, and
     * closes the database in finally, so a failing read does not leave it open.
     */
    private fun recents(): List<FileModel> = AppModule.provideDatabase().run {
        try { runBlocking { fileModelDao().getAllRecentFiles("").first() } } finally { close() }
    }

    @Test
    fun videoTabListsTheVideosAndSearchesThem() {
        MediaStoreHost.addVideo("Movies/", "cat.mp4")
        MediaStoreHost.addVideo("DCIM/Camera/", "dog.mp4")
        val activity = open()
        val list = activity.list(0)
        // dog comes before cat, the reverse of the order they were added.
        idleUntil { list.names() == listOf("dog", "cat") }
        // The empty-state view with id text_view_no_pdf stays hidden while videos are listed.
        assertFalse(activity.page(0).requireView().findViewById<View>(R.id.text_view_no_pdf).isVisible)

        // The search item lives in the activity's options menu. setQuery with submit true runs the
        // search at once.
        val search = shadowOf(activity).optionsMenu.findItem(R.id.action_search_home)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("ca", true)
        // The keyword "ca" keeps only cat.
        idleUntil { list.names() == listOf("cat") }
    }

    @Test
    fun folderTabGroupsTheVideosByFolderAndExpandsOne() {
        MediaStoreHost.addVideo("Movies/Trips/", "rome.mp4")
        MediaStoreHost.addVideo("Movies/Trips/", "paris.mp4")
        MediaStoreHost.addVideo("Movies/Pets/", "cat.mp4")
        val activity = open()
        // Selecting the Folder tab is what creates page f1.
        activity.binding.folderTab.performClick()
        val list = activity.list(1)
        fun trips() = list.rows().single { it.findViewById<TextView>(R.id.name).text == "Trips" }
        // Waits for the row names to be bound, not just for two rows to exist.
        idleUntil { list.childCount == 2 && list.rows().any { it.findViewById<TextView>(R.id.name).text == "Pets" } }
        // Folders start collapsed, with their nested list hidden.
        assertFalse(trips().findViewById<RecyclerView>(R.id.recyclerView).isVisible)

        trips().performClick()
        idleUntil { trips().findViewById<RecyclerView>(R.id.recyclerView).let { it.isVisible && it.childCount == 2 } }
        // Inside Trips, paris comes before rome, again the reverse of the order they were added.
        assertEquals(listOf("paris", "rome"), trips().findViewById<RecyclerView>(R.id.recyclerView).names())
    }

    @Test
    fun tappingAVideoOpensThePlayerAfterTheInterstitialOrTheRatingPromptAndPlayingMarksItRecent() {
        val uri = MediaStoreHost.addVideo("Movies/", "cat.mp4")
        val activity = open()
        val list = activity.list(0)
        idleUntil { list.names() == listOf("cat") }

        // First tap goes straight to the player. Afterwards the preference that gates the
        // interstitial is expected to be off.
        list.row("cat").performClick()
        var intent: Intent? = null
        idleUntil { nextStarted()?.also { intent = it } != null }
        assertEquals(PlayerActivity::class.java.name, intent!!.component!!.className)
        assertFalse(AppPreferences.showIntersWhenClickPlayVideo)

        // second play: the rating prompt comes first, the player opens once it closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Second tap: the rating dialog appears, and no intent may be started before it closes.
        list.row("cat").performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("RatingUsDialog") != null }
        val rating = activity.supportFragmentManager.findFragmentByTag("RatingUsDialog") as RatingUsDialog
        assertNull(nextStarted())
        rating.binding.ratingBar.rating = 5f
        // Five stars makes the button open the store. Closing the dialog then lets the player
        // start, so two intents are queued.
        rating.binding.ratingButton.performClick()
        idleUntil { !rating.isAdded }
        // Drains every queued intent. Robolectric hands out the most recent first, so the reversed
        // list is in launch order: store page, then player.
        val started = generateSequence { nextStarted() }.toList().reversed()
        assertEquals(2, started.size)
        val (store, player) = started
        assertEquals("market", store.data!!.scheme)
        // The player gets the FileModel whose uri is the one addVideo returned.
        assertEquals(uri, player.getParcelableExtra<FileModel>(PlayerActivity.ARG_FILE)!!.uri())

        // Building PlayerActivity with that intent is what adds cat to the recent files. The
        // player also sets RESULT_OK.
        val playing = Robolectric.buildActivity(PlayerActivity::class.java, player).setup().get()
        idleUntil { recents().map { it.name } == listOf("cat") }
        assertEquals(Activity.RESULT_OK, shadowOf(playing).resultCode)
    }

    /** Plays cat, dog and cat again from the Video tab and shows the History tab, the last played first. */
    private fun openHistoryOfTwoPlayed(): VideoManagementActivity {
        MediaStoreHost.addVideo("Movies/", "cat.mp4")
        MediaStoreHost.addVideo("Movies/", "dog.mp4")
        // With showRatingMore off, later plays go straight to the player instead of meeting the
        // rating prompt the previous test sees on its second play.
        AppPreferences.showRatingMore = false
        val activity = open()
        val videos = activity.list(0)
        idleUntil { videos.childCount == 2 }
        // cat is played twice. History is expected to list it once and first, giving cat, dog.
        for (name in listOf("cat", "dog", "cat")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            videos.row(name).performClick()
            var intent: Intent? = null
            idleUntil { nextStarted()?.also { intent = it } != null }
            // The library is paused while the player is built, and resumed only after the recent
            // row for this name is in the database.
            screen.pause()
            Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
            idleUntil { name in recents().map { it.name } }
            screen.resume()
        }
        activity.binding.historyTab.performClick()
        idleUntil { activity.list(2).names() == listOf("cat", "dog") }
        return activity
    }

    @Test
    fun historyTabListsThePlayedVideosAndRemovesOne() {
        val activity = openHistoryOfTwoPlayed()
        val history = activity.list(2)

        // The remove entry's label comes from a string resource, so it is looked up rather than
        // written out.
        sheet(activity.page(2), history, "cat").choose(app.getString(R.string.text_remove_recent))
        idleUntil { history.names() == listOf("dog") }
    }

    /**
     * History is filtered to "d", then cat is renamed from the Video tab. The filter must survive
     * the refresh that change causes.
     */
    @Test
    fun historySearchKeepsItsKeywordWhenAnotherRecentVideoChanges() {
        val activity = openHistoryOfTwoPlayed()
        val history = activity.list(2)
        val search = shadowOf(activity).optionsMenu.findItem(R.id.action_search_recent)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("d", true)
        idleUntil { history.names() == listOf("dog") }

        sheet(activity.page(0), activity.list(0), "cat").choose("Rename")
        // The rename dialog is only waited for after approve has run.
        MediaStoreHost.approve(activity)
        idleUntil { activity.page(0).childFragmentManager.findFragmentByTag("RenameDialog") != null }
        (activity.page(0).childFragmentManager.findFragmentByTag("RenameDialog") as RenameDialog).binding.run {
            nameEditText.setText("kitten")
            saveAction.performClick()
        }
        // Waits until the new name has reached both the recent-files table and the Video list, so
        // history has a change to react to.
        idleUntil { "kitten" in recents().map { it.name } && "kitten" in activity.list(0).names() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // "kitten" has no "d", so if the keyword were dropped the list would grow. Only dog must
        // remain.
        assertEquals(listOf("dog"), history.names())
    }

    @Test
    fun fileActionsSheetSharesRenamesShowsPropertiesAndDeletes() {
        MediaStoreHost.addVideo("Movies/", "cat.mp4")
        MediaStoreHost.addVideo("Movies/", "dog.mp4")
        val activity = open()
        val page = activity.page(0)
        val list = activity.list(0)
        idleUntil { list.childCount == 2 }

        // Even one file is shared as ACTION_SEND_MULTIPLE, wrapped in a chooser, with a single
        // stream uri.
        sheet(page, list, "cat").choose("Share")
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertTrue(share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single().path!!.endsWith("/Movies/cat.mp4"))

        sheet(page, list, "cat").choose("Properties")
        val properties = page.childFragmentManager.findFragmentByTag("PropertyDialog") as PropertyDialog
        val text = properties.binding.decsTextView.text.toString()
        // The text is passed as the assert message, so a failing run prints what the dialog
        // showed. The text runs name, duration, size and finally the file path.
        assertTrue(text, text.startsWith("cat\n\nDuration: 01:05\n\nFile Size: ") && text.endsWith("/Movies/cat.mp4"))

        sheet(page, list, "cat").choose("Rename")
        MediaStoreHost.approve(activity)
        idleUntil { page.childFragmentManager.findFragmentByTag("RenameDialog") != null }
        val rename = page.childFragmentManager.findFragmentByTag("RenameDialog") as RenameDialog
        // The rename field is prefilled with the name without its extension.
        assertEquals("cat", rename.binding.nameEditText.text.toString())
        rename.binding.nameEditText.setText("kitten")
        rename.binding.saveAction.performClick()
        // Sorted, because this test does not fix the order after a rename.
        idleUntil { list.names().sorted() == listOf("dog", "kitten") }

        // Delete needs no approve call here, unlike rename, and ends with a "Deleted" toast.
        sheet(page, list, "dog").choose("Delete")
        idleUntil { list.names() == listOf("kitten") }
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast())
    }
}
