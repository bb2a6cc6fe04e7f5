package com.video.player.videoplayervideodownloader.data.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * Parcelable data for one how-to entry: a name, a number, two descriptions, an image resource and
 * a done flag.
 */
@Parcelize
data class HowToUseModel(
    val name: String,
    val number: String,
    val desc1: String,
    @DrawableRes val image: Int,
    val desc2: String,
    val isDone: Boolean
) : Parcelable
