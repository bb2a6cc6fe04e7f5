/*
 * Exercises FileManager against the media store that MediaStoreHost installs, with
 * ShadowMediaScanner registered as a Robolectric shadow. It covers listing with search, sort and
 * paging, one folder's gallery, skipping rows whose file is gone, rename, delete and sharing.
 * setUp adds three videos in two folders and gives each a size, so name, date and size orders all
 * differ. Every test starts from these three rows. Operations that report through a callback are
 * followed by idling the main looper before the callback's effect is checked.
 */
package com.video.player.videoplayervideodownloader.data.local

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore.Video.Media
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.MediaStoreHost
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ShadowMediaScanner
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.utils.enum_.SortBy
import com.video.player.videoplayervideodownloader.utils.enum_.SortOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The video list, search, rename, delete and share of FileManager over the phone's media store. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class FileManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Public folder of the downloaded videos on the emulated external storage. Rows with relative
     * path Download/VideoDownloader/ resolve to files in it.
     */
    private val downloads = File(Environment.getExternalStorageDirectory(), "Download/VideoDownloader")

    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    @Before
    fun setUp() {
        // install runs first so the rows added below land in the store that FileManager queries.
        MediaStoreHost.install()
        // Sizes are Apple 20, cherry 10 and banana 30, so size descending gives banana, Apple,
        // cherry. The date-descending order expected later is the reverse of this insertion order.
        for ((uri, size) in listOf(
            MediaStoreHost.addVideo("Download/VideoDownloader/", "Apple.mp4") to 20,
            MediaStoreHost.addVideo("Movies/", "cherry.mp4") to 10,
            MediaStoreHost.addVideo("Download/VideoDownloader/", "banana.mp4") to 30,
        )) app.contentResolver.update(uri, ContentValues().apply { put(Media.SIZE, size) }, null, null)
    }

    private fun names(list: List<FileModel>) = list.map { it.name }
    /**
     * Searches by keyword and requires exactly one match; single() throws when there are none or
     * several.
     */
    private fun byName(keyword: String) = FileManager.getVideoList(app, keyword = keyword).single()

    @Test
    fun listsSearchesSortsAndPagesVideos() {
        // Name order ignores case here: "Apple" comes before "banana" although uppercase sorts
        // first in plain string order. With limit 2 and offset 2, the second page holds only the
        // third video.
        assertEquals(listOf("Apple", "banana"), names(FileManager.getVideoList(app, SortBy.NAME, SortOrder.ASC, "", limit = 2)))
        assertEquals(listOf("cherry"), names(FileManager.getVideoList(app, SortBy.NAME, SortOrder.ASC, "", limit = 2, offset = 2)))
        assertEquals(listOf("banana", "cherry", "Apple"), names(FileManager.getVideoList(app, SortBy.DATE, SortOrder.DESC, "")))
        assertEquals(listOf("banana", "Apple", "cherry"), names(FileManager.getVideoList(app, SortBy.SIZE, SortOrder.DESC, "")))
        val found = byName("ana")
        assertEquals("banana", found.name)
        assertEquals("VideoDownloader", found.album)
        assertEquals(65_000L, found.duration)
        assertEquals(File(downloads, "banana.mp4").path, found.path)

        // getGallery takes a relative path and returns only that folder's rows, so cherry in
        // Movies/ is left out.
        assertEquals(listOf("banana", "Apple"), names(FileManager.getGallery(app, SortBy.DATE, SortOrder.DESC, "Download/VideoDownloader/")))
    }

    @Test
    fun rowsWhoseFileIsGoneAreLeftOut() {
        // Only the file is deleted; its media store row stays, and the list must skip that row.
        File(downloads, "banana.mp4").delete()
        assertEquals(listOf("Apple", "cherry"), names(FileManager.getVideoList(app, SortBy.NAME, SortOrder.ASC, "")))
    }

    /**
     * Renaming Apple to Pear moves the file, keeps .mp4 and reports the same _id. Renaming to
     * banana, a name already taken, shows the same-name toast and leaves the file alone. Renaming
     * a row owned by another package shows the permission toast and leaves the file in place.
     */
    @Test
    fun renameKeepsTheExtensionAndRefusesATakenName() {
        val apple = byName("Apple")
        var newId: String? = null
        FileManager.rename(app, apple, "Pear") { newId = it }
        // The callback's value is read only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(File(downloads, "Pear.mp4").exists())
        assertFalse(File(downloads, "Apple.mp4").exists())
        assertEquals(apple._id, newId)
        assertEquals("Pear", byName("Pear").name)

        FileManager.rename(app, byName("Pear"), "banana") { newId = "called" }
        assertEquals(app.getString(R.string.toast_error_same_name), ShadowToast.getTextOfLatestToast())
        assertTrue(File(downloads, "Pear.mp4").exists())
        // newId still holds Apple's id, so the refused rename never called back.
        assertEquals(apple._id, newId)

        // a camera recording belongs to the camera app, which alone may write its row
        MediaStoreHost.addVideo("DCIM/Camera/", "VID_1.mp4", owner = "com.android.camera")
        FileManager.rename(app, byName("VID_1"), "holiday") { newId = "called" }
        assertEquals(app.getString(R.string.text_permission_denied), ShadowToast.getTextOfLatestToast())
        assertTrue(File(Environment.getExternalStorageDirectory(), "DCIM/Camera/VID_1.mp4").exists())
        // The id is unchanged, so this refused rename did not call back either.
        assertEquals(apple._id, newId)
    }

    /**
     * Deleting removes both the file and the row and calls back once. Deleting the same model
     * again calls back a second time.
     */
    @Test
    fun deleteRemovesTheRowAndTheFile() {
        val banana = byName("banana")
        var called = 0
        FileManager.deleteFiles(app, banana) { called++ }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(File(downloads, "banana.mp4").exists())
        assertEquals(listOf("Apple", "cherry"), names(FileManager.getVideoList(app, SortBy.NAME, SortOrder.ASC, "")))
        assertEquals(1, called)

        FileManager.deleteFiles(app, banana) { called++ }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("a file already gone still calls back", 2, called)
    }

    @Test
    fun shareSendsContentUrisOfTheManifestsFileProvider() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FileManager.shareMultipleFiles(activity, FileManager.getVideoList(app, SortBy.NAME, SortOrder.ASC, "", limit = 2))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("video/*", send.type)
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(listOf("Apple.mp4", "banana.mp4"), uris.map { it.lastPathSegment })
        assertTrue(uris.all { it.authority == "com.video.player.videoplayervideodownloader.provider" })
    }
}
