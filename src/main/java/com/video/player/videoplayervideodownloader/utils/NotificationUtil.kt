package com.video.player.videoplayervideodownloader.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.video.player.videoplayervideodownloader.R

/** The download notifications: their channel, and removing one by its id. */
class NotificationUtil(private val context: Context) {
    private val notificationManager = NotificationManagerCompat.from(context)

    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            context.getString(R.string.notify_channel_id),
            context.getString(R.string.download_notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        )
        channel.description = context.getString(R.string.download_notification_channel_description)
        notificationManager.createNotificationChannel(channel)
    }

    fun cancelDownloadNotification(id: Int) {
        notificationManager.cancel(id)
    }
}
