/*
 * Loads saved downloads for one social source and hands the lists to observers. getSavedFiles maps
 * the SocialType to a folder name, prefixes the Downloads folder name, then collects the
 * repository flow in viewModelScope and re-emits each list on videoFileList. videoFileList has no
 * replay, so lists emitted while nothing collects it are lost; observers must subscribe before
 * calling getSavedFiles.
 */
package com.video.player.videoplayervideodownloader.view_model

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.video.player.videoplayervideodownloader.data.local.FileModelRepository
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.di.AppModule
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.enum_.SortBy
import com.video.player.videoplayervideodownloader.utils.enum_.SortOrder
import com.video.player.videoplayervideodownloader.utils.view.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class GalleryViewModel : BaseViewModel() {
    private var repository = FileModelRepository(AppModule.provideDatabase())
    val videoFileList = MutableSharedFlow<ArrayList<FileModel>>()

    fun getSavedFiles(
        context: Context,
        sortByEnum: SortBy = SortBy.NAME,
        sortType: SortOrder = SortOrder.DESC,
        type: SocialType?,
        limit: Int = 1000,
        offset: Int = 0
    ) {

        // A null type or any unlisted SocialType falls back to the shared root folder.
        var path = when (type) {
            SocialType.INSTAGRAM -> {
                "/VideoDownloader/Instagram/"
            }

            SocialType.WHATSAPP -> {
                "/VideoDownloader/WhatsApp/"
            }

            SocialType.FACEBOOK -> {
                "/VideoDownloader/Facebook/"
            }

            else -> {
                "/VideoDownloader/"
            }
        }
        // Relative path below the public Downloads folder, prefixed with its folder name
        path =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).name + path
        // For WHATSAPP with the Downloads folder named "Download", this logs
        // "Download/VideoDownloader/WhatsApp/".
        Log.i("@@@PPP", "socialType = $type, Path = $path")
        viewModelScope.launch {
            // Each call starts its own collector, so repeated calls can emit results out of order;
            // errors are only printed and end that collection.
            repository.getSavedFiles(context, sortByEnum, sortType, path, limit, offset)
                .catch { e -> e.printStackTrace() }
                .collect { videosList ->
                    Log.e("@@@PPP", "pdfFileList emit")
                    videoFileList.emit(videosList)
                }
        }
    }


}
