/*
 * Room queries over file_models. The two searches return Flows that emit again whenever the table
 * changes. The writes are suspend calls.
 */
package com.video.player.videoplayervideodownloader.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.video.player.videoplayervideodownloader.data.model.FileModel
import kotlinx.coroutines.flow.Flow

/** Bookmarked and recently played videos, one row per MediaStore id (_id). */
@Dao
interface FileModelDao {
    /**
     * The query is wrapped in % on both sides, so "cat" matches any name that contains cat. Rows
     * with the largest recentDay come first.
     */
    @Query("SELECT * FROM file_models WHERE isBookmarked = 1 AND name LIKE '%' || :query || '%' ORDER BY recentDay DESC")
    fun getAllBookmarkedFiles(query: String): Flow<List<FileModel>>

    @Query("SELECT * FROM file_models WHERE isRecent = 1 AND name LIKE '%' || :query || '%' ORDER BY recentDay DESC")
    fun getAllRecentFiles(query: String): Flow<List<FileModel>>

    /**
     * A row whose primary key already exists is replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFiles(list: List<FileModel>)

    /**
     * Clears every bookmark flag but keeps the rows.
     */
    @Query("UPDATE file_models SET isBookmarked = 0")
    suspend fun resetAllBookmarks()

    /**
     * Deletes every row whose _id is in ids. Ids with no matching row are skipped.
     */
    @Query("DELETE FROM file_models WHERE _id IN (:ids)")
    suspend fun deleteFiles(ids: Array<String>)

    @Update
    suspend fun updateFile(fileModel: FileModel)

    @Query("SELECT * FROM file_models WHERE _id = :id LIMIT 1")
    fun getFile(id: String): Flow<FileModel>

    @Query("DELETE FROM file_models WHERE _id = :id")
    suspend fun deleteFile(id: String)
}
