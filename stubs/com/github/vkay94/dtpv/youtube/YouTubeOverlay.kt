// Stand-in for vkay94's YouTubeOverlay (not served): a double tap on the left or right half of the player seeks
// back or forward by seekSeconds and shows the jump on that side for a moment.
package com.github.vkay94.dtpv.youtube

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.github.vkay94.dtpv.DoubleTapPlayerView
import com.github.vkay94.dtpv.PlayerDoubleTapListener
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player

class YouTubeOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), PlayerDoubleTapListener {

    interface PerformListener {
        fun onAnimationStart()
        fun onAnimationEnd()
    }

    var seekSeconds = 10
    private var player: Player? = null
    private var playerView: DoubleTapPlayerView? = null
    private var performListener: PerformListener? = null
    private val label = TextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(0x99000000.toInt())
        setPadding(24, 12, 24, 12)
        visibility = GONE
    }
    private val hide = Runnable {
        label.visibility = GONE
        performListener?.onAnimationEnd()
    }

    init {
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
    }

    fun player(player: Player): YouTubeOverlay = apply { this.player = player }

    fun playerView(playerView: DoubleTapPlayerView): YouTubeOverlay = apply {
        this.playerView = playerView
        playerView.controller(this)
    }

    fun performListener(listener: PerformListener): YouTubeOverlay = apply { performListener = listener }

    override fun onDoubleTap(posX: Float, posY: Float) {
        val player = player ?: playerView?.player ?: return
        val forward = posX >= (playerView?.width ?: width) / 2f
        var target = (player.currentPosition + (if (forward) 1000L else -1000L) * seekSeconds).coerceAtLeast(0)
        if (player.duration != C.TIME_UNSET) target = target.coerceAtMost(player.duration)
        player.seekTo(target)
        label.text = if (forward) "$seekSeconds s \u00bb" else "\u00ab $seekSeconds s"
        (label.layoutParams as LayoutParams).gravity = Gravity.CENTER_VERTICAL or (if (forward) Gravity.END else Gravity.START)
        label.requestLayout()
        removeCallbacks(hide)
        if (label.visibility != VISIBLE) performListener?.onAnimationStart()
        label.visibility = VISIBLE
        postDelayed(hide, 650)
    }
}
