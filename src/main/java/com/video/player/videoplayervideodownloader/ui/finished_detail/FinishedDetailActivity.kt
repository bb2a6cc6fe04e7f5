/*
 * Shows the saved video files for one social type taken from the launching intent, loaded page by
 * page, and lets the user play, share, rename, inspect or delete each one. Setup waits for storage
 * permission, then builds the list, starts observers and loads the first page. GalleryViewModel
 * emits pages through a flow that the activity appends to the adapter. VideoCacheViewModel carries
 * out deletes and renames and reports back through LiveData, which removes items in place or
 * reloads the whole list. On Android 11 and later, rename first asks for MediaStore write access,
 * and delete hands FileManager a result launcher; currentFile carries the chosen file into both
 * result callbacks.
 */
package com.video.player.videoplayervideodownloader.ui.finished_detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.local.FileManager
import com.video.player.videoplayervideodownloader.data.model.BottomDialogModel
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.databinding.ActivityFinishedBinding
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.dialog.PropertyDialog
import com.video.player.videoplayervideodownloader.ui.file_setting.FileSettingDialogFragment
import com.video.player.videoplayervideodownloader.ui.rename.RenameDialog
import com.video.player.videoplayervideodownloader.ui.video_management.ui.video.VideoAdapter
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity
import com.video.player.videoplayervideodownloader.utils.Constants
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.enum_.SortBy
import com.video.player.videoplayervideodownloader.utils.enum_.SortOrder
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.EndlessRecyclerOnScrollListener
import com.video.player.videoplayervideodownloader.view_model.GalleryViewModel
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

/**
 * Hosts the list screen and receives row taps through OnItemClickListener, which routes them to
 * the player.
 */
class FinishedDetailActivity: BaseActivity<ActivityFinishedBinding>(), BaseRecyclerViewAdapter.OnItemClickListener {

    private var searchView: SearchView? = null
    lateinit var mViewModel: VideoCacheViewModel
    lateinit var mGalleryViewModel: GalleryViewModel
    private lateinit var homeAdapter: VideoAdapter
    private lateinit var mScrollListener: EndlessRecyclerOnScrollListener

    /**
     * File chosen for a pending delete or rename; the result callbacks get only a result code, so
     * they read the file from here.
     */
    private var currentFile: FileModel? = null
    /**
     * After a delete request returns RESULT_OK, rescans the file's path so the media store sees
     * the change. The scan callback can arrive off the main thread, so the view-model update and
     * Toast are posted to the main looper.
     */
    private val deleteResult = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            currentFile?.let { fileModel ->
                val ext = fileModel.file().extension
                // Derives the MIME type from the file extension, e.g. "mp4" gives "video/mp4".
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                MediaScannerConnection.scanFile(this, arrayOf(fileModel.path), arrayOf(mimeType)) { _, _ ->
                    Handler(Looper.getMainLooper()).post {
                        mViewModel.deleteFiles(arrayListOf(fileModel))
                        Toast.makeText(this, getString(R.string.toast_deleted), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * Opens the rename dialog only once write access is granted; a cancelled request leaves the
     * file untouched.
     */
    private val renameResult = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            currentFile?.let { fileModel ->
                renameDialog(fileModel)
            }
        }
    }

    /**
     * Newest first by default; every page request sends these two values.
     */
    private var selectedSortBy = SortBy.DATE
    private var selectedSortOrder = SortOrder.DESC
    private var searchKeyword: String = ""

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_SOCIAL_TYPE = "ARG_SOCIAL_TYPE"

        /**
         * The social type is stored as a Serializable extra. getAllVideoFiles casts it back to
         * SocialType, so the cast throws if the extra is missing.
         */
        fun newInstance(context: Context, title: String, socialType: SocialType): Intent =
            Intent(context, FinishedDetailActivity::class.java).apply {
                putExtra(ARG_TITLE, title)
                putExtra(ARG_SOCIAL_TYPE, socialType)
            }
    }

    override fun getViewBinding() = ActivityFinishedBinding.inflate(layoutInflater)

    /**
     * Without permission the list is not built here; onPermissionsGranted later runs the same
     * three setup steps.
     */
    override fun setUpViews() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = intent.getStringExtra(ARG_TITLE)
        }
        mViewModel = ViewModelProvider(this)[VideoCacheViewModel::class.java]
        mGalleryViewModel = ViewModelProvider(this)[GalleryViewModel::class.java]
        val hasPermission = checkAllPermissionGranted(
            Constants.STORAGE_PERMISSION_REQUEST
        )
        Log.e("@@@QQQ", "hasPermission = $hasPermission")
        if (hasPermission) {
            initListFile()
            initObserveData()
            refreshData(false)
        } else {
            requestPermissions()
        }
    }

    fun initListFile() {
        val layoutManager = LinearLayoutManager(this)
        binding.homeRecyclerView.layoutManager = layoutManager
        homeAdapter = VideoAdapter(this)
        binding.homeRecyclerView.setHasFixedSize(true)
        binding.homeRecyclerView.adapter = homeAdapter

        // Uses the current item count as the next offset: with 1000 items loaded, the next request
        // asks for offset 1000 with the default limit of 1000.
        mScrollListener = object: EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(page: Int) {
                getAllVideoFiles(homeAdapter.mDatas.size)
            }
        }

        binding.homeRecyclerView.addOnScrollListener(mScrollListener)
        homeAdapter.setShowFileSetting { position ->
            lifecycleScope.launch {
                // Take the first emitted model, then stop collecting
                mViewModel.getFileModel(homeAdapter.mDatas[position]).collect {
                    // Falls back to the adapter's own item if the view model emits null for this
                    // file.
                    showBottomSheetDialog(it ?: homeAdapter.mDatas[position])
                    coroutineContext.job.cancel()
                }
            }
            binding.swipeRefreshLayout.setOnRefreshListener { refreshData() }
        }
        homeAdapter.setMItemClickListener(this)

        // Reloads once the activity reaches STARTED; each reload clears the adapter and starts
        // again from offset 0.
        lifecycleScope.launchWhenStarted {
            refreshData()
        }
        binding.swipeRefreshLayout.setOnRefreshListener { refreshData() }
    }

    /**
     * A delete removes items from the adapter in place. A rename, a refresh signal or a duplicate
     * triggers a full reload.
     */
    fun initObserveData() {
        super.observeData()
        mViewModel.fileDeleted.observe(this) {
            homeAdapter.deletes(it)
        }
        mViewModel.fileRenamed.observe(this) {
            refreshData()
        }
        mViewModel.refreshData.observe(this) {
            refreshData()
        }
        mViewModel.fileDuplicated.observe(this) {
            refreshData()
        }
        // Each emission is one page. An empty page adds nothing, but it still ends the loading
        // state, stops the swipe spinner and updates the empty view.
        lifecycleScope.launch {
            mGalleryViewModel.videoFileList.collect {
                val isAdd = it.isNotEmpty()
                if (isAdd)homeAdapter.addAllData(it)
                mScrollListener.setLoading(false)
                binding.swipeRefreshLayout.isRefreshing = false
                // The empty-state view appears only when the adapter holds no rows after this
                // page.
                binding.textViewNoPdf.isVisible = homeAdapter.itemCount <= 0
            }
        }
    }

    /**
     * Clears the adapter before loading from offset 0, so appended pages never mix with stale
     * rows.
     */
    fun refreshData(
        isCheckPermission: Boolean = true
    ) {
        homeAdapter.clearData()
        getAllVideoFiles(0)
    }

    fun getAllVideoFiles(
        offset: Int,
        limit: Int = 1000,
    ) {
        // Every call sends the current sort field, sort order and the intent's social type, so all
        // pages share one ordering.
        mGalleryViewModel.getSavedFiles(
            this,
            selectedSortBy,
            selectedSortOrder,
            (intent.getSerializableExtra(ARG_SOCIAL_TYPE) as SocialType),
            limit,
            offset
        )
    }

    /**
     * Opens the player for the row the user tapped, taking the model from the adapter at that
     * position.
     */
    fun gotoDetail(position: Int) {
        val fileItem: FileModel = homeAdapter.mDatas[position]
        startActivity(PlayerActivity.newInstance(this, fileItem))
    }

    override fun onItemClick(view: View, position: Int) {
        gotoDetail(position)
    }

    /**
     * Wraps the callback-based FileManager.deleteFiles in a callbackFlow. The callback sends one
     * value and closes the flow. collectLatest then updates the view model and shows the Toast.
     * The deleteResult launcher is passed along so that an approved system delete request is
     * finished in that callback.
     */
    suspend fun deleteFile(fileModel: FileModel) {
        currentFile = fileModel
        callbackFlow<Boolean> {
            FileManager.deleteFiles(this@FinishedDetailActivity, fileModel, deleteResult) {
                trySend(true)
                close()
            }
            try {
                // awaitClose keeps the flow open until the callback has sent its signal and closed
                // it, so the launching coroutine then ends.
                awaitClose {
                    channel.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
            .collectLatest {
                mViewModel.deleteFiles(arrayListOf(fileModel))
                Toast.makeText(this, getString(R.string.toast_deleted), Toast.LENGTH_LONG).show()
            }
    }

    fun deleteFile(desc: String, fileModel: FileModel) {
        // On Android 11 and later the delete starts without the in-app confirmation dialog. Older
        // versions first show ConfirmDialogDialog with the given description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lifecycleScope.launch {
                deleteFile(fileModel)
            }
        }
        else {
            val confirmDialogDialog = ConfirmDialogDialog.newInstance(getString(R.string.text_delete), desc);
            confirmDialogDialog
                .show(supportFragmentManager, "ConfirmDialogDialog")
            confirmDialogDialog
                .setOnConfirmOKListener {
                    lifecycleScope.launch {
                        deleteFile(fileModel)
                    }
                }
        }

    }

    /**
     * Menu entries are identified by their title strings, and the when below matches the same
     * getString values, so the titles must stay distinct.
     */
    fun showBottomSheetDialog(fileModel: FileModel) {
        val menus = listOf(
            BottomDialogModel(getString(R.string.text_share), R.drawable.ic_baseline_share_24),
            BottomDialogModel(
                getString(R.string.rename),
                R.drawable.ic_baseline_drive_file_rename_outline_24
            ),
            BottomDialogModel(getString(R.string.text_property), R.drawable.ic_baseline_info_24),
            BottomDialogModel(getString(R.string.text_delete), R.drawable.ic_baseline_delete_forever_24),
        )
        val fragment = FileSettingDialogFragment.newInstance(fileModel, arrayListOf(*menus.toTypedArray()))
        fragment.setOnItemClick {
            when (it) {
                getString(R.string.text_share) -> {
                    FileManager.shareMultipleFiles(this, listOf(fileModel))
                }
                getString(R.string.rename) -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Ask the user for write access before renaming the media file
                        currentFile = fileModel
                        // Builds the content URI from the file's _id under the external video
                        // collection, so the file must be a row in MediaStore's video table.
                        val uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileModel._id)
                        val pendingIntent = MediaStore.createWriteRequest(contentResolver, listOf(uri))
                        val senderRequest = IntentSenderRequest.Builder(pendingIntent.intentSender).build()
                        renameResult.launch(senderRequest)
                    } else {
                        renameDialog(fileModel)
                    }
                }
                getString(R.string.text_property) -> {
                    val propertyDialog = PropertyDialog.newInstance(getString(R.string.text_property), fileModel);
                    propertyDialog.show(supportFragmentManager, "PropertyDialog")
                }
                getString(R.string.text_delete) -> {
                    deleteFile(getString(R.string.confirm_delete) + " " + fileModel.name, fileModel)
                }
            }
            // The sheet is dismissed after any tap, whether or not the title matched an entry.
            fragment.dismiss()
        }
        fragment.show(supportFragmentManager, FileSettingDialogFragment.javaClass.canonicalName)

    }

    /**
     * Builds a new FileModel from the dialog's name and id. The view model's rename then fires
     * fileRenamed, which reloads the list. The Toast appears as soon as the rename is requested.
     */
    fun renameDialog(fileModel: FileModel) {
        val renameDialog = RenameDialog.newInstance(fileModel)
        renameDialog.show(supportFragmentManager, "RenameDialog")
        renameDialog.setOnRenameListener { name, id ->
            val newFileModel = FileModel(name, id)
            mViewModel.renameFile(fileModel, newFileModel)
            Toast.makeText(this, getString(R.string.text_renamed), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Runs the same setup steps that setUpViews skips when permission is missing.
     */
    override fun onPermissionsGranted() {
        super.onPermissionsGranted()
        initListFile()
        initObserveData()
        refreshData( false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The toolbar Up arrow closes the screen instead of navigating to a parent activity.
            android.R.id.home -> {
                finish()
                return true
            }


        }
        return super.onOptionsItemSelected(item)
    }
}
