/*
 * Plays one video in ExoPlayer, taken from a FileModel extra or from a bare URI extra; the two
 * newInstance overloads build those intents. setUpViews reads the extras, records a library file
 * as recent, builds and starts the player, and wires the overlay and lock button. onStop pauses
 * the player held in the shared field, and onDestroy releases it.
 */
package com.video.player.videoplayervideodownloader.ui.video_player

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.databinding.ActivityPlayerBinding
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

open class PlayerActivity : BaseActivity<ActivityPlayerBinding>() {

    companion object {
        const val ARG_FILE = "ARG_FILE"
        const val ARG_URI = "ARG_URI"

        fun newInstance(applicationContext: Context, file: FileModel): Intent =
            Intent(applicationContext, PlayerActivity::class.java).putExtra(ARG_FILE, file)

        fun newInstance(context: Context, uri: Uri): Intent =
            Intent(context, PlayerActivity::class.java).putExtra(ARG_URI, uri)
    }

    var player: ExoPlayer? = null
    private var isLocked = false

    override fun getViewBinding(): ActivityPlayerBinding = ActivityPlayerBinding.inflate(layoutInflater)

    override fun setUpViews() {
        val file = intent.getParcelableExtra<FileModel>(ARG_FILE)
        // The file's own URI is used first, and the bare URI extra is read only when no FileModel
        // was passed; with neither, the activity closes before any player is built.
        val uri = file?.uri() ?: intent.getParcelableExtra(ARG_URI)
        if (uri == null) {
            finish()
            return
        }
        // Only a library file is recorded as recent and reported back with RESULT_OK; a bare URI
        // leaves the result unset.
        if (file != null) {
            ViewModelProvider(this)[VideoCacheViewModel::class.java].onRecent(file)
            setResult(RESULT_OK)
        }
        player = ExoPlayer.Builder(this).build().also {
            binding.playerView.player = it
            binding.ytOverlay.player(it)
            it.setMediaItem(MediaItem.fromUri(uri))
            it.prepare()
            it.playWhenReady = true
        }
        binding.playerView.controller(binding.ytOverlay)
        binding.lockButton.setOnClickListener {
            // While locked the controller is turned off, so taps on the video bring up no
            // controls, and the button shows the closed lock icon.
            isLocked = !isLocked
            binding.playerView.useController = !isLocked
            binding.lockButton.setImageResource(if (isLocked) R.drawable.close_lock_icon else R.drawable.lock_open_icon)
        }
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    override fun onDestroy() {
        player?.release()
        // Cleared after release so the null-safe calls on player skip an instance that is already
        // released.
        player = null
        super.onDestroy()
    }
}
