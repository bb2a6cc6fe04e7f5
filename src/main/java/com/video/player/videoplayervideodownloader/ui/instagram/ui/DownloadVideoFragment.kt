/*
 * Shows a two-column grid of saved videos for one social type (INSTAGRAM by default), loaded 30 at
 * a time through GalleryViewModel.getSavedFiles, with each page arriving on the videoFileList flow
 * that observeData appends to the adapter. Tapping an item opens PlayerActivity, sometimes after a
 * rating dialog. The per-item settings button opens a bottom sheet for share, rename, properties
 * and delete. On Android R and above, rename goes through a system write request and its result
 * launcher, and delete goes through FileManager.deleteFiles with the delete launcher; currentFile
 * carries the target file across that round trip. Deletions and renames are reported to the
 * activity-scoped VideoCacheViewModel, whose LiveData then trims the adapter or reloads the list.
 */
package com.video.player.videoplayervideodownloader.ui.instagram.ui

import android.app.Activity.RESULT_OK
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.data.local.FileManager
import com.video.player.videoplayervideodownloader.data.model.BottomDialogModel
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.databinding.FragmentDownloadVideoBinding
import com.video.player.videoplayervideodownloader.framework.extensions.startAnotherApp
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.dialog.PropertyDialog
import com.video.player.videoplayervideodownloader.ui.file_setting.FileSettingDialogFragment
import com.video.player.videoplayervideodownloader.ui.rate_us.RatingUsDialog
import com.video.player.videoplayervideodownloader.ui.rename.RenameDialog
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.enum_.SortBy
import com.video.player.videoplayervideodownloader.utils.enum_.SortOrder
import com.video.player.videoplayervideodownloader.utils.view.base.BaseFragment
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.EndlessRecyclerOnScrollListener
import com.video.player.videoplayervideodownloader.view_model.GalleryViewModel
import com.video.player.videoplayervideodownloader.view_model.InstagramViewModel
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

class DownloadVideoFragment : BaseFragment<FragmentDownloadVideoBinding, VideoCacheViewModel>(),
    BaseRecyclerViewAdapter.OnItemClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): DownloadVideoFragment =
            DownloadVideoFragment().apply {
                // An empty Bundle is attached, and nothing in this class reads the arguments.
                arguments = Bundle().apply { }
            }
    }

    /**
     * Holds every loaded item, and its item count is the offset for the next page.
     */
    lateinit var homeAdapter: VideoDownloadedAdapter
    /**
     * Its isLoading flag is reset after each emission of videoFileList, so the next scroll can
     * request another page.
     */
    lateinit var mScrollListener: EndlessRecyclerOnScrollListener
    lateinit var galleryViewModel: GalleryViewModel
    lateinit var instagramViewModel: InstagramViewModel
    /**
     * Set before a system consent request is launched, so the result callbacks know which file the
     * request was for; it is not cleared afterwards.
     */
    var currentFile: FileModel? = null
    /**
     * Sort and filter values are read on every page request, so changing them takes effect only
     * after refreshData clears the list and reloads from offset 0.
     */
    var selectedSortBy = SortBy.DATE
    var selectedSortOrder = SortOrder.DESC
    var socialType: SocialType = SocialType.INSTAGRAM
    /**
     * When the result is RESULT_OK, the file path is rescanned with MediaScannerConnection, using
     * a MIME type taken from its extension. Only after the scan does the view model remove the
     * file and the toast appear; both are posted to the main looper.
     */
    val deleteResult: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            currentFile?.let {
                val mimeTypes = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(it.file().extension)
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(it.path),
                    arrayOf(mimeTypes)
                ) { path, uri ->
                    Handler(Looper.getMainLooper()).post {
                        mViewModel.deleteFiles(arrayListOf(it))
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.toast_deleted),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Wraps the callback of FileManager.deleteFiles in a callbackFlow, and each callback removes
     * the file through the view model. Because of awaitClose, this function stays suspended until
     * the coroutine that launched it is cancelled.
     */
    suspend fun deleteFile(fileModel: FileModel) {
        currentFile = fileModel
        callbackFlow<Boolean> {
            // When the fragment has no activity, nothing is sent and the flow just waits.
            activity?.let {
                FileManager.deleteFiles(it, fileModel, deleteResult) {
                    trySend(true)
                }
            }
            try {
                // Keeps the producer open, so the callback can still send after deleteFiles has
                // returned.
                awaitClose { channel.close() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
            .collectLatest {
                // flowOn moves only the producer to IO. The collector runs in the caller's
                // lifecycleScope on the main dispatcher, so the Toast is shown on the main thread.
                mViewModel.deleteFiles(arrayListOf(fileModel))
                Toast.makeText(
                    requireContext(),
                    getString(R.string.toast_deleted),
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    /**
     * After the user grants write access, opens the in-app rename dialog for the file stored in
     * currentFile.
     */
    val renameResult: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            currentFile?.let { renameDialog(it) }
        }
    }

    /**
     * On R and above, deletion starts without the in-app confirmation. Below R, desc (for example
     * the confirm_delete text, a space and the file name) is shown, and deletion starts only when
     * OK is pressed.
     */
    fun deleteFile(desc: String, fileModel: FileModel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lifecycleScope.launch { deleteFile(fileModel) }
        } else {
            val dialog =
                ConfirmDialogDialog.newInstance(getString(R.string.text_delete), desc)
            dialog.show(childFragmentManager, "ConfirmDialogDialog")
            dialog.setOnConfirmOKListener { lifecycleScope.launch { deleteFile(fileModel) } }
        }
    }

    override fun getViewBinding(): FragmentDownloadVideoBinding =
        FragmentDownloadVideoBinding.inflate(layoutInflater)

    override fun observeData() {
        super.observeData()
        // Removal of deleted items is incremental, while rename, duplicate and a true refresh flag
        // each trigger a full reload from offset 0.
        mViewModel.fileDeleted.observe(this, {
            homeAdapter.deletes(it)
        })
        mViewModel.fileRenamed.observe(this, {
            refreshData()
        })
        mViewModel.refreshData.observe(this, { isRefresh ->
            if (isRefresh) refreshData()
        })
        mViewModel.fileDuplicated.observe(this, {
            refreshData()
        })
        // Runs for the rest of the lifecycleScope. An empty page adds nothing, but it still clears
        // the loading flag and the spinner. Example: a first page with no files leaves itemCount
        // at 0, so the empty text is shown.
        lifecycleScope.launch {
            galleryViewModel.videoFileList.collect { it ->
                if (it.isNotEmpty()) {
                    homeAdapter.addAllData(it)
                }
                mScrollListener.isLoading = false
                binding.swipeRefreshLayout.isRefreshing = false
                binding.textViewNoPdf.visibility =
                    if (homeAdapter.itemCount > 0) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is replaced only while this fragment is visible and the shared currentIndex is
        // 1. The login state picks which menu is inflated.
        if (isVisible && mViewModel.currentIndex.value == 1) {
            menu.clear()
            inflater.inflate(if (instagramViewModel.isLoggedIn()) R.menu.instagram_nav_menu else R.menu.not_logged_instagram_nav_menu, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onItemClick(view: View, position: Int) {
        // While showRatingMore is true, the player opens only from the rating dialog's callback,
        // which also clears the flag so later taps go straight to the player.
        if (AppPreferences.showRatingMore) {
            RatingUsDialog {
                AppPreferences.showRatingMore = false
                gotoDetail(position)
            }.show(parentFragmentManager, "RatingUsDialog")
        } else gotoDetail(position)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_instagram -> {
                activity?.startAnotherApp("com.instagram.android")
            }
            R.id.action_logout -> {
                val dialog = ConfirmDialogDialog.newInstance(
                    "",
                    "Are you sure to log out"
                )
                dialog.show(childFragmentManager, "ConfirmDialogDialog")
                dialog.setOnConfirmOKListener {
                    // invalidateOptionsMenu makes onCreateOptionsMenu run again, and it then
                    // inflates the logged-out menu.
                    instagramViewModel.logOut()
                    activity?.invalidateOptionsMenu()
                }
            }
        }
        // Returns the superclass result for every item, handled here or not.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made elsewhere show up when the user returns.
        refreshData()
    }

    fun refreshData() {
        // Skipped when the fragment is detached. Otherwise the adapter is cleared first, so page 0
        // is not appended to stale items.
        context?.apply {
            homeAdapter.clearData()
            getAllVideoFiles(0)
        }
    }

    fun renameDialog(fileModel: FileModel){
        val dialog = RenameDialog.newInstance(fileModel)
        dialog.show(childFragmentManager, "RenameDialog")
        // The new FileModel is built from the name and id the dialog returns, and the view model
        // receives both the old and the new model; fileRenamed then reloads the list.
        dialog.setOnRenameListener { newName, newId ->
            val newFile = FileModel(
                newName, newId
            )
            mViewModel.renameFile(fileModel, newFile)
            Toast.makeText(
                requireContext(),
                getString(R.string.text_renamed),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun setUpViews() {
        super.setUpViews()
        // VideoCacheViewModel is scoped to the activity, so it is shared with other fragments
        // there, while the other two view models belong to this fragment. They must be assigned
        // before initListFile and refreshData, which use them.
        mViewModel =
            ViewModelProvider(requireActivity()).get(VideoCacheViewModel::class.java)
        galleryViewModel =
            ViewModelProvider(this).get(GalleryViewModel::class.java)
        instagramViewModel =
            ViewModelProvider(this).get(InstagramViewModel::class.java)
        setHasOptionsMenu(true)
        initListFile()
        refreshData()
    }

    fun initListFile() {
        val gridLayoutManager = GridLayoutManager(context, 2)
        binding.homeRecyclerView.layoutManager = gridLayoutManager
        binding.homeRecyclerView.setHasFixedSize(true)
        mScrollListener =
            object : EndlessRecyclerOnScrollListener(gridLayoutManager) {
                override fun onLoadMore(currentPage: Int) {
                    // The adapter count is used as the offset and currentPage is ignored. Example:
                    // after two full pages of 30, the next request starts at 60.
                    getAllVideoFiles(homeAdapter.getItemCount())
                }
            }
        binding.homeRecyclerView.addOnScrollListener(mScrollListener)
        homeAdapter = VideoDownloadedAdapter(requireContext())
        binding.homeRecyclerView.adapter = homeAdapter
        // The callback receives a position. It fetches a fresh model and falls back to the
        // adapter's copy when the result is null. The collector's job is cancelled after the first
        // value, and viewLifecycleOwner ends the fetch if the view is destroyed.
        homeAdapter.showFileSetting = {
            viewLifecycleOwner.lifecycleScope.launch {
                mViewModel.getFileModel(homeAdapter.mDatas[it]).collect{file->
                    showBottomSheetDialog(file ?: homeAdapter.mDatas[it])
                    // only the first emitted value is needed
                    coroutineContext.job.cancel()
                }
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        homeAdapter.mItemClickListener = this
    }


    fun gotoDetail(position: Int) {
        val context = requireContext()
        startActivity(
            PlayerActivity.newInstance(
                context,
                homeAdapter.mDatas[position]
            )
        )
    }

    /**
     * Results arrive through galleryViewModel.videoFileList, not as a return value.
     */
    fun getAllVideoFiles(offset: Int, limit: Int = 30) {
        // Sort, order and social type come from the current field values, and limit defaults to
        // 30.
        val context = requireContext()
        galleryViewModel.getSavedFiles(
            context,
            selectedSortBy,
            selectedSortOrder,
            socialType,
            limit,
            offset
        )
    }

    // BottomDialog
    fun showBottomSheetDialog(fileModel: FileModel) {
        // Does nothing when detached. Each option is identified by its localized label, so the
        // when below must compare against the same getString values, and the labels must stay
        // distinct.
        context?.apply {
            val listBottomDialogModel: ArrayList<BottomDialogModel> = arrayListOf()
            listBottomDialogModel.add(
                BottomDialogModel(
                    getString(R.string.text_share),
                    R.drawable.ic_baseline_share_24
                )
            )
            listBottomDialogModel.add(
                BottomDialogModel(
                    getString(R.string.rename),
                    R.drawable.ic_baseline_drive_file_rename_outline_24
                )
            )
            listBottomDialogModel.add(
                BottomDialogModel(
                    getString(R.string.text_property),
                    R.drawable.ic_baseline_info_24
                )
            )
            listBottomDialogModel.add(
                BottomDialogModel(
                    getString(R.string.text_delete),
                    R.drawable.ic_baseline_delete_forever_24
                )
            )
            val dialog =
                FileSettingDialogFragment.newInstance(
                    fileModel,
                    listBottomDialogModel
                )
            dialog.setOnItemClick { name ->
                when (name) {
                    getString(R.string.text_share) -> {
                        FileManager.shareMultipleFiles(
                            requireContext(),
                            listOf(fileModel)
                        )
                    }
                    getString(R.string.rename) -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // currentFile is set before the request, because the rename dialog
                            // opens only once renameResult receives RESULT_OK. The content URI is
                            // EXTERNAL_CONTENT_URI with _id appended, so an id of 42 gives a URI
                            // ending in /42.
                            currentFile = fileModel
                            val uris = listOf(
                                Uri.withAppendedPath(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    fileModel._id
                                )
                            )
                            MediaStore.createWriteRequest(
                                checkNotNull(context).contentResolver,
                                uris
                            ).let {
                                val request = IntentSenderRequest.Builder(it.intentSender).build()
                                renameResult.launch(request)
                            }
                        } else {
                            renameDialog(fileModel)
                        }
                    }
                    getString(R.string.text_property) -> {
                        val dialogProperty =
                            PropertyDialog.newInstance(
                                getString(R.string.text_property), fileModel
                            )
                        dialogProperty.show(
                            childFragmentManager,
                            "PropertyDialog"
                        )
                    }
                    getString(R.string.text_delete) -> {
                        deleteFile(
                            getString(R.string.confirm_delete) + " " + fileModel.name,
                            fileModel
                        )
                    }
                }
                // The sheet closes after any choice, including a label that matches no branch.
                dialog.dismiss()
            }
            dialog.show(childFragmentManager, FileSettingDialogFragment.javaClass.canonicalName)
        }
    }

    fun showSortDialog() {

    }
}
