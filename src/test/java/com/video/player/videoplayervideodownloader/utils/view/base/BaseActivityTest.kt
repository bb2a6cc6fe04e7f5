/*
 * Tests BaseActivity through PlainActivity, a minimal subclass with a bare FrameLayout binding
 * that records its permission callbacks. AppPreferences.lang must reach both the activity's
 * configuration and the JVM default locale. onRequestPermissionsResult must report granted only
 * when every result is granted, and otherwise report the denied names. It must ignore empty
 * results and other request codes. MANAGE_EXTERNAL_STORAGE must go to the all-files settings
 * screen instead of a runtime request, and be answered when that screen returns. The default
 * locale is restored after each test.
 */
package com.video.player.videoplayervideodownloader.utils.view.base

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.provider.Settings
import android.content.pm.PackageManager
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.util.Locale

/** What every screen gets from BaseActivity: the chosen language and the permission results. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    class PlainActivity : BaseActivity<ViewBinding>() {
        val results = mutableListOf<String>()
        override fun getViewBinding(): ViewBinding {
            val root = FrameLayout(this)
            // ViewBinding has a single method, getRoot, so a lambda returning the frame serves as
            // the binding.
            return ViewBinding { root }
        }
        override fun onPermissionsGranted() { results += "granted" }
        override fun onPermissionsDenied(permissions: Array<String>) { results += permissions.joinToString() }
    }

    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private val defaultLocale = Locale.getDefault()

    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)
    @After fun resetLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun screensUseTheChosenLanguage() {
        // Set before the activity is built, so it is in place when the screen applies its
        // language.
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
        // Of these four calls, only the first two should produce entries. The third has empty
        // arrays, and the fourth uses request code 7 instead of PERMISSION_REQUEST. For a partial
        // grant, only the denied name is reported.
        activity.onRequestPermissionsResult(activity.PERMISSION_REQUEST, asked, intArrayOf(granted, granted))
        activity.onRequestPermissionsResult(activity.PERMISSION_REQUEST, asked, intArrayOf(granted, denied))
        activity.onRequestPermissionsResult(activity.PERMISSION_REQUEST, emptyArray(), IntArray(0))
        activity.onRequestPermissionsResult(7, asked, intArrayOf(granted, granted))
        assertEquals(listOf("granted", Manifest.permission.POST_NOTIFICATIONS), activity.results)
    }

    @Test
    fun allFilesAccessIsAnsweredWhenTheUserComesBackFromItsScreen() {
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        ShadowEnvironment.addExternalDir("emulated/0")   // the phone's shared storage
        fun allFilesAccess(mode: Int) = shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.applicationInfo.uid, activity.packageName, mode)
        // Access is off when requested, so the activity has to send the user to the settings
        // screen.
        allFilesAccess(AppOpsManager.MODE_IGNORED)
        activity.requestAppPermissions(arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE))
        val screen = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, screen.action)
        // No runtime permission request is made for this permission, and nothing is reported yet.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(emptyList<String>(), activity.results)

        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        // The result is RESULT_CANCELED, yet "granted" is expected. The answer follows the app-op
        // mode switched on above, not the result code.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("granted"), activity.results)
    }
}
