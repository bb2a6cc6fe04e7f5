package com.video.player.videoplayervideodownloader.data.model.whatsapp

import android.net.Uri

/**
 * One WhatsApp file: its hash, Uri, file name and path.
 */
data class WhatsAppModel(val fileHash: String, val uri: Uri, val fileName: String, val path: String)
