/*
 * Checks FileModelRepository over an in-memory Room database of DBManager. It covers bookmark and
 * history queries with a name filter, replace on reinsert with the same _id, update, and delete by
 * one or several ids. Each test instance builds its own database and closes it afterwards, and
 * each Flow is read once with first() inside runBlocking.
 */
package com.video.player.videoplayervideodownloader.data.local

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.data.model.FileModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bookmark/history store: FileModelRepository over DBManager's FileModelDao. */
@RunWith(RobolectricTestRunner::class)
class FileModelRepositoryTest {
    /**
     * In memory, so nothing persists between tests. Robolectric runs the test on the main thread,
     * so Room's main-thread check is switched off.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DBManager::class.java)
        .allowMainThreadQueries().build()
    private val repository = FileModelRepository(db)

    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)
    @After fun close() = db.close()

    /**
     * Builds a FileModel from id, name and flags, with a path derived from the name.
     */
    private fun file(id: String, name: String, bookmarked: Boolean = false, recent: Boolean = false) =
        FileModel(name = name, _id = id, isBookmarked = bookmarked, isRecent = recent, path = "/sdcard/$name.mp4")

    @Test
    fun bookmarksAndHistoryAreKeptPerVideo() = runBlocking {
        repository.insertFiles(listOf(file("1", "cat video", bookmarked = true), file("2", "dog video", recent = true), file("3", "cat song", recent = true)))
        // Only bookmarked rows are returned, so "cat song" is left out despite matching the
        // filter, because it is only recent.
        assertEquals(listOf("cat video"), repository.getAllBookmarkedFiles("cat").first().map { it.name })
        // An empty filter returns every recent row. The result is compared as a set, so order is
        // not checked.
        assertEquals(setOf("dog video", "cat song"), repository.getAllRecentFiles("").first().map { it.name }.toSet())

        // toggling a bookmark writes the video again: its row is replaced, not doubled
        repository.insertFiles(listOf(file("1", "cat video", bookmarked = false)))
        assertEquals(emptyList<FileModel>(), repository.getAllBookmarkedFiles("").first())

        // The lookup uses only the given model's _id; the blank name shows that the other fields
        // play no part.
        val dog = repository.getFile(file("2", "")).first()
        repository.updateFile(dog.copy(name = "renamed dog"))
        assertEquals("renamed dog", repository.getFile(dog).first().name)

        repository.deleteFiles(arrayOf("2", "3"))
        assertEquals(emptyList<FileModel>(), repository.getAllRecentFiles("").first())
        repository.deleteFile("1")
        // After both deletes no row has _id 2, so first() yields null.
        assertNull(repository.getFile(dog).first() as FileModel?)
    }
}
