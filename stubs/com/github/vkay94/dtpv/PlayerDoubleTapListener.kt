// Stand-in for the double-tap controller interface of vkay94's DoubleTapPlayerView (not served).
package com.github.vkay94.dtpv

fun interface PlayerDoubleTapListener {
    fun onDoubleTap(posX: Float, posY: Float)
}
