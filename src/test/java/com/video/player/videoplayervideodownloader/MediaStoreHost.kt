package com.video.player.videoplayervideodownloader

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentResolver.QUERY_ARG_LIMIT
import android.content.ContentResolver.QUERY_ARG_OFFSET
import android.content.ContentResolver.QUERY_ARG_SORT_COLUMNS
import android.content.ContentResolver.QUERY_ARG_SORT_DIRECTION
import android.content.ContentResolver.QUERY_ARG_SQL_SELECTION
import android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS
import android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER
import android.content.ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.MediaStore.Video.Media
import androidx.activity.ComponentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.fakes.RoboIntentSender
import java.io.File
import java.time.Duration

/**
 * The phone's media store in tests, as MediaProvider keeps it on a device: one table of videos under
 * content://media (files in the emulated external storage), a rename that moves the file, writes
 * refused on rows another app owns, and the system screen that a write or delete request opens
 * ([approve]).
 */
class MediaStoreHost : ContentProvider() {
    /**
     * Set in onCreate, which Robolectric runs when the provider is set up; every other method
     * needs it.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path gives an in-memory database, so its rows last only as long as this provider.
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, " +
                "relative_path TEXT, mime_type TEXT, duration INTEGER, date_added INTEGER, _size INTEGER, " +
                "is_pending INTEGER DEFAULT 0, owner_package_name TEXT)"
        )
        return true
    }

    /**
     * Adds the uri's trailing id to the selection. For example, .../media/5 with selection "a = ?"
     * and args ["x"] gives "a = ? AND _id = ?" with ["x", "5"]. A uri whose last segment is not a
     * number passes selection and args through unchanged.
     */
    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection to args
        return listOfNotNull(selection, "_id = ?").joinToString(" AND ") to ((args ?: arrayOf<String>()) + id.toString())
    }

    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, signal: CancellationSignal?): Cursor {
        // An explicit SQL sort order wins over sort columns; sort columns get " DESC" or " ASC"
        // from the direction. A limit key gives "offset,limit": offset 20 with limit 10 gives
        // "20,10", and a missing offset reads as 0.
        val a = queryArgs ?: Bundle()
        val (sel, args) = where(uri, a.getString(QUERY_ARG_SQL_SELECTION), a.getStringArray(QUERY_ARG_SQL_SELECTION_ARGS))
        val order = a.getString(QUERY_ARG_SQL_SORT_ORDER) ?: a.getStringArray(QUERY_ARG_SORT_COLUMNS)?.joinToString()
            ?.plus(if (a.getInt(QUERY_ARG_SORT_DIRECTION) == QUERY_SORT_DIRECTION_DESCENDING) " DESC" else " ASC")
        val limit = if (a.containsKey(QUERY_ARG_LIMIT)) "${a.getInt(QUERY_ARG_OFFSET)},${a.getInt(QUERY_ARG_LIMIT)}" else null
        return db.query("video", projection, sel, args, null, null, order, limit)
    }

    /**
     * The five-argument query packs its arguments into the Bundle form so both overloads go
     * through one implementation.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
        query(uri, projection, Bundle().apply {
            putString(QUERY_ARG_SQL_SELECTION, selection)
            putStringArray(QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
            putString(QUERY_ARG_SQL_SORT_ORDER, sortOrder)
        }, null)

    /**
     * Every insert goes to the same table whatever the uri is; the returned uri is the external
     * video uri with the new row id appended.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, db.insert("video", null, values))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        // If any matched row belongs to another package, the whole update throws SecurityException
        // before any row or file changes.
        query(uri, arrayOf(Media.OWNER_PACKAGE_NAME), selection, selectionArgs, null).use {
            while (it.moveToNext()) if (it.getString(0) != context!!.packageName) throw SecurityException("${it.getString(0)} owns this video")
        }
        // Copied, so the extra _data and name entries do not alter the caller's values.
        val v = ContentValues(values)
        // A new display name renames the file on disk and keeps the old extension when the name
        // has no dot, so "trip" for clip.mp4 becomes trip.mp4. _data and the display name are then
        // set from the new file.
        v.getAsString(Media.DISPLAY_NAME)?.let { name ->
            query(uri, arrayOf(Media.DATA), null, null, null).use {
                if (it.moveToFirst()) {
                    val old = File(it.getString(0))
                    val new = File(old.parentFile, if ('.' in name) name else "$name.${old.extension}")
                    old.renameTo(new)
                    v.put(Media.DATA, new.path)
                    v.put(Media.DISPLAY_NAME, new.name)
                }
            }
        }
        val (sel, args) = where(uri, selection, selectionArgs)
        return db.update("video", v, sel, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        // Files of the matched rows are deleted first, because the rows holding their paths are
        // removed right after.
        val (sel, args) = where(uri, selection, selectionArgs)
        db.query("video", arrayOf(Media.DATA), sel, args, null, null, null).use {
            while (it.moveToNext()) File(it.getString(0)).delete()
        }
        return db.delete("video", sel, args)
    }

    /**
     * Every uri reports the same mp4 type.
     */
    override fun getType(uri: Uri) = "video/mp4"

    /** MediaStore.createWriteRequest / createDeleteRequest: a pending intent for the system's screen. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        // The method name becomes the intent action and the extras travel with it, so approve can
        // tell a delete request by its action and read its clip_data.
        val screen = Intent(method).putExtras(extras ?: Bundle())
        return Bundle().apply {
            // Request code 0 with FLAG_IMMUTABLE; the bundle key "result" carries the pending
            // intent.
            putParcelable("result", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE))
        }
    }

    companion object {
        /**
         * Shared across every addVideo call in the process, so each new video gets a larger
         * date_added than the one before.
         */
        private var added = 0L

        fun install(): MediaStoreHost = Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)

        /** A video file under [relativePath] of the external storage, with its row in the store. */
        fun addVideo(relativePath: String, name: String, durationMs: Long = 65_000, owner: String = RuntimeEnvironment.getApplication().packageName): Uri {
            // relativePath is concatenated directly with name, so it must end with a slash, for
            // example "Download/VideoDownloader/WhatsApp/" + "kept.mp4".
            val file = File(Environment.getExternalStorageDirectory(), relativePath + name)
            file.parentFile!!.mkdirs()
            // 2048 zero bytes; the stored size is taken from the file's length.
            file.writeBytes(ByteArray(2048))
            val values = ContentValues().apply {
                put(Media.DATA, file.path)
                put(Media.DISPLAY_NAME, name)
                put(Media.RELATIVE_PATH, relativePath)
                put(Media.MIME_TYPE, "video/mp4")
                put(Media.DURATION, durationMs)
                put(Media.DATE_ADDED, ++added)
                put(Media.SIZE, file.length())
                put(Media.OWNER_PACKAGE_NAME, owner)
            }
            return RuntimeEnvironment.getApplication().contentResolver.insert(Media.EXTERNAL_CONTENT_URI, values)!!
        }

        /** The user allows what the last write or delete request asked; the system deletes for a delete request. */
        fun approve(activity: ComponentActivity) {
            // Waits until the activity has launched an intent sender, then reads the intent saved
            // inside its pending intent.
            idleUntil { shadowOf(activity).lastIntentSenderRequest != null }
            val request = shadowOf(activity).lastIntentSenderRequest
            val screen = shadowOf((request.intentSender as RoboIntentSender).pendingIntent).savedIntent
            // Only a delete request removes the rows listed in clip_data, through this provider's
            // delete; a write request just receives RESULT_OK.
            if (screen.action == "create_delete_request") {
                val clip = screen.getParcelableExtra<ClipData>("clip_data")!!
                for (i in 0 until clip.itemCount) activity.contentResolver.delete(clip.getItemAt(i).uri, null, null)
            }
            // Sends RESULT_OK with no data to the launcher registered under the request's code.
            activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, null)
        }
    }
}

/** The media scanner: reports each scanned path with its row's uri (null once the file is gone). */
@Implements(MediaScannerConnection::class)
class ShadowMediaScanner {
    companion object {
        @JvmStatic
        @Implementation
        fun scanFile(
            context: Context, paths: Array<String>?, mimeTypes: Array<String>?,
            callback: MediaScannerConnection.OnScanCompletedListener?
        ) {
            // Finds each path's row by _data; a path with no row yields a null uri. Callbacks are
            // posted to the main looper, so they run only when a test idles it.
            paths?.forEach { path ->
                val uri = context.contentResolver.query(Media.EXTERNAL_CONTENT_URI, arrayOf(Media._ID), "${Media.DATA} = ?", arrayOf(path), null)
                    ?.use { if (it.moveToFirst()) ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, it.getLong(0)) else null }
                Handler(Looper.getMainLooper()).post { callback?.onScanCompleted(path, uri) }
            }
        }
    }
}

/** Runs the main looper until [done] holds (work on the IO dispatcher and Room's executors posts back to it). */
fun idleUntil(done: () -> Boolean) {
    // At most 300 rounds of 50 ms looper time and a 10 ms real sleep: 15 s of looper time and at
    // least 3 s of real time before the assertion fails. The sleep gives background threads time
    // to post their results.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}
