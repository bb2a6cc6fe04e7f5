package com.video.player.videoplayervideodownloader

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.Process
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.data.repository.whatsapp.WhatsAppReposistory
import com.video.player.videoplayervideodownloader.databinding.ItemVideoWhatsappBinding
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.instagram.how_to_use.HowToUseActivity
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity
import com.video.player.videoplayervideodownloader.ui.whatsapp.WhatsAppActivity
import com.video.player.videoplayervideodownloader.ui.whatsapp.ui.DownloadVideoWhatsAppFragment
import com.video.player.videoplayervideodownloader.ui.whatsapp.ui.VideosWhatsAppFragment
import com.video.player.videoplayervideodownloader.ui.whatsapp.ui.video_player.PublicPlayerActivity
import com.video.player.videoplayervideodownloader.utils.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File
import java.time.Duration

/** WhatsApp statuses on files the test lays out, read through a folder tree (Android 11+) or a path. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WhatsAppStatusTest.IndexingScanner::class])
class WhatsAppStatusTest {
    /**
     * Clears the static WorkManager instance after each test.
     */
    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    private val app get() = RuntimeEnvironment.getApplication()
    private val ext get() = Environment.getExternalStorageDirectory()
    /**
     * The Android 11+ statuses location under Android/media; tree names the same folder as a
     * "primary:" document id.
     */
    private val statuses get() = File(ext, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses")
    /**
     * Saving a status copies it here; the saved tab lists media store rows under this path.
     */
    private val saved get() = File(ext, "Download/VideoDownloader/WhatsApp")
    /**
     * The tree's document id is "primary:" plus the folder's path under external storage, which
     * external() maps back to the folder.
     */
    private val tree = DocumentsContract.buildTreeDocumentUri(DOCS, "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses")

    @Before fun layOut() {
        // Registered under the external storage documents authority, so the tree uri and its
        // children resolve to Documents.
        Robolectric.setupContentProvider(Documents::class.java, DOCS)
        MediaStoreHost.install()
        // A primary, emulated, mounted volume rooted at the external storage directory.
        shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("primary", ext, "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build()
        )
        shadowOf(app).grantPermissions(*Constants.STORAGE_PERMISSION_REQUEST)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = WHATSAPP })
        statuses.mkdirs()
        // 2048 bytes counting 0, 1, 2 and so on, so the test can check the length of the saved
        // copy.
        File(statuses, "holiday.mp4").writeBytes(ByteArray(2048) { it.toByte() })
        // A non-video file that the status list must leave out.
        File(statuses, "photo.jpg").writeBytes(ByteArray(16))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))


    private fun open(): WhatsAppActivity = Robolectric.buildActivity(WhatsAppActivity::class.java).setup().get().also { idle() }

    /**
     * single() fails when the tab is missing or appears twice.
     */
    private fun statusTab(a: WhatsAppActivity) = a.supportFragmentManager.fragments.filterIsInstance<VideosWhatsAppFragment>().single()

    private fun savedTab(a: WhatsAppActivity): DownloadVideoWhatsAppFragment {
        // Clicking the folder tab switches to the saved page; the fragment is looked up after the
        // idle.
        a.binding.folderTab.performClick()
        idle()
        return a.supportFragmentManager.fragments.filterIsInstance<DownloadVideoWhatsAppFragment>().single()
    }

    private fun RecyclerView.row(i: Int): View {
        // Measures and lays out the list at 720x1280 so view holders exist; a position that was
        // not laid out gives null, and !! then throws.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1280)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Opens the screen, picks the statuses folder in the folder picker, and waits for the list. */
    private fun openWithPickedFolder(): WhatsAppActivity {
        val a = open()
        // The confirm dialog lives in the status tab's child fragment manager, not the activity's.
        val ask = statusTab(a).childFragmentManager.findFragmentByTag("ConfirmDialogDialog") as ConfirmDialogDialog
        ask.binding.saveAction.performClick()
        val picker = shadowOf(a).nextStartedActivityForResult
        // The picker must be an OPEN_DOCUMENT_TREE request whose initial uri names the statuses
        // folder's document id.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        val start = picker.intent.getParcelableExtra<Uri>(DocumentsContract.EXTRA_INITIAL_URI)!!
        assertEquals(DocumentsContract.getTreeDocumentId(tree), DocumentsContract.getDocumentId(start))
        // Answers the picker with the statuses tree, and then waits until the list has a row.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(tree))
        idleUntil { statusTab(a).binding.homeRecyclerView.adapter!!.itemCount > 0 }
        return a
    }

    @Test
    fun statusVideosAreListedThroughThePickedFolder() {
        val list = statusTab(openWithPickedFolder()).binding.homeRecyclerView
        // Only holiday.mp4 is listed, not photo.jpg, and its name shows without the extension.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("holiday", ItemVideoWhatsappBinding.bind(list.row(0)).tvName.text.toString())
    }

    @Test
    fun statusVideosAreListedThroughThePathBelowAndroid11() {
        // Below Android 11 the repository reads WhatsApp/Media/.Statuses by path, so only old.mp4
        // from that folder is found, as "old".
        val old = File(ext, "WhatsApp/Media/.Statuses").apply { mkdirs() }
        File(old, "old.mp4").writeBytes(ByteArray(8))
        var found = emptyList<String>()
        // analyzeBelowR delivers its result through onAnalyzeCompleted, which this callback maps
        // to file names.
        WhatsAppReposistory().apply { onAnalyzeCompleted = { list -> found = list.map { it.fileName } } }.analyzeBelowR(app)
        assertEquals(listOf("old"), found)
    }

    @Test
    fun savingCopiesTheStatusHidesItsButtonAndTheSavedTabListsIt() {
        val a = openWithPickedFolder()
        val list = statusTab(a).binding.homeRecyclerView
        val button = ItemVideoWhatsappBinding.bind(list.row(0)).downloadAction
        button.performClick()
        // The copy appears on disk, then the row's download button becomes GONE, and the copy
        // keeps all 2048 bytes.
        idleUntil { File(saved, "holiday.mp4").exists() }
        idleUntil { ItemVideoWhatsappBinding.bind(list.row(0)).downloadAction.visibility == View.GONE }
        assertEquals(2048L, File(saved, "holiday.mp4").length())
        val tab = savedTab(a)
        // The saved tab lists the copy through the row that IndexingScanner inserted for it.
        idleUntil { tab.homeAdapter.itemCount == 1 }
    }

    @Test
    fun tappingAStatusOrASavedVideoPlaysIt() {
        // A row already in the media store under the saved folder, so the saved tab has a video to
        // tap.
        MediaStoreHost.addVideo("Download/VideoDownloader/WhatsApp/", "kept.mp4")
        val a = openWithPickedFolder()
        statusTab(a).binding.homeRecyclerView.row(0).performClick()
        // Tapping a status starts PublicPlayerActivity, while a saved video starts PlayerActivity.
        val play = shadowOf(app).nextStartedActivity
        assertEquals(PublicPlayerActivity::class.java.name, play.component!!.className)
        val tab = savedTab(a)
        idleUntil { tab.homeAdapter.itemCount == 1 }
        tab.binding.homeRecyclerView.row(0).performClick()
        assertEquals(PlayerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun allowingStorageAccessBuildsThePages() {
        // With permissions denied, the screen builds no pages until access is allowed.
        shadowOf(app).denyPermissions(*Constants.STORAGE_PERMISSION_REQUEST)
        val a = open()
        assertNull(a.binding.viewPager.adapter)
        (a.supportFragmentManager.findFragmentByTag("ConfirmDialogDialog") as ConfirmDialogDialog).binding.saveAction.performClick()
        val request = shadowOf(a).lastRequestedPermission
        // Grants what was requested and calls onRequestPermissionsResult by hand; the zeros in the
        // IntArray equal PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        idle()
        assertNotNull(a.binding.viewPager.adapter)
    }

    @Test
    fun withoutWhatsAppTheStorePageOpens() {
        // Without the WhatsApp package, opening the screen starts an ACTION_VIEW whose data
        // contains id=com.whatsapp.
        shadowOf(app.packageManager).removePackage(WHATSAPP)
        open()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.contains("id=$WHATSAPP"))
    }

    @Test
    fun helpMenuOpensTheGuide() {
        val a = openWithPickedFolder()
        // The help item in the menu opens HowToUseActivity.
        shadowOf(a).clickMenuItem(R.id.action_help)
        assertEquals(HowToUseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    companion object {
        const val DOCS = "com.android.externalstorage.documents"
        const val WHATSAPP = "com.whatsapp"

        /**
         * Keeps what follows the first colon of the document id, so "primary:Download/a.mp4" maps
         * to Download/a.mp4 under external storage.
         */
        fun external(docId: String) = File(Environment.getExternalStorageDirectory(), docId.substringAfter(':'))
        /**
         * Directories get the directory type and .mp4 files video/mp4; any other file counts as
         * image/jpeg.
         */
        fun mime(f: File) = when {
            f.isDirectory -> DocumentsContract.Document.MIME_TYPE_DIR
            f.name.endsWith(".mp4") -> "video/mp4"
            else -> "image/jpeg"
        }
    }

    /** The media scanner, which puts a scanned video into the media store and reports its row. */
    @Implements(MediaScannerConnection::class)
    class IndexingScanner {
        companion object {
            @JvmStatic @Implementation
            fun scanFile(context: Context, paths: Array<String>, types: Array<String>?, done: MediaScannerConnection.OnScanCompletedListener?) {
                // Inserts one row per path, with the relative path from the storage root plus a
                // slash, for example "Download/VideoDownloader/WhatsApp/". It then posts the
                // callback with the new uri to the main looper.
                val root = Environment.getExternalStorageDirectory()
                for (path in paths) {
                    val file = File(path)
                    val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                        put(MediaStore.Video.Media.DATA, path)
                        put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                        put(MediaStore.Video.Media.RELATIVE_PATH, file.parentFile!!.relativeTo(root).path + "/")
                        put(MediaStore.Video.Media.SIZE, file.length())
                    })
                    Handler(Looper.getMainLooper()).post { done?.onScanCompleted(path, uri) }
                }
            }
        }
    }

    /** The device's storage documents provider, over the test's files. */
    class Documents : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val docId = DocumentsContract.getDocumentId(uri)
            val cols = projection ?: arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
            // A uri ending in "children" lists the directory's files, and listFiles()!! throws if
            // it is not a directory; any other uri describes the document itself.
            val files = if (uri.lastPathSegment == "children") external(docId).listFiles()!!.toList() else listOf(external(docId))
            return MatrixCursor(cols).apply {
                // Columns that are not handled below come back as null.
                for (f in files) addRow(cols.map {
                    when (it) {
                        DocumentsContract.Document.COLUMN_DOCUMENT_ID -> "primary:" + f.relativeTo(Environment.getExternalStorageDirectory()).path
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME -> f.name
                        DocumentsContract.Document.COLUMN_MIME_TYPE -> mime(f)
                        DocumentsContract.Document.COLUMN_SIZE -> f.length()
                        else -> null
                    }
                })
            }
        }
        /**
         * The file is opened read-only whatever mode is asked for.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(external(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = mime(external(DocumentsContract.getDocumentId(uri)))
        /**
         * Writes do nothing: insert returns null, and delete and update report 0 rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
