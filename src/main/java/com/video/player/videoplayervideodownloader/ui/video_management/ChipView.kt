/*
 * Inflates item_chip into this LinearLayout and toggles the chip_view label between a selected
 * look (selected tab background, white text) and an unselected look (unselected background, black
 * text).
 */
package com.video.player.videoplayervideodownloader.ui.video_management

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.video.player.videoplayervideodownloader.R

class ChipView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_chip, this)
    }

    /**
     * Sets the label and always resets the chip to unselected, so a caller must call select
     * afterwards to highlight it.
     */
    fun setData(title: String) {
        findViewById<TextView>(R.id.chip_view).text = title
        unselect()
    }

    fun select() {
        findViewById<TextView>(R.id.chip_view).setBackgroundResource(R.drawable.bg_tab_selected)
        findViewById<TextView>(R.id.chip_view).setTextColor(Color.WHITE)
    }

    fun unselect() {
        findViewById<TextView>(R.id.chip_view).setBackgroundResource(R.drawable.bg_tab_unselected)
        findViewById<TextView>(R.id.chip_view).setTextColor(Color.BLACK)
    }
}
