/*
 * Holds the WhatsApp status list for observers and saves a chosen status video into a Downloads
 * subfolder. searchForStatus starts a repository scan, and the scan's completion publishes its
 * list through videoData. saveFiles builds the folder and the target URI on the caller's thread.
 * It then copies the file and runs a media scan on a new thread, so callback runs from the scan's
 * completion listener and not on the caller's thread.
 */
package com.video.player.videoplayervideodownloader.view_model

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.video.player.videoplayervideodownloader.data.model.whatsapp.WhatsAppModel
import com.video.player.videoplayervideodownloader.data.repository.whatsapp.WhatsAppReposistory
import com.video.player.videoplayervideodownloader.utils.storage.FileUtil
import com.video.player.videoplayervideodownloader.utils.view.base.BaseViewModel
import java.io.File

class WhatsAppViewModel : BaseViewModel() {
    private val _videosData = MutableLiveData<ArrayList<WhatsAppModel>>()
    val videoData: LiveData<ArrayList<WhatsAppModel>> get() = _videosData
    fun saveFiles(
        context: Context,
        fileModels: ArrayList<WhatsAppModel>,
        callback: () -> Unit
    ) {
        try {
            val videoFolderPath =
                File(FileUtil.getExternalStoragePublicDirectory(context, Environment.DIRECTORY_DOWNLOADS + "/VideoDownloader/WhatsApp/"))
            if (!videoFolderPath.exists()) videoFolderPath.mkdirs()
            val storageDir = Uri.fromFile(videoFolderPath)
            // Only the first model is saved. With an empty list this line throws
            // IndexOutOfBoundsException, the catch below logs it, and callback never runs.
            val newuri = FileUtil.pathToNewUri(
                context, storageDir,
                fileModels[0].fileName, "video/mp4"
            )
            // The copy runs on a new thread, so the try above does not catch exceptions thrown
            // during copying. The copy is scanned into the media store, where the saved lists look.
            Thread {
                FileUtil.copyFile(context, fileModels[0].uri, newuri) {
                    MediaScannerConnection.scanFile(context, arrayOf(newuri.path), arrayOf("video/mp4")) { _, _ -> callback() }
                }
            }.start()
        } catch (e: Exception) {
            Log.d("TAG", e.toString())
        }
    }

    fun searchForStatus(context: Context) {

        // Each call creates a new repository, so repeated calls start independent scans, and each
        // one replaces the list when it finishes.
        val whatsAppReposistory = WhatsAppReposistory()
        // LiveData only allows setting value on the main thread, so onAnalyzeCompleted must be
        // invoked there.
        whatsAppReposistory.onAnalyzeCompleted = {
            _videosData.value = it
        }
        whatsAppReposistory.analyze(context)
    }
}
