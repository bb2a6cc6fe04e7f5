/*
 * Lists, deletes, renames and shares videos through the MediaStore. Queries use the query-Bundle
 * API on Android 11 and up and SQL-style sort strings below it. The two listing methods build the
 * same projection and sort column and query contentUri, then wrap the result in a MergeCursor.
 * Each row whose file still exists becomes a FileModel with its name, album and duration filled
 * in. Deleting either goes through the content resolver or asks the user through a system request
 * launched by the caller's ActivityResultLauncher, while renaming and sharing act on one or more
 * FileModels and report back through callbacks, toasts or a chooser.
 */
package com.video.player.videoplayervideodownloader.data.local

import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MergeCursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.content.FileProvider

import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.VideoPlayerDownloaderApplication
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.utils.getMediaDuration
import com.video.player.videoplayervideodownloader.utils.UriUtils
import com.video.player.videoplayervideodownloader.utils.enum_.SortBy
import com.video.player.videoplayervideodownloader.utils.enum_.SortOrder

import java.io.File

object FileManager {
    const val pdfDirectory = "/PDFReader/"

    /**
     * Has no body; a call only makes sure the object is initialised, which also sets contentUri.
     */
    fun init() {}

    /**
     * Returns one page of videos whose display name contains keyword, sorted by sortByEnum and
     * sortType; an empty keyword lists all videos. With limit 50 and offset 100 the store returns
     * rows 101 to 150 of the sorted result. Rows whose files are not on disk are then dropped, so
     * the list can hold fewer than limit items even when more videos exist.
     */
    fun getVideoList(
        context: Context,
        sortByEnum: SortBy = SortBy.NAME,
        sortType: SortOrder = SortOrder.DESC,
        keyword: String,
        limit: Int = 1000,
        offset: Int = 0
    ): ArrayList<FileModel> {
        val projection = arrayListOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
        )

        // The folder column differs by version: RELATIVE_PATH is read on Android 11 and up, the
        // absolute DATA path below it.
        projection.add(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                MediaStore.Video.Media.RELATIVE_PATH
            } else {
                MediaStore.Video.Media.DATA
            }
        )


        val sortColumn = when (sortByEnum) {
            SortBy.DATE -> MediaStore.Video.Media.DATE_ADDED
            // COLLATE NOCASE makes name sorting ignore case, so apple.mp4 and Banana.mp4 sort a
            // before B instead of uppercase names first.
            SortBy.NAME -> MediaStore.Video.Media.DISPLAY_NAME + " COLLATE NOCASE "
            SortBy.SIZE -> MediaStore.Video.Media.SIZE
        }

        val list = arrayListOf<FileModel>()

        // The same selection and argument pair serves both query styles; null for both means no
        // WHERE clause and every video is a candidate.
        val selection = if (keyword.isNotEmpty()) {
            "${MediaStore.Video.Media.DISPLAY_NAME} LIKE ? "
        } else null

        val selectionArgs = if (keyword.isNotEmpty()) {
            // Wildcards on both sides match the keyword anywhere in the name: cat becomes %cat%,
            // which matches my cat.mp4.
            arrayOf("%$keyword%")
        } else null

        Log.e("@@@PPP", "Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}")

        // On Android 11 and up limit, offset and sort travel as Bundle arguments to the provider;
        // below it they are written into the sort-order string instead.
        val cursor: MergeCursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val queryArgs = Bundle()
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(sortColumn))
            queryArgs.putInt(
                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                if (sortType == SortOrder.DESC) ContentResolver.QUERY_SORT_DIRECTION_DESCENDING else ContentResolver.QUERY_SORT_DIRECTION_ASCENDING
            )

            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
            queryArgs.putStringArray(
                ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                selectionArgs
            )

            Log.e("@@@PPP", "contentUri = $contentUri")

            MergeCursor(arrayOf(context.contentResolver.query(contentUri, projection.toTypedArray(), queryArgs, null)))
        } else {
            val sortOrderString = "$sortColumn ${if (sortType == SortOrder.DESC) "DESC" else "ASC"}"
            // Example: DATE, DESC, limit 20 and offset 40 give date_added DESC LIMIT 20 OFFSET 40
            // as the ORDER BY text.
            val sortOrder = "$sortOrderString LIMIT $limit OFFSET $offset"
            Log.e("@@@PPP", "In here")

            MergeCursor(arrayOf(context.contentResolver.query(contentUri, projection.toTypedArray(), selection, selectionArgs, sortOrder)))
        }


        // use closes the cursor when the loop ends or throws.
        cursor.use {
            Log.e("@@@PPP", "1")
            while (it.moveToNext()) {
                val columnID = it.getColumnIndex(MediaStore.Video.Media._ID)

                Log.e("@@@PPP", "columnID = $columnID")

                val displayName = it.getString(it.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)) ?: ""

                val mediaId =
                    it.getString(columnID)

                // A missing duration becomes 0, which sends the row to getMediaDuration below.
                val duration =
                    (it.getString(it.getColumnIndex(MediaStore.Video.Media.DURATION))?.toLong()
                        ?: 0L)

                if (mediaId != null) {
                    val fileModel = FileModel(
                        displayName,
                        mediaId
                    )

                    // Rows whose file, as FileModel resolves it, is not on disk are skipped.
                    if (fileModel.file().exists()) {
                        fileModel.name = fileModel.file().nameWithoutExtension
                        // album is the name of the containing folder, for example Movies for a
                        // file inside a Movies folder.
                        fileModel.album =
                            fileModel.file().parentFile?.nameWithoutExtension ?: ""

                        // The store's duration is kept when present; getMediaDuration is asked
                        // only when the store reports 0.
                        if (duration == 0L) {
                            fileModel.duration = getMediaDuration(fileModel.file(), context)
                        } else {
                            fileModel.duration = duration
                        }
                        list.add(fileModel)
                    }
                }
            }
        }

        return list
    }

    /**
     * Same query, paging and row mapping as getVideoList, but filtered by folder rather than name.
     * path is matched against RELATIVE_PATH on Android 11 and up and against the full DATA path
     * below it. An empty path lists all videos.
     */
    fun getGallery(
        context: Context,
        sortByEnum: SortBy = SortBy.NAME,
        sortType: SortOrder = SortOrder.DESC,
        path: String,
        limit: Int = 1000,
        offset: Int = 0
    ): ArrayList<FileModel> {
        val projection = arrayListOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
        )

        projection.add(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                MediaStore.Video.Media.RELATIVE_PATH
            } else {
                MediaStore.Video.Media.DATA
            }
        )


        val sortColumn = when (sortByEnum) {
            SortBy.DATE -> MediaStore.Video.Media.DATE_ADDED
            SortBy.NAME -> MediaStore.Video.Media.DISPLAY_NAME + " COLLATE NOCASE "
            SortBy.SIZE -> MediaStore.Video.Media.SIZE
        }

        val list = arrayListOf<FileModel>()

        val selection =
            if (path.isNotEmpty()) if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                "${MediaStore.Video.Media.RELATIVE_PATH} LIKE ? " else "${MediaStore.Video.Media.DATA} LIKE ? "
            else null

        // Example: path Movies/ gives %Movies/%, which matches both Movies/ and Movies/Trips/,
        // since any path containing the text passes.
        val selectionArgs = if (path.isNotEmpty()) arrayOf("%$path%") else null

        Log.e("@@@PPP","Selection = $selection, selectionArgs = ${selectionArgs?.get(0)}, Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}")


        val cursor: MergeCursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val queryArgs = android.os.Bundle()
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(sortColumn))
            queryArgs.putInt(
                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                if (sortType == SortOrder.DESC) ContentResolver.QUERY_SORT_DIRECTION_DESCENDING else ContentResolver.QUERY_SORT_DIRECTION_ASCENDING
            )

            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
            queryArgs.putStringArray(
                ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                selectionArgs
            )

            MergeCursor(arrayOf(context.contentResolver.query(contentUri, projection.toTypedArray(), queryArgs, null )  ))
        } else {
            val sortOrderString = "$sortColumn ${if (sortType == SortOrder.DESC) "DESC" else "ASC"}"
            val sortOrder = "$sortOrderString LIMIT $limit OFFSET $offset"
            MergeCursor(arrayOf(context.contentResolver.query(contentUri, projection.toTypedArray(), selection, selectionArgs, sortOrder)  ))
        }


        cursor.use {
            while (it.moveToNext()) {
                val columnID =
                    it.getColumnIndex(MediaStore.Video.Media._ID)
                val displayName = it.getString(it.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)) ?: ""
                val mediaId =
                    it.getString(columnID)

                // Read with getLong rather than getString as in getVideoList; a 0 result is
                // resolved from the file below.
                val duration =
                    (it.getLong(it.getColumnIndex(MediaStore.Video.Media.DURATION)))


                if (mediaId != null) {
                    val fileModel = FileModel(
                        displayName,
                        mediaId
                    )

                    if (fileModel.file().exists()) {
                        fileModel.name = fileModel.file().nameWithoutExtension
                        fileModel.album =
                            fileModel.file().parentFile?.nameWithoutExtension ?: ""

                        if (duration == 0L) {
                            fileModel.duration = getMediaDuration(fileModel.file(), context)
                        } else {
                            fileModel.duration = duration
                        }
                        list.add(fileModel)
                    }
                }
            }
        }

        return list
    }

    /**
     * Deletes one video and calls callback on the main thread once the deletion and rescan finish
     * or the file is already gone. On Android 11 and up it first tries a direct delete through the
     * content resolver; if that throws SecurityException, a system delete request is handed to
     * launcher and callback is not called from here, so the caller must react to the launcher's
     * result. Below Android 11 the file is removed from disk directly.
     */
    fun deleteFiles(
        context: Context,
        fileModel: FileModel,
        launcher: ActivityResultLauncher<IntentSenderRequest>? = null,
        callback: () -> Unit
    ) {
        // The MIME type derived from the extension is passed to the media scanner together with
        // the path.
        val cMime = MimeTypeMap
            .getSingleton()
            .getMimeTypeFromExtension(fileModel.file().extension)

        val file = fileModel.file()

        var pendingIntent: PendingIntent? = null
        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val urisToModify = ArrayList<Uri>()
                urisToModify.add(fileModel.uri())

                val contentResolver = context.contentResolver
                // Without permission the delete throws; the user is then asked to confirm through a system request.
                try {
                    contentResolver.delete(fileModel.uri(), null, null)
                    // The scan of the old path lets the store drop the entry; callback waits for
                    // the scan and is then posted to the main thread.
                    MediaScannerConnection.scanFile(
                        context, arrayOf(file.path), arrayOf(cMime)
                    ) { _, _ ->
                        Handler(Looper.getMainLooper()).post {
                            callback.invoke()
                        }
                    }
                } catch (securityException: SecurityException) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // createDeleteRequest gives a PendingIntent whose system dialog lets the
                        // user approve deleting the listed URIs.
                        pendingIntent = MediaStore.createDeleteRequest(contentResolver, urisToModify)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        securityException is RecoverableSecurityException
                    ) {
                        pendingIntent = securityException.userAction.actionIntent
                    }

                    pendingIntent?.let { request ->
                        val intentSenderRequest =
                            IntentSenderRequest.Builder(request.intentSender)
                                .build()
                        // With no launcher nothing is shown and the file stays in place.
                        launcher?.launch(intentSenderRequest)
                    }
                }
            } else {
                fileModel.file().delete()
                MediaScannerConnection.scanFile(
                    context, arrayOf(file.path), arrayOf(cMime)
                ) { _, _ ->
                    Handler(Looper.getMainLooper()).post {
                        callback.invoke()
                    }
                }
            }

        } else {
            // A missing file counts as done, so callers still get their callback.
            Handler(Looper.getMainLooper()).post {
                callback.invoke()
            }
        }
    }

    /**
     * Deletes several videos. fileModels must not be empty, since the MIME type is taken from the
     * first entry. On Android 11 and up the whole set goes to one system delete request through
     * launcher, with no direct attempt and no callback from here. Below it, each file is deleted
     * from disk and only those that succeed are rescanned.
     */
    fun deleteMoreFiles(
        context: Context,
        fileModels: ArrayList<FileModel>,
        launcher: ActivityResultLauncher<IntentSenderRequest>? = null,
        callback: () -> Unit
    ) {
        val cMime = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(fileModels[0].file().extension)

        var pendingIntent: PendingIntent? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val urisToModify = ArrayList<Uri>()
            for (fileModel in fileModels) {
                urisToModify.add(fileModel.uri())
            }

            val contentResolver = context.contentResolver

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pendingIntent = MediaStore.createDeleteRequest(contentResolver, urisToModify)
            }

            pendingIntent?.let { request ->
                val intentSenderRequest = IntentSenderRequest.Builder(request.intentSender)
                    .build()
                launcher?.launch(intentSenderRequest)
            }
        } else {
            // Holds only paths that were actually deleted: three files with one failing give two
            // paths to scan.
            val deletedFileList = arrayListOf<String>()

            for (fileModel in fileModels) {
                if (fileModel.file().delete()) {
                    deletedFileList.add(fileModel.file().path)
                }
            }

            // The scan listener fires once per scanned path, so with two deleted files callback
            // runs twice.
            MediaScannerConnection.scanFile(
                context,
                deletedFileList.toTypedArray(),
                arrayOf(cMime)
            ) { _, _ ->
                Handler(Looper.getMainLooper()).post {
                    callback.invoke()
                }
            }
            // With nothing deleted the scan reports nothing, so the caller is called back here.
            if (deletedFileList.isEmpty()) Handler(Looper.getMainLooper()).post { callback.invoke() }
        }
    }

    /**
     * Renames a video to newName, keeping its extension, and reports failures as toasts.
     * errorMessage holds a string resource id, or null once the rename has gone ahead. The
     * existence checks run against the disk on every Android version. Success reaches callback
     * with the last path segment of the URI the scanner returns for the new file, or null when
     * there is none.
     */
    fun rename(
        context: Context,
        currentFile: FileModel,
        newName: String,
        callback: (String?) -> Unit
    ) {
        // An empty name or a missing source file is rejected before anything changes.
        val errorMessage = if (!currentFile.file().exists() || newName.isEmpty()) {
            R.string.toast_error_not_exists
        } else {

            val cMime = MimeTypeMap
                .getSingleton()
                .getMimeTypeFromExtension(currentFile.file().extension)

            // The target keeps the old extension in the same folder: renaming clip.mp4 to trip
            // gives trip.mp4 beside it.
            val newFile =
                File(
                    currentFile.file().parentFile,
                    "$newName.${currentFile.file().extension}",
                )

            // A file that already has the target name blocks the rename and leads to the same-name
            // toast.
            if (!newFile.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) try {
                    // The row is marked pending first, then the name is set and the pending flag
                    // cleared in a second update. A video the app does not own, such as a camera
                    // recording, may not be written: the user is told and nothing is renamed.
                    val updateValues = ContentValues().apply {
                        put(MediaStore.Video.Media.IS_PENDING, 1)
                    }

                    context.contentResolver.update(
                        currentFile.uri(),
                        updateValues,
                        null,
                        null
                    )


                    updateValues.clear()
                    updateValues.apply {
                        put(
                            MediaStore.Video.Media.DISPLAY_NAME,
                            newName
                        )
                        put(MediaStore.Video.Media.IS_PENDING, 0)
                    }


                    context.contentResolver.update(
                        currentFile.uri(),
                        updateValues,
                        null,
                        null
                    )

                } catch (e: SecurityException) {
                    Toast.makeText(context, context.getString(R.string.text_permission_denied), Toast.LENGTH_LONG).show()
                    // return leaves rename at once, so neither the scan nor the toast at the end
                    // runs.
                    return
                } else {
                    // Below Android 11 the file is moved on disk, and the scan below runs whatever
                    // renameTo returns.
                    currentFile.file().renameTo(newFile)
                }


                // Scanning the new path lets the store pick up the file; for a MediaStore URI the
                // last segment is the row id passed to callback.
                MediaScannerConnection.scanFile(
                    context, arrayOf(newFile.toString()), arrayOf(cMime)
                ) { _, uri ->
                    uri?.lastPathSegment?.toIntOrNull()
                    callback.invoke(uri?.lastPathSegment)
                }

                // null marks success, so the toast at the end is skipped.
                null
            } else {
                R.string.toast_error_same_name
            }
        }

        if (errorMessage != null) Toast.makeText(
            context,
            context.getString(errorMessage),
            Toast.LENGTH_LONG
        )
            .show()
    }


    /**
     * getUriForFile accepts only the authority of a registered FileProvider, so this value must
     * match that registration.
     */
    const val AUTHORITY_APP = "com.video.player.videoplayervideodownloader.provider"
    const val PATH_SEPERATOR: String = "/"
    /**
     * Turns each file into a content URI from the app's FileProvider and shares all of them in one
     * chooser. getUriForFile throws IllegalArgumentException for a file outside the provider's
     * configured paths.
     */
    fun shareMultipleFiles(
        context: Context,
        files: List<FileModel>
    ) {
        val uris: ArrayList<Uri> = ArrayList()

        for (file in files) {
            uris.add(
                FileProvider.getUriForFile(
                    context,
                    AUTHORITY_APP,
                    file.file()
                )
            )
        }
        shareFile(context, uris)
    }

    /**
     * Takes its context from the application instance rather than from a parameter; the !! throws
     * NullPointerException when instance.get() yields null.
     */
    fun getPathFromUri(uri: Uri): String? {
        val context = VideoPlayerDownloaderApplication.instance.get()?.applicationContext
        return UriUtils.getPathFromUri(context!!, uri)
    }

    /**
     * Reads OpenableColumns.DISPLAY_NAME from the first row returned for uri. The query must give
     * a cursor with at least one row: a null cursor throws on the !! and an empty one leaves no
     * current row for getString.
     */
    fun getFileNameFromUri(uri: Uri, context: Context): String? {
        val cs: Cursor? = context.getContentResolver()
            .query(uri, null, null, null, null)
        val nameIndex: Int = cs!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        cs.moveToFirst()
        val fileName: String? = cs.getString(nameIndex)
        cs.close()
        return fileName
    }

    /**
     * Shares the given content URIs in one send with a fixed text from resources, through a system
     * chooser.
     */
    fun shareFile(context: Context, files: java.util.ArrayList<Uri>) {
        val shareIntent = Intent().apply {
            // ACTION_SEND_MULTIPLE is the send action that accepts a list of streams in
            // EXTRA_STREAM.
            action = Intent.ACTION_SEND_MULTIPLE
            putExtra(
                Intent.EXTRA_TEXT,
                context.getString(R.string.i_have_attached_pdfs_to_this_message)
            )
            putParcelableArrayListExtra(
                Intent.EXTRA_STREAM,
                files
            )
            // Lets the receiving app read the content URIs without holding storage permission of
            // its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Needed when context is not an Activity, since starting an activity from such a
            // context requires a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            setType("video/*")
        }

        context.startActivity(
            Intent.createChooser(
                shareIntent, context.resources.getString(
                    R.string.share_chooser
                )
            )
        )
    }

    /**
     * Both getVideoList and getGallery query this URI, so reassigning it changes what both return.
     */
    var contentUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI


}
