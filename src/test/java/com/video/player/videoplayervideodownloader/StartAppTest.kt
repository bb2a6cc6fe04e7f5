package com.video.player.videoplayervideodownloader

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.ui.language.LanguageActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * "Start" the app on its host: Robolectric does what Android does at a launch. It builds the launcher
 * activity that the manifest names (the Application from the manifest runs first), lets the main looper
 * run, and follows each screen that a finishing screen starts, printing each and saving a PNG of the last.
 * On this first run that is the language screen; there the user confirms the language, and the home
 * screen opens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppTest {
    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    private val app get() = RuntimeEnvironment.getApplication()

    /** Shows [first], then each screen that the one showing starts as it finishes; returns the last. */
    private fun follow(first: Intent): Activity {
        var intent = first
        while (true) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            println("SCREEN ${cls.simpleName}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
            if (!activity.isFinishing) return activity
            intent = shadowOf(app).nextStartedActivity ?: return activity
        }
    }

    private fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File(System.getProperty("screenshot.dir", "target/screenshots"), name)
        out.parentFile!!.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }

    @Test
    fun start() {
        var activity = follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        if (activity is LanguageActivity) {
            println("first run: language screen, screenshot ${screenshot(activity, "language.png").absolutePath}")
            shadowOf(activity).clickMenuItem(R.id.language_accepted)
            activity = follow(shadowOf(app).nextStartedActivity)
        }
        val out = screenshot(activity, "start.png")
        println("STARTED ${app.javaClass.name}: showing ${activity.javaClass.name}, screenshot ${out.absolutePath}")
    }
}
