// Stand-in for vkay94's DoubleTapPlayerView (not served): ExoPlayer's PlayerView that hands double taps to its
// controller (a YouTubeOverlay); a single tap still toggles the playback controls.
package com.github.vkay94.dtpv

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.google.android.exoplayer2.ui.PlayerView

class DoubleTapPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PlayerView(context, attrs) {

    var isDoubleTapEnabled = true
    private var controller: PlayerDoubleTapListener? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent) = performClick()

        override fun onDoubleTap(e: MotionEvent): Boolean {
            controller?.onDoubleTap(e.x, e.y)
            return true
        }
    })

    fun controller(controller: PlayerDoubleTapListener): DoubleTapPlayerView = apply { this.controller = controller }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isDoubleTapEnabled || controller == null) return super.onTouchEvent(event)
        detector.onTouchEvent(event)
        return true
    }
}
