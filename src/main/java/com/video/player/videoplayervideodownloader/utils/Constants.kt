/*
 * Holds app-wide constants. The storage permissions are chosen once by SDK level: READ_MEDIA_VIDEO
 * on Tiramisu and later, read only on R and S, and read plus write below R.
 */
package com.video.player.videoplayervideodownloader.utils

import android.Manifest
import android.os.Build

object Constants {
    const val DATE_FORMAT = "dd/MM/yyyy"

    val STORAGE_PERMISSION_REQUEST: Array<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
