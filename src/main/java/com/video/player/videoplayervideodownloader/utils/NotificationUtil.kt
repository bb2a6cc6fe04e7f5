/*
 * Manages download progress notifications on one low-importance channel, whose id comes from a
 * string resource. On Android O and later, createNotificationChannel must run before posting,
 * since the builder names that channel. One id is used both for a notification and for its cancel
 * PendingIntent, so each download has its own entry and its own cancel action.
 */
package com.video.player.videoplayervideodownloader.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.receiver.CancelDownloadNotificationReceiver

/** The download notifications: their channel, and removing one by its id. */
class NotificationUtil(private val context: Context) {
    private val notificationManager = NotificationManagerCompat.from(context)

    fun createNotificationChannel() {
        // Notification channels exist only from Android O; earlier versions post notifications
        // without one.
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

    /** The progress of download [id]; its Cancel action reaches CancelDownloadNotificationReceiver. */
    fun showDownloadNotification(id: Int, title: String, progress: Int) {
        val cancel = Intent(context, CancelDownloadNotificationReceiver::class.java)
            .putExtra("cancel", "")
            .putExtra("workID", id)
        // Using the id as the request code keeps one PendingIntent per download;
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id is posted again.
        val cancelIntent = PendingIntent.getBroadcast(
            context, id, cancel, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // progress is a percent out of 100. The notification is ongoing, so it cannot be swiped
        // away, and it alerts only once, so later updates are silent.
        val notification = NotificationCompat.Builder(context, context.getString(R.string.notify_channel_id))
            .setSmallIcon(R.drawable.ic_baseline_download_24)
            .setContentTitle(title)
            .setContentText(context.getString(R.string.text_downloading))
            .setProgress(100, progress, false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .addAction(0, context.getString(R.string.text_cancel), cancelIntent)
            .build()
        // Posting again with the same id replaces the earlier notification, which is how each
        // progress update lands.
        notificationManager.notify(id, notification)
    }
}
