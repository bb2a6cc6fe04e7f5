/*
 * Robolectric tests of helpers the screens use. setSafeOnClickListener drops a tap that comes less
 * than a second after the last accepted one. EndlessRecyclerOnScrollListener asks for the next
 * page on a downward scroll, and not again while isLoading is set. getClipboardText returns null
 * for an empty clipboard and otherwise the first item's text. FileUtil.pathToNewUri adds an
 * extension from the MIME type and a " (1)" suffix when the name is taken, and copyFile copies the
 * bytes and then calls back.
 */
package com.video.player.videoplayervideodownloader.utils

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.framework.extensions.getClipboardText
import com.video.player.videoplayervideodownloader.utils.storage.FileUtil
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.EndlessRecyclerOnScrollListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/** Rules the list screens and the download/paste actions rest on. */
@RunWith(RobolectricTestRunner::class)
class UiRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    @Test
    fun aSecondTapWithinASecondIsIgnored() {
        val view = View(app)
        var clicks = 0
        // The second click comes with no clock change, so it is dropped. After exactly 1000 ms the
        // third click counts, which shows a full second is enough.
        view.setSafeOnClickListener { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun nextPageIsAskedOnceUntilTheLastOneArrives() {
        val list = RecyclerView(app)
        val layoutManager = LinearLayoutManager(app)
        list.layoutManager = layoutManager
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(app)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 3
        }
        // Three TextView rows fit in 1000 px, so after this layout every row, including the last,
        // is visible.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 1000)
        val pages = mutableListOf<Int>()
        val listener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(currentPage: Int) { pages += currentPage }
        }
        // An upward scroll (negative dy) never asks for a page.
        listener.onScrolled(list, 0, -5)
        assertEquals(emptyList<Int>(), pages)
        // The first downward scroll asks for page 1 and marks loading. The second scroll is
        // ignored while loading.
        listener.onScrolled(list, 0, 5)
        listener.onScrolled(list, 0, 5)
        assertEquals(listOf(1), pages)
        // Clearing isLoading stands for the page arriving, and the next scroll then asks for page
        // 2.
        listener.isLoading = false
        listener.onScrolled(list, 0, 5)
        assertEquals(listOf(1, 2), pages)
    }

    @Test
    fun pasteReadsTheFirstClipItem() {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertNull(clipboard.getClipboardText(app))
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://example.com/v.mp4"))
        assertEquals("https://example.com/v.mp4", clipboard.getClipboardText(app))
    }

    @Test
    fun savedStatusGetsANewNameWithItsExtension() {
        val dir = File(app.cacheDir, "saved").apply { mkdirs() }
        // No extension is given, so ".mp4" is taken from "video/mp4". Uri.fromFile gives a
        // file-scheme uri whose path is a plain file path.
        val first = FileUtil.pathToNewUri(app, Uri.fromFile(dir), "status", "video/mp4")
        assertEquals("status.mp4", first.lastPathSegment)
        // Writing the file takes the name, so the next request must pick another one.
        File(first.path!!).writeText("x")
        // A name that already has ".mp4" does not get it doubled, and the clash adds " (1)" before
        // the extension.
        assertEquals("status (1).mp4", FileUtil.pathToNewUri(app, Uri.fromFile(dir), "status.mp4", "video/mp4").lastPathSegment)
        val copy = FileUtil.pathToNewUri(app, Uri.fromFile(dir), "copy", "video/mp4")
        var done = false
        // done is checked right after the call, so the callback is expected to have run before
        // copyFile returns.
        FileUtil.copyFile(app, first, copy) { done = true }
        assertEquals("x", File(copy.path!!).readText())
        assertEquals(true, done)
    }
}
