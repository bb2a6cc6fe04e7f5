/*
 * Keeps a database of file records in step with user actions on videos (bookmarking, marking as
 * recent, deleting, renaming) and loads video file lists through FileModelRepository. Each action
 * launches a coroutine in viewModelScope and writes through the repository. Results reach the UI
 * through the LiveData fields or through videoFileList. onRecent and renameFile read the stored
 * row once through getFileModel, handle only its first emission, then cancel their coroutine.
 */
package com.video.player.videoplayervideodownloader.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.video.player.videoplayervideodownloader.data.local.FileModelRepository
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.di.AppModule
import com.video.player.videoplayervideodownloader.utils.enum_.SortBy
import com.video.player.videoplayervideodownloader.utils.enum_.SortOrder
import com.video.player.videoplayervideodownloader.utils.view.base.BaseViewModel
import java.util.Date
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn

class VideoCacheViewModel : BaseViewModel() {

    var repository = FileModelRepository(AppModule.provideDatabase())
    val currentFileModel = MutableLiveData<FileModel>()

    val fileDeleted = MutableLiveData<List<FileModel>>()
    val fileRenamed = MutableLiveData<Pair<FileModel, FileModel>>()
    val fileDuplicated = MutableLiveData<Boolean>()
    val videoFileList = MutableSharedFlow<ArrayList<FileModel>>()
    val refreshData = MutableLiveData<Boolean>()
    val currentIndex = MutableLiveData<Int>()


    // Files lists
    fun recents(query: String): StateFlow<List<FileModel>?> {
        // Eagerly starts collecting at once and holds null until the repository's first list. Each
        // call builds a new StateFlow whose collection runs until viewModelScope ends.
        return repository.getAllRecentFiles(query)
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    fun bookmarks(query: String): StateFlow<List<FileModel>?> {
        return repository.getAllBookmarkedFiles(query)
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }


    fun onBookmarkClick(fileModel: FileModel) {
        // Only the flag is flipped on a copy, so a model with isBookmarked false is written back
        // with true, and every other field is kept.
        val updatedFile = fileModel.copy(isBookmarked = fileModel.isBookmarked.not())
        viewModelScope.launch {
            repository.insertFiles(listOf(updatedFile))
        }
    }

    fun onRecent(fileModel: FileModel) {
        viewModelScope.launch {
            // The cancel() below cancels this launched coroutine, so only the first emission is
            // handled.
            getFileModel(fileModel).collectLatest {
                if (it != null) {
                    val updatedFile = it.copy(isRecent = true, recentDay = Date())
                    currentFileModel.postValue(updatedFile)
                    repository.updateFile(updatedFile)
                } else {
                    val newFileModel = fileModel.copy(isRecent = true, recentDay = Date())
                    repository.insertFiles(arrayListOf(newFileModel))
                    // No stored row existed, so after inserting one, a fresh lookup is launched.
                    // If that lookup finds the row, currentFileModel is posted with it.
                    onRecent(newFileModel)
                }
                cancel()
            }
        }
    }

    fun onRemoveRecent(fileModel: FileModel) {
        val updatedFile = fileModel.copy(isRecent = fileModel.isRecent.not())
        viewModelScope.launch {
            repository.insertFiles(listOf(updatedFile))
        }
    }

    fun deleteFile(fileModel: FileModel) {
        viewModelScope.launch {
            // A one-element list is posted so observers get the same type that deleteFiles posts.
            repository.deleteFile(fileModel._id)
            fileDeleted.postValue(arrayListOf(fileModel))
        }
    }

    fun deleteFiles(fileModels: List<FileModel>) {
        viewModelScope.launch {
            // The ids go to the repository in one batch call, and the full models are posted only
            // after that call returns.
            repository.deleteFiles(fileModels.map { it._id }.toTypedArray())
            fileDeleted.postValue(fileModels)
        }
    }


    suspend fun getFileModel(model: FileModel): Flow<FileModel?> {
        return repository.getFile(model)
    }

    fun updateFile(fileModel: FileModel) {
        viewModelScope.launch {
            repository.updateFile(fileModel)
        }
    }

    fun renameFile(fileModel: FileModel, newFileModel: FileModel) {
        viewModelScope.launch {
            getFileModel(fileModel).collectLatest {
                if (it != null) {
                    // The row is rewritten under the new name and _id, with the path
                    // emptied.
                    val newFile = it.copy(
                        name = newFileModel.name, _id = newFileModel._id, path = ""
                    )
                    repository.updateFile(newFile)
                    fileRenamed.postValue(Pair(fileModel, newFile))
                } else {
                    // With no stored row, the requested model is posted unchanged, so observers
                    // still receive an old/new pair.
                    fileRenamed.postValue(Pair(fileModel, newFileModel))
                }
                cancel()
            }
        }
    }



    fun getAllVideoFiles(
        context: Context,
        sortByEnum: SortBy = SortBy.NAME,
        sortType: SortOrder = SortOrder.DESC,
        keyword: String,
        limit: Int = 1000,
        offset: Int = 0
    ) {
        viewModelScope.launch {
            // The defaults are name order, descending, the first 1000 results. The empty catch
            // ends collection on an upstream error without emitting to videoFileList.
            repository.getAllVideoFiles(context, sortByEnum, sortType, keyword, limit, offset)
                .catch {
                }.collect {
                    // videoFileList is created with no replay, so a list emitted while nothing is
                    // collecting is not kept for later collectors.
                    videoFileList.emit(it)
                }
        }
    }

}
