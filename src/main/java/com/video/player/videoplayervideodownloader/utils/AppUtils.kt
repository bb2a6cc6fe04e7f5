/*
 * Stateless Android helpers that launch other apps, build step lists for how-to-use screens, clear
 * the clipboard, parse an update config string, read bundled script assets and spot video links in
 * text. The store helpers try the market scheme first and fall back to the web store page. This
 * fallback works because openWebBrowser lets ActivityNotFoundException escape to its caller.
 * rateApp and updateApp share one path, and linkClipboardLabel is the label clearClipboard uses
 * when it writes a clip.
 */
package com.video.player.videoplayervideodownloader.utils

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.HowToUseModel
import com.video.player.videoplayervideodownloader.ui.main.MainActivity
import com.video.player.videoplayervideodownloader.ui.update.UpdateConfig

object AppUtils {

    /**
     * Label for the empty plain-text clip that clearClipboard writes on API levels below 28.
     */
    val linkClipboardLabel = "link"

    fun downloadApp(context: Context, appId: String) {
        // If no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException and the web URL is tried next. A toast shows only when both
        // attempts fail.
        try {
            val storeUrl = "market://details?id=$appId"
            openWebBrowser(storeUrl, context)
        } catch (e: ActivityNotFoundException) {
            try {
                val storeUrl = "http://play.google.com/store/apps/details?id=$appId"
                openWebBrowser(storeUrl, context)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, context.getString(R.string.no_app), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    fun backToMainAndClearStack(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TASK finishes every activity in the current task, so MainActivity becomes the only
        // one. It has to be paired with NEW_TASK, which also lets a non-activity context start it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    /**
     * Builds two methods of two steps each. The step number is a string. The first step carries
     * empty done text and false. The second carries the done text and true, so the flag marks the
     * last step of each method.
     */
    fun howToUseInstagram(context: Context): ArrayList<HowToUseModel> {
        val result: ArrayList<HowToUseModel> = ArrayList(
            listOf(
                HowToUseModel(context.getString(R.string.text_htu_instagram_method_1), "1", context.getString(R.string.text_htu_instagram_method_1_desc_1), R.drawable.ic_smile, "", false),
                HowToUseModel(context.getString(R.string.text_htu_instagram_method_1), "2", context.getString(R.string.text_htu_instagram_method_1_desc_2), R.drawable.ic_smile, context.getString(R.string.text_htu_instagram_done), true),
                HowToUseModel(context.getString(R.string.text_htu_instagram_method_2), "1", context.getString(R.string.text_htu_instagram_method_2_desc_1), R.drawable.ic_smile, "", false),
                HowToUseModel(context.getString(R.string.text_htu_instagram_method_2), "2", context.getString(R.string.text_htu_instagram_method_2_desc_2), R.drawable.ic_smile, context.getString(R.string.text_htu_instagram_done), true),
            )
        )
        return result
    }
    fun howToUseFacebook(context: Context): ArrayList<HowToUseModel> {
        val result: ArrayList<HowToUseModel> = ArrayList(
            listOf(
                HowToUseModel(context.getString(R.string.text_htu_facebook_method_1), "1", context.getString(R.string.text_htu_facebook_method_1_desc_1), R.drawable.ic_smile, "", false),
                HowToUseModel(context.getString(R.string.text_htu_facebook_method_1), "2", context.getString(R.string.text_htu_facebook_method_1_desc_2), R.drawable.ic_smile, context.getString(R.string.text_htu_facebook_done), true),
                HowToUseModel(context.getString(R.string.text_htu_facebook_method_2), "1", context.getString(R.string.text_htu_facebook_method_2_desc_1), R.drawable.ic_smile, "", false),
                HowToUseModel(context.getString(R.string.text_htu_facebook_method_2), "2", context.getString(R.string.text_htu_facebook_method_2_desc_2), R.drawable.ic_smile, context.getString(R.string.text_htu_facebook_done), true),
            )
        )
        return result
    }

    /**
     * Builds a single untitled method of three steps. Only the third step is flagged true, and
     * none of them carries done text.
     */
    fun howToUseWhatsApp(context: Context): ArrayList<HowToUseModel> {
        val result: ArrayList<HowToUseModel> = ArrayList(
            listOf(
                HowToUseModel("", "1", context.getString(R.string.text_htu_whatsapp_desc_1), R.drawable.ic_smile, "", false),
                HowToUseModel("", "2", context.getString(R.string.text_htu_whatsapp_desc_2), R.drawable.ic_smile, "", false),
                HowToUseModel("", "3", context.getString(R.string.text_htu_whatsapp_desc_3), R.drawable.ic_smile, "", true),
            )
        )
        return result
    }

    fun clearClipboard(context: Context) {
        val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        // clearPrimaryClip exists only from API 28, so older devices overwrite the clip with an
        // empty one instead. When no clipboard service is returned, neither branch does anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboard?.clearPrimaryClip()
        } else {
            val clip = ClipData.newPlainText(linkClipboardLabel, "")
            clipboard?.setPrimaryClip(clip)
        }
    }

    fun openWebBrowser(url: String, context: Context) {
        val uri = Uri.parse(url)
        // No exception is caught here, so a missing handler surfaces as ActivityNotFoundException
        // in the caller.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun openMailBox(email: String, subject: String, body: String, context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        // Pinning the package to the Gmail app makes resolveActivity return null when that app is
        // absent, which leads to the generic path below.
        intent.setPackage("com.google.android.gm")
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            val selectorIntent = Intent(Intent.ACTION_SENDTO)
            selectorIntent.data = Uri.parse("mailto:")
            val emailIntent = Intent(Intent.ACTION_SEND)
            // The mailto selector limits the candidates to email apps, while the ACTION_SEND
            // intent still carries the recipient, subject and body extras.
            emailIntent.selector = selectorIntent
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, body)
            try {
                context.startActivity(Intent.createChooser(emailIntent, "Send mail..."))
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, context.getString(R.string.no_email_app), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun shareAppURL(context: Context) {
        val message = context.getString(R.string.description_to_share_app)
        val shareAppURL = "http://play.google.com/store/apps/details?id=com.video.player.videoplayervideodownloader"
        shareURL(context, shareAppURL, message)
    }

    fun shareURL(context: Context, shareItem: String, description: String) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, description)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareItem)
        // Sends the URL as the text and the description as the subject, through a chooser that has
        // an empty title.
        context.startActivity(Intent.createChooser(sharingIntent, ""))
    }

    fun rateApp(context: Context) {
        try {
            val storeUrl = "market://details?id=com.video.player.videoplayervideodownloader"
            openWebBrowser(storeUrl, context)
        } catch (e: ActivityNotFoundException) {
            try {
                val storeUrl = "http://play.google.com/store/apps/details?id=com.video.player.videoplayervideodownloader"
                openWebBrowser(storeUrl, context)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, context.getString(R.string.no_app), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun updateApp(context: Context) {
        // Updating just opens the same store page as rating.
        rateApp(context)
    }

    /**
     * The config needs exactly two comma-separated parts, each of the form key:value, and the keys
     * are ignored. For example, "v:12,min:1.2.0" gives UpdateConfig(12, "1.2.0"), while
     * "v:12,min:1:2" returns null. A non-integer first value such as "v:1.5" makes toInt throw
     * NumberFormatException instead of returning null.
     */
    fun parseConfig(rawConfig: String): UpdateConfig? {
        if (rawConfig.isEmpty()) return null
        val pieces = rawConfig.split(",")
        if (pieces.size != 2) return null
        val versionCheck = pieces[0].split(":")
        val minVersionPieces = pieces[1].split(":")
        if (versionCheck.size != 2 || minVersionPieces.size != 2) return null
        return UpdateConfig(versionCheck[1].toInt(), minVersionPieces[1])
    }

    fun readJsFile(ctx: Context, filename: String): String {
        // Opens the named file under the js asset folder and reads it whole. The use block closes
        // the reader, and a missing file throws IOException.
        return ctx.assets.open("js/$filename")
            .bufferedReader()
            .use { it.readText() }
    }

    fun isYoutubeUrl(link: String): Boolean {
        // Plain case-sensitive substring checks, so "YOUTUBE" does not match. Both sides of and
        // and or are always evaluated.
        return link.isNotEmpty() and ((link.contains("youtube")) or (link.contains("youtu.be")))
    }

    fun detectM3U8Link(input: String): String? {
        val regexToCheck = Regex("(https?://[^\\s\"'<>]+\\.m3u8[^\\s\"'<>]*)")
        return regexToCheck.find(input)?.value
    }
}
