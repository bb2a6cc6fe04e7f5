package com.video.player.videoplayervideodownloader.ui.whatsapp.ui.video_player

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity

/** Plays a content URI that is not in the library (a WhatsApp status), titled with its file name. */
class PublicPlayerActivity : PlayerActivity() {

    companion object {
        const val ARG_FILE_NAME = "ARG_FILE_NAME"

        fun newInstance(context: Context, uri: Uri, fileName: String): Intent =
            Intent(context, PublicPlayerActivity::class.java)
                .putExtra(ARG_URI, uri)
                .putExtra(ARG_FILE_NAME, fileName)
    }

    override fun setUpViews() {
        super.setUpViews()
        title = intent.getStringExtra(ARG_FILE_NAME)
    }
}
