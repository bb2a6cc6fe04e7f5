package com.video.player.videoplayervideodownloader.utils.view.base

import android.Manifest
import android.content.pm.PackageManager
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** What every screen gets from BaseActivity: the chosen language and the permission results. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    class PlainActivity : BaseActivity<ViewBinding>() {
        val results = mutableListOf<String>()
        override fun getViewBinding(): ViewBinding {
            val root = FrameLayout(this)
            return ViewBinding { root }
        }
        override fun onPermissionsGranted() { results += "granted" }
        override fun onPermissionsDenied(permissions: Array<String>) { results += permissions.joinToString() }
    }

    private val defaultLocale = Locale.getDefault()

    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)
    @After fun resetLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun screensUseTheChosenLanguage() {
        AppPreferences.lang = "ja"
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        assertEquals("ja", activity.resources.configuration.locales[0].language)
        assertEquals("ja", Locale.getDefault().language)
    }

    @Test
    fun legacyPermissionRequestReportsItsResult() {
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        val asked = arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS)
        val granted = PackageManager.PERMISSION_GRANTED
        val denied = PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(activity.PERMISSION_REQUEST, asked, intArrayOf(granted, granted))
        activity.onRequestPermissionsResult(activity.PERMISSION_REQUEST, asked, intArrayOf(granted, denied))
        activity.onRequestPermissionsResult(activity.PERMISSION_REQUEST, emptyArray(), IntArray(0))
        activity.onRequestPermissionsResult(7, asked, intArrayOf(granted, granted))
        assertEquals(listOf("granted", Manifest.permission.POST_NOTIFICATIONS), activity.results)
    }
}
