/*
 * Robolectric tests of the app's screens and navigation. Each test builds a real activity and runs
 * the main looper forward with idle. It then checks the next started Intent, a dialog fragment
 * found by tag, or values stored in AppPreferences. Remote config gets its XML defaults before
 * each test, and the WorkManager delegate is cleared after each test. The update test edits the
 * remote config defaults map by reflection, so each newly opened home screen sees a different
 * app_update rule.
 */
package com.video.player.videoplayervideodownloader

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.ui.browser.BrowserActivity
import com.video.player.videoplayervideodownloader.ui.coming_soon.ComingSoonDialog
import com.video.player.videoplayervideodownloader.ui.dialog.DetectedLinkDialog
import com.video.player.videoplayervideodownloader.ui.facebook.FacebookActivity
import com.video.player.videoplayervideodownloader.ui.finished.FinishedActivity
import com.video.player.videoplayervideodownloader.ui.instagram.InstagramActivity
import com.video.player.videoplayervideodownloader.ui.language.LanguageActivity
import com.video.player.videoplayervideodownloader.ui.main.MainActivity
import com.video.player.videoplayervideodownloader.ui.rate_us.FeedbackDialog
import com.video.player.videoplayervideodownloader.ui.rate_us.RatingUsDialog
import com.video.player.videoplayervideodownloader.ui.setting.SettingActivity
import com.video.player.videoplayervideodownloader.ui.splash.SplashActivity
import com.video.player.videoplayervideodownloader.ui.update.UpdateDialog
import com.video.player.videoplayervideodownloader.ui.video_management.VideoManagementActivity
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity
import com.video.player.videoplayervideodownloader.ui.web_view.WebViewActivity
import com.video.player.videoplayervideodownloader.ui.whatsapp.WhatsAppActivity
import com.video.player.videoplayervideodownloader.utils.config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The start, the home screen, language, settings, the clipboard link and the forced update. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * Clears the static WorkManager instance after each test so the next test does not reuse it.
     */
    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun remoteConfigDefaults() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /**
     * Runs the main looper's tasks that fall due within ms milliseconds of looper time; with 0
     * only tasks already due run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Creates, starts and resumes the activity, then idles 100 ms so that posted work, such as
     * dialogs or started intents, has happened before the checks.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(app, cls)): A =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle(100) }

    /** The screen last started, past the storage permission request that the home screen makes. */
    private fun next(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

    /**
     * Returns null when no fragment has the tag; a fragment that is not a DialogFragment makes the
     * cast throw.
     */
    private fun dialog(activity: AppCompatActivity, tag: String): DialogFragment? =
        activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun click(view: View) {
        view.performClick()
        // The 100 ms idle lets navigation or a dialog posted by the click run.
        idle(100)
    }

    @Test
    fun splashOpensLanguageOnFirstRunAndHomeAfter() {
        val splash = open(SplashActivity::class.java)
        // 30 seconds of looper time lets the splash finish and start its next screen.
        idle(30_000)
        assertTrue(splash.isFinishing)
        assertEquals(LanguageActivity::class.java.name, next()!!.component!!.className)
        // With the first-language flag cleared, a second splash goes to the home screen instead of
        // the language screen.
        AppPreferences.isFirstSettingLanguage = false
        open(SplashActivity::class.java)
        idle(30_000)
        assertEquals(MainActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    fun videoLinkOpensThePlayer() {
        // A file video uri sent to the splash as ACTION_VIEW makes it start the player rather than
        // the home screen.
        val video = Uri.parse("file:///sdcard/Movies/clip.mp4")
        open(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, video, app, SplashActivity::class.java))
        idle(30_000)
        val player = next()!!
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
    }

    @Test
    fun choosingALanguageAppliesItAndGoesHome() {
        val language = open(LanguageActivity::class.java)
        click(language.binding.rbLanguageFrench)
        // Accepting through the toolbar menu stores "fr" and clears the first-language flag.
        shadowOf(language).clickMenuItem(R.id.language_accepted)
        assertEquals("fr", AppPreferences.lang)
        assertEquals(false, AppPreferences.isFirstSettingLanguage)
        val home = next()!!
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // CLEAR_TASK on the home intent means the language screen does not stay behind it.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Opening home with that intent checks that the locale is applied: the first locale is fr
        // and the search field text is French.
        val main = open(MainActivity::class.java, home)
        assertEquals("fr", main.resources.configuration.locales[0].language)
        assertEquals("Rechercher ou saisir une URL", main.binding.goBrowser.text.toString())

        // from settings: Indonesian, stored as "id", and Apply
        val fromSettings = open(LanguageActivity::class.java, Intent(app, LanguageActivity::class.java).putExtra("show_back", true))
        // Opened with show_back, the screen confirms through its nextAct button rather than the
        // menu, and stores Indonesian as "id".
        click(fromSettings.binding.rbLanguageIndonesian)
        click(fromSettings.binding.nextAct)
        assertEquals("id", AppPreferences.lang)
        assertEquals("Cari atau masukkan URL", open(MainActivity::class.java, next()!!).binding.goBrowser.text.toString())
    }

    @Test
    fun storedOldIndonesianCodeChecksIndonesian() {
        // "in" is an older code for Indonesian; the language screen still checks the Indonesian
        // button for it.
        AppPreferences.lang = "in"
        assertTrue(open(LanguageActivity::class.java).binding.rbLanguageIndonesian.isChecked)
    }

    @Test
    fun homeTilesOpenTheirScreensAndTikTokIsComingSoon() {
        val main = open(MainActivity::class.java)
        val b = main.binding
        // Each tile must start exactly its mapped screen; next() consumes that intent, so the
        // following tile's check starts from an empty queue.
        mapOf(
            b.instagramView to InstagramActivity::class.java, b.facebookView to FacebookActivity::class.java,
            b.whatsappView to WhatsAppActivity::class.java, b.finishedButton to FinishedActivity::class.java,
            b.playerButton to VideoManagementActivity::class.java, b.goBrowser to BrowserActivity::class.java
        ).forEach { (view, screen) ->
            click(view)
            assertEquals(screen.name, next()!!.component!!.className)
        }
        // TikTok only shows ComingSoonDialog; assertNull(next()) shows that no screen was started.
        click(b.tiktokView)
        assertTrue(dialog(main, "ComingSoonDialog") is ComingSoonDialog)
        assertNull(next())
    }

    @Test
    fun sharedInstagramAndFacebookLinksGoToTheirScreens() {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A plain-text ACTION_SEND to home is routed by the link's host: the reel goes to the
        // Instagram screen and the watch link goes to Facebook. The shared text is also put on the
        // clipboard.
        mapOf(
            "https://www.instagram.com/reel/abc/" to InstagramActivity::class.java,
            "https://www.facebook.com/watch?v=1" to FacebookActivity::class.java
        ).forEach { (link, screen) ->
            val share = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
            open(MainActivity::class.java, share)
            assertEquals(screen.name, next()!!.component!!.className)
            assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text)
        }
    }

    @Test
    fun overflowMenuOpensSettings() {
        val main = open(MainActivity::class.java)
        // The settings entry sits in home's overflow menu under this id.
        shadowOf(main).clickMenuItem(R.id.action_setting_pdf)
        assertEquals(SettingActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    fun settingsOpenPrivacyShareRatingFeedbackAndLanguage() {
        val settings = open(SettingActivity::class.java)
        val b = settings.binding
        click(b.privacyPolicy)
        val privacy = next()!!
        // Privacy opens WebViewActivity; opening it with that intent checks that the web view
        // loaded AppConfig's privacy URL.
        assertEquals(WebViewActivity::class.java.name, privacy.component!!.className)
        val page = open(WebViewActivity::class.java, privacy)
        assertEquals(AppConfig.privacyPolicyURL, shadowOf(page.binding.webView).lastLoadedUrl)

        click(b.share)
        val chooser = next()!!
        // Share goes out as a chooser whose wrapped ACTION_SEND text contains the package name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(app.packageName))

        click(b.rateUs)
        assertTrue(dialog(settings, "RatingUsDialog") is RatingUsDialog)

        click(b.feedback)
        val feedback = dialog(settings, "FeedbackDialog") as FeedbackDialog
        // Saving with an empty note does nothing: the dialog stays added and no intent starts.
        click(feedback.binding.saveAction)
        assertTrue(feedback.isAdded)
        assertNull(next())
        feedback.binding.noteEditText.setText("Nice app")
        // After the note is typed and the looper idles 1100 ms, saving starts a chooser whose
        // wrapped mail text begins with the note.
        idle(1100)
        click(feedback.binding.saveAction)
        val mail = next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Nice app"))

        click(b.language)
        val language = next()!!
        assertEquals(LanguageActivity::class.java.name, language.component!!.className)
        // Language opened from settings carries show_back set to true.
        assertTrue(language.getBooleanExtra("show_back", false))
    }

    @Test
    fun webLinkOnTheClipboardOffersTheBrowser() {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/x/"))
        // An Instagram link on the clipboard produces no DetectedLinkDialog even after 600 ms.
        assertNull(dialog(open(MainActivity::class.java).also { idle(600) }, "DetectedLinkDialog"))

        val link = "https://example.com/videos/page"
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link))
        val main = open(MainActivity::class.java)
        // Another web link does produce the offer after 600 ms, showing the link text.
        idle(600)
        val offer = dialog(main, "DetectedLinkDialog") as DetectedLinkDialog
        assertEquals(link, offer.binding.decsTextView.text.toString())
        // Go starts the browser with the link in its "url" extra.
        click(offer.binding.goAction)
        val browser = next()!!
        assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
        assertEquals(link, browser.getStringExtra("url"))
    }

    @Test
    fun forcedUpdateFromRemoteConfigShowsTheUpdateDialog() {
        AppPreferences.firstRun = false
        // Reaches the private defaults map of FirebaseRemoteConfig by reflection, so each home
        // screen opened afterwards reads the edited app_update value.
        val values = ReflectionHelpers.getField<MutableMap<String, String>>(FirebaseRemoteConfig.getInstance(), "defaults")
        values["app_update"] = "version:29,type:force"
        // Traced over the three values: version 29 forced and version 30 optional show no
        // UpdateAppDialog, and only version 30 forced shows UpdateDialog.
        assertNull(dialog(open(MainActivity::class.java), "UpdateAppDialog"))
        values["app_update"] = "version:30,type:optional"
        assertNull(dialog(open(MainActivity::class.java), "UpdateAppDialog"))
        values["app_update"] = "version:30,type:force"
        assertTrue(dialog(open(MainActivity::class.java), "UpdateAppDialog") is UpdateDialog)
    }
}
