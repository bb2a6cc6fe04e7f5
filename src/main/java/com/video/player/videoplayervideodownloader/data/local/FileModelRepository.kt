/*
 * Serves file data from two sources: the DAO from DBManager for bookmarked and recent entries and
 * for writes, and FileManager scans for video and gallery listings. DAO methods forward their
 * arguments unchanged, so querying and threading follow the DAO. Each scan method wraps one
 * FileManager call in a cold flow that runs on the IO dispatcher.
 */
package com.video.player.videoplayervideodownloader.data.local

import android.content.Context
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.utils.enum_.SortBy
import com.video.player.videoplayervideodownloader.utils.enum_.SortOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Database-backed lists come from the DAO; video and gallery listings come from FileManager.
 */
class FileModelRepository(private val fileModelDb: DBManager) {

    /**
     * Fetched once at construction and shared by every delegating method below.
     */
    private val fileModelDao = fileModelDb.fileModelDao()
    fun getAllBookmarkedFiles(query: String): Flow<List<FileModel>> {
        return fileModelDao.getAllBookmarkedFiles(query)
    }

    fun getAllRecentFiles(query: String): Flow<List<FileModel>> {
        return fileModelDao.getAllRecentFiles(query)
    }

    suspend fun insertFiles(list: List<FileModel>) {
        return fileModelDao.insertFiles(list)
    }

    suspend fun resetAllBookmarks() {
        return fileModelDao.resetAllBookmarks()
    }

    suspend fun deleteFiles(ids: Array<String>) {
        return fileModelDao.deleteFiles(ids)
    }

    suspend fun updateFile(fileModel: FileModel) {
        return fileModelDao.updateFile(fileModel)
    }

    /**
     * Only the argument's _id reaches the DAO, so its other fields do not affect the lookup.
     */
    suspend fun getFile(fileModel: FileModel): Flow<FileModel> {
        return fileModelDao.getFile(fileModel._id)
    }

    suspend fun deleteFile(id: String) {
        return fileModelDao.deleteFile(id)
    }

    suspend fun getAllVideoFiles(
        context: Context,
        sortBy: SortBy = SortBy.NAME,
        sortOrder: SortOrder = SortOrder.DESC,
        keyword: String,
        limit: Int = 1000,
        offset: Int = 0
    ): Flow<ArrayList<FileModel>> {
        // Nothing is scanned until collection, and each collector runs a fresh getVideoList with
        // the given paging, by default up to 1000 items from offset 0.
        return flow {
            val list =
                FileManager.getVideoList(context, sortBy, sortOrder, keyword, limit, offset)
            // A single emission, after which the flow completes; later changes are not pushed.
            emit(list)
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getSavedFiles(
        context: Context,
        sortBy: SortBy = SortBy.NAME,
        sortOrder: SortOrder = SortOrder.DESC,
        folder: String,
        limit: Int = 1000,
        offset: Int = 0,
    ): Flow<ArrayList<FileModel>> {
        // Same cold flow as the video listing: each collection re-reads the folder on the IO
        // dispatcher.
        return flow {
            // The folder goes straight to getGallery with the same sort and paging arguments.
            val list =
                FileManager.getGallery(context, sortBy, sortOrder, folder, limit, offset)
            emit(list)
        }.flowOn(
            Dispatchers.IO
        )
    }

}
