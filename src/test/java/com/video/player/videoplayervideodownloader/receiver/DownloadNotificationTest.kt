/*
 * Checks two things. The download notification channel exists once the application has started,
 * with its name and description from resources. CancelDownloadNotificationReceiver removes the
 * notification whose id arrives in the workID extra, but only when the intent also has a cancel
 * extra.
 */
package com.video.player.videoplayervideodownloader.receiver

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import org.robolectric.RuntimeEnvironment
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The download channel the Application creates, and a download notification's cancel action. */
@RunWith(RobolectricTestRunner::class)
class DownloadNotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    @Test
    fun startCreatesTheDownloadChannelAndCancelRemovesTheNotification() {
        // The test creates no channel itself, so finding it shows that application start-up made
        // it.
        val channelId = app.getString(R.string.notify_channel_id)
        val channel = manager.getNotificationChannel(channelId)
        assertEquals(app.getString(R.string.download_notification_channel_name), channel.name)
        assertEquals(app.getString(R.string.download_notification_channel_description), channel.description)

        val notification = NotificationCompat.Builder(app, channelId).setSmallIcon(R.drawable.ic_smile).build()
        // Two notifications, ids 7 and 8, so the check can tell that only the targeted one goes.
        manager.notify(7, notification)
        manager.notify(8, notification)
        // Without the cancel extra nothing is removed, and both notifications stay.
        CancelDownloadNotificationReceiver().onReceive(app, Intent().putExtra("workID", 7))
        assertEquals(2, manager.activeNotifications.size)
        // With cancel present, even as an empty string, notification 7 goes and 8 stays.
        CancelDownloadNotificationReceiver().onReceive(app, Intent().putExtra("cancel", "").putExtra("workID", 7))
        assertEquals(listOf(8), manager.activeNotifications.map { it.id })
    }
}
