/*
 * A tab made of a label and an indicator, inflated from item_tab into this LinearLayout. select
 * enlarges the label to the xl text size and shows the indicator with the given background.
 * unselect sets the label to the m size and hides the indicator. setData sets the title and always
 * leaves the tab unselected.
 */
package com.video.player.videoplayervideodownloader.ui.instagram

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.video.player.videoplayervideodownloader.R

class TabView(
        context: Context?,
        attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_tab, this)
    }

    fun setData(title: String) {
        findViewById<TextView>(R.id.chip_view).text = title
        unselect()
    }

    fun unselect() {
        findViewById<TextView>(R.id.chip_view).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_size_m)
        )
        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        findViewById<TextView>(R.id.indicator).visibility = GONE
        invalidate()
    }

    /**
     * The background defaults to bg_instagram and is set before the indicator becomes visible.
     */
    fun select(@DrawableRes background: Int = R.drawable.bg_instagram) {
        findViewById<TextView>(R.id.indicator).setBackgroundResource(background)
        findViewById<TextView>(R.id.chip_view).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_size_xl)
        )
        findViewById<TextView>(R.id.indicator).visibility = VISIBLE
        invalidate()
    }
}
