package com.video.player.videoplayervideodownloader.data.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * A parcelable label and drawable resource for one bottom dialog entry.
 */
@Parcelize
data class BottomDialogModel(val name: String, @DrawableRes val image: Int) : Parcelable
