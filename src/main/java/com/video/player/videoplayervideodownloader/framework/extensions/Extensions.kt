package com.video.player.videoplayervideodownloader.framework.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Spanned
import androidx.core.text.HtmlCompat

fun ClipboardManager.getClipboardText(context: Context): String? {
    val clip = primaryClip ?: return null
    if (clip.itemCount == 0) return null
    return clip.getItemAt(0).coerceToText(context)?.toString()
}

/** The text shared to the activity with ACTION_SEND, or null. */
fun getIntentExtras(activity: Activity): String? {
    val intent = activity.intent ?: return null
    if (intent.action != Intent.ACTION_SEND || intent.type != "text/plain") return null
    return intent.getStringExtra(Intent.EXTRA_TEXT)
}

fun Context.isAppInstalled(packageName: String): Boolean = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/** Opens the app, or its store page when it is not installed. */
fun Context.startAnotherApp(packageName: String) {
    val launch = packageManager.getLaunchIntentForPackage(packageName)
    if (launch != null) return startActivity(launch)
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** The last path segment of [url] (query left out), or [prefix] with the time when it has none. */
fun String.getFileName(prefix: String, url: String): String {
    val name = Uri.parse(url).lastPathSegment
    return if (name.isNullOrBlank()) prefix + "_" + System.currentTimeMillis() else name
}
