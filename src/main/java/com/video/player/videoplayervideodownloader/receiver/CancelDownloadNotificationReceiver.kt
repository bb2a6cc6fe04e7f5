/*
 * Cancels one running download when a broadcast carries a "cancel" extra. It stops the YoutubeDL
 * process, cancels the unique WorkManager job and removes the notification, all keyed by the same
 * integer work ID, which the first two take as a string.
 */
package com.video.player.videoplayervideodownloader.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.WorkManager
import com.video.player.videoplayervideodownloader.utils.NotificationUtil
import com.yausername.youtubedl_android.YoutubeDL

class CancelDownloadNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(c: Context, intent: Intent) {
        val cancel = intent.getStringExtra("cancel")
        // A missing workID falls back to 0, so all three cancellations then target ID 0.
        val id = intent.getIntExtra("workID", 0)
        if (cancel != null) {
            val notificationUtil = NotificationUtil(c)
            YoutubeDL.getInstance().destroyProcessById(id.toString())
            WorkManager.getInstance(c).cancelUniqueWork(id.toString())
            notificationUtil.cancelDownloadNotification(id)
        }
    }

}
