package com.video.player.videoplayervideodownloader.view_model

import androidx.lifecycle.ViewModel

class DownloadViewModel : ViewModel() {
    enum class Type { video }
}
