/*
 * Provides view helpers: a click listener that drops repeated clicks, and showing or hiding the
 * soft keyboard for a view.
 */
package com.video.player.videoplayervideodownloader.utils

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Ignores a click that comes within [interval] ms of the last one taken. */
fun View.setSafeOnClickListener(interval: Long = 1000L, onSafeClick: (View) -> Unit) {
    // Each listener keeps its own time in the closure, and zero means no click has been taken yet.
    // With an interval of 1000, clicks at 5000 ms and 5600 ms run only the first.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= interval) {
            lastClick = now
            onSafeClick(it)
        }
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    // The view takes focus first, because the keyboard is shown for the focused view.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
