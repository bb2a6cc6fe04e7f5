package com.video.player.videoplayervideodownloader.data.local

import androidx.room.Dao

/**
 * Room DAO for downloads. Room generates its implementation.
 */
@Dao
interface DownloadDao
