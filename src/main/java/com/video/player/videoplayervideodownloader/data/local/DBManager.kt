/*
 * Room database holding the FileModel and DownloadItem tables and handing out one DAO for each.
 * Converters maps column types Room cannot store directly. Any change to an entity's schema needs
 * the version raised, along with a migration.
 */
package com.video.player.videoplayervideodownloader.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.video.player.videoplayervideodownloader.data.model.DownloadItem
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.utils.database.Converters

@Database(entities = [FileModel::class, DownloadItem::class], version = 3)
@TypeConverters(Converters::class)
abstract class DBManager : RoomDatabase() {
    abstract fun fileModelDao(): FileModelDao
    abstract fun downloadDao(): DownloadDao

}
