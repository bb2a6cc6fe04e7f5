/*
 * Shows the device's videos grouped by folder in a paged list, and lets the user search, play,
 * share, rename, inspect and delete them. Pages come from the activity-scoped VideoCacheViewModel:
 * getAllVideoFiles requests a page, and the collector in observeData turns each emitted list into
 * folders and appends them to FolderAdapter. Rename, duplicate and refresh events clear the
 * adapter and reload from offset 0, while deletions remove items in place. On Android R and newer,
 * rename and delete first pass through a system consent request, and currentFile carries the
 * target file across that round trip.
 */
package com.video.player.videoplayervideodownloader.ui.video_management.ui.folder

import android.app.Activity
import android.app.PendingIntent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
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
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ads.InterstitialVideoPlayManager
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.data.local.FileManager
import com.video.player.videoplayervideodownloader.data.model.BottomDialogModel
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.databinding.FragmentFolderBinding
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.dialog.PropertyDialog
import com.video.player.videoplayervideodownloader.ui.file_setting.FileSettingDialogFragment
import com.video.player.videoplayervideodownloader.ui.rename.RenameDialog
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity
import com.video.player.videoplayervideodownloader.utils.enum_.SortBy
import com.video.player.videoplayervideodownloader.utils.enum_.SortOrder
import com.video.player.videoplayervideodownloader.utils.view.base.BaseFragment
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.EndlessRecyclerOnScrollListener
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Serves as its own expand listener and query listener for the SearchView in the folder menu.
 */
class FolderFragment: BaseFragment<FragmentFolderBinding, VideoCacheViewModel>(),
    MenuItem.OnActionExpandListener,
    SearchView.OnQueryTextListener {
    /**
     * Created in initListFile; the collector in observeData resets its loading flag after every
     * page, so initListFile must run before any page arrives.
     */
    lateinit var mScrollListener: EndlessRecyclerOnScrollListener
    lateinit var homeAdapter: FolderAdapter
    lateinit var searchView: SearchView

    /**
     * Sort fields and searchKeyword are sent with every page request, but changing them has no
     * effect until refreshData reloads from offset 0.
     */
    var selectedSortBy: SortBy = SortBy.DATE
    var selectedSortOrder: SortOrder = SortOrder.DESC
    var searchKeyword: String = ""

    override fun getViewBinding(): FragmentFolderBinding {

        return FragmentFolderBinding.inflate(layoutInflater)
    }
    /**
     * Holds the file for a pending consent request so the result callbacks know which file to act
     * on; it tracks one file, so a second request overwrites it.
     */
    var currentFile: FileModel? = null
    // Handles the result of the delete request, then rescans the file and removes it from the list
    var deleteResult: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if(result.resultCode == Activity.RESULT_OK) {
                // A cancelled request (result code not OK) does nothing here, and currentFile
                // keeps its old value.
                currentFile?.let { fileModel ->
                    val mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(fileModel.file().extension)
                    // Rescans the deleted path so the media index catches up, then posts the
                    // view-model update and the toast to the main looper so UI work runs on the
                    // main thread.
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf(fileModel.path),
                        arrayOf(mimeType)
                    ) { _, _ ->
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            mViewModel.deleteFiles(arrayListOf(fileModel))
                            Toast.makeText(requireContext(), getString(R.string.toast_deleted), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }

    /**
     * Turns the completion callback of FileManager.deleteFiles into a flow. The callback sends one
     * value and closes the flow, and collecting that value removes the file from the view model
     * and shows a toast. If activity is null no callback is registered, and the flow waits in
     * awaitClose until the calling coroutine is cancelled.
     */
    suspend fun deleteFile(fileModel: FileModel) {
        
        val flow = callbackFlow {
            activity?.let { activity ->
                currentFile = fileModel
                // The callback is the only path that emits a value and ends the flow.
                FileManager.deleteFiles(activity, fileModel, deleteResult) {
                    trySend(true)
                    close()
                }
            }
            try {
                // awaitClose keeps the flow open until the callback closes it, or the collecting
                // coroutine is cancelled. Without it, callbackFlow would end before the callback
                // could fire.
                awaitClose { channel.close() }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)

        // Only one value is ever sent before close, so this block runs at most once per call.
        flow.collectLatest {
            mViewModel.deleteFiles(arrayListOf(fileModel))
            Toast.makeText(requireContext(), getString(R.string.toast_deleted), Toast.LENGTH_LONG).show()
        }

    }

    /**
     * On R and newer the confirm dialog is skipped and message goes unused; below R the delete
     * runs only after the user confirms.
     */
    fun deleteFile(message: String, fileModel: FileModel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lifecycleScope.launch {
                deleteFile(fileModel)
            }
        } else {
            val dialog =
                ConfirmDialogDialog.newInstance(getString(R.string.text_delete), message)
            dialog.show(childFragmentManager, "ConfirmDialogDialog")
            dialog.setOnConfirmOKListener {
                lifecycleScope.launch {
                    deleteFile(fileModel)
                }
            }
        }

    }


    // Handles the result of the write request, then opens the rename dialog
    var renameResult: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if(result.resultCode == Activity.RESULT_OK) {
                currentFile?.let { fileModel ->
                    renameDialog(fileModel)
                }
            }
        }

    /**
     * mViewModel is set before initListFile and refreshData because both use it; scoping it to the
     * activity shares it with other screens, such as the source of currentIndex.
     */
    override fun setUpViews() {
        super.setUpViews()
        mViewModel = ViewModelProvider(requireActivity())[VideoCacheViewModel::class.java]
        setHasOptionsMenu(true)
        initListFile()
        refreshData()
    }


    /**
     * offset counts videos, not folders; limit defaults to 1000 per page.
     */
    fun getAllVideoFiles(offset: Int, limit: Int = 1000) {
        val context = requireContext()
        mViewModel.getAllVideoFiles(context, selectedSortBy ,selectedSortOrder ,searchKeyword, limit, offset)
    }
    fun initListFile() {
        val mLayoutManager = LinearLayoutManager(context)
        binding.homeRecyclerView.layoutManager = mLayoutManager
        binding.homeRecyclerView.setHasFixedSize(true)
        mScrollListener = object :
            EndlessRecyclerOnScrollListener(mLayoutManager) {
            override fun onLoadMore(currentPage: Int) {
                // Next offset is the total number of videos already shown, e.g. folders holding 3
                // and 5 videos give offset 8.
                val offset = homeAdapter.mDatas.sumOf { it.videos.size }
                getAllVideoFiles(offset)
            }
        }
        binding.homeRecyclerView.addOnScrollListener(mScrollListener)
        homeAdapter = FolderAdapter(requireContext())
        binding.homeRecyclerView.adapter = homeAdapter
        // Loads a fresh FileModel for the item, falling back to the item itself when the lookup
        // yields null, then cancels its own job so only the first emission opens a sheet.
        homeAdapter.showFileSetting = {
            viewLifecycleOwner.lifecycleScope.launch {
                mViewModel.getFileModel(it).collect { fileModel ->
                    showBottomSheetDialog(fileModel ?: it)
                    coroutineContext.job.cancel()
                }
            }
        }

        homeAdapter.openDetail = this::gotoDetail

        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
    }
    /**
     * The interstitial flag is one-shot: it is cleared before the ad shows, so the next click
     * plays at once; while the ad runs, the player starts only in onAdClose.
     */
    fun gotoDetail(model: FileModel){
        if (AppPreferences.showIntersWhenClickPlayVideo){
            AppPreferences.showIntersWhenClickPlayVideo = false
            InterstitialVideoPlayManager.showAds("FolderFragment",requireActivity(), object :
                InterstitialVideoPlayManager.AdListener() {
                override fun onAdClose() {
                    startActivity(PlayerActivity.newInstance(requireContext(),model))

                }
            })
        }else{
            startActivity(PlayerActivity.newInstance(requireContext(),model))
        }


    }
    override fun observeData() {
        super.observeData()
        // Deleted files are removed from the adapter in place, with no reload.
        mViewModel.fileDeleted.observe(this) { deletedFiles->
            homeAdapter.deletes(deletedFiles)
        }
        mViewModel.fileRenamed.observe(this) { renamedFile ->
            refreshData()
        }
        mViewModel.refreshData.observe(this) {
            refreshData()
        }
        mViewModel.fileDuplicated.observe(this) { file ->
            refreshData()
        }

        // An empty page appends nothing, but it still ends loading and refreshing and shows the
        // empty text when the adapter holds no items.
        lifecycleScope.launch {
            mViewModel.videoFileList.collect { listVideoFile ->
                if (listVideoFile.isNotEmpty()) {
                    homeAdapter.addAllData(homeAdapter.convertFileModelToFolder(listVideoFile))
                }
                mScrollListener.setLoading(false)
                binding.swipeRefreshLayout.isRefreshing = false
                binding.textViewNoPdf.visibility =
                    if (homeAdapter.itemCount > 0) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * The menu is rebuilt only when this fragment is visible and the shared currentIndex is 1; in
     * any other state the menu is left as it is.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (isVisible) {
            val currentIndex = mViewModel.currentIndex.value
            if (currentIndex == 1) {
                // Clearing first makes the folder menu replace entries already in the menu instead
                // of adding to them.
                menu.clear()
                inflater.inflate(R.menu.folder_nav_menu, menu)
                //search
                menu.findItem(R.id.action_search_folder).setOnActionExpandListener(this)
                searchView = menu.findItem(R.id.action_search_folder).actionView as SearchView
                searchView.queryHint = this.getString(R.string.text_search_hint)
                searchView.setOnQueryTextListener(this)

            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search_folder ->{

            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returning true lets the search item collapse.
     */
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {

        return true
    }

    /**
     * Returning true lets the search item expand.
     */
    override fun onMenuItemActionExpand(item: MenuItem): Boolean {

        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Text changes are ignored while the search view is iconified, so only typing in the open
        // field reloads the list.
        if(!searchView.isIconified) {
            searchKeyword = newText?:""
            refreshData()
        }
        return true
    }

    /**
     * Clearing focus hides the keyboard after submit; the list reloads with the submitted keyword,
     * and an empty keyword is used when query is null.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        searchKeyword  = query?:""
        searchView.clearFocus()
        refreshData()
        return true
    }

    /**
     * The adapter must be cleared before reloading from offset 0; otherwise the new first page is
     * appended after the old data.
     */
    fun refreshData() {
        homeAdapter.clearData()
        getAllVideoFiles(0)
    }

    fun showSortDialog() {
    }

    /**
     * Builds the new FileModel from the chosen name and id and hands both models to the view
     * model; the fileRenamed observer reloads the list when that event arrives.
     */
    fun renameDialog(fileModel: FileModel) {
        RenameDialog.newInstance(fileModel).also { dialog ->
            dialog.show(childFragmentManager, "RenameDialog")
            dialog.setOnRenameListener { newName, newId ->
                val file = FileModel(newName, newId)
                mViewModel.renameFile(fileModel, file)
                Toast.makeText(requireContext(), getString(R.string.text_renamed), Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Menu choices are matched by their label text, so each when branch must use the same string
     * resource as its entry in the list.
     */
    fun showBottomSheetDialog(fileModel : FileModel) {
        context?.let { context ->
            val list = arrayListOf(
                BottomDialogModel(getString(R.string.text_share),R.drawable.ic_baseline_share_24),
                BottomDialogModel(getString(R.string.rename),R.drawable.ic_baseline_drive_file_rename_outline_24),
                BottomDialogModel(getString(R.string.text_property),R.drawable.ic_baseline_info_24),
                BottomDialogModel(getString(R.string.text_delete),R.drawable.ic_baseline_delete_forever_24))

            val bottomSheetDialog = FileSettingDialogFragment.newInstance(fileModel, list)

            bottomSheetDialog.setOnItemClick {

                when(it) {

                    getString(R.string.text_share) -> {
                        FileManager.shareMultipleFiles(requireContext(),listOf(fileModel))
                    }

                    getString(R.string.rename) -> {
                        // On R and newer, write consent for the file's media URI is requested
                        // first, and renameResult opens the rename dialog only if the user grants
                        // it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            currentFile = fileModel
                            val pendingIntent: PendingIntent =
                                MediaStore.createWriteRequest(requireContext().contentResolver, listOf(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileModel._id)))
                            val builder= IntentSenderRequest.Builder(pendingIntent.intentSender)
                            val intentSenderRequest: IntentSenderRequest = builder.build()
                            renameResult.launch(intentSenderRequest)
                        }else{
                            renameDialog(fileModel)
                        }

                    }

                    getString(R.string.text_property) -> {
                        PropertyDialog.newInstance(getString(R.string.text_property),fileModel).also { dialog ->
                            dialog.show(childFragmentManager, "PropertyDialog")
                        }
                    }

                    getString(R.string.text_delete) -> {
                        deleteFile(getString(R.string.confirm_delete)+" "+ fileModel.name,fileModel)
                    }

                }

                // The sheet closes after any choice, including one that matches no branch.
                bottomSheetDialog.dismiss()

            }
            // Shown with the child fragment manager, so the sheet belongs to this fragment.
            bottomSheetDialog.show(childFragmentManager, FileSettingDialogFragment.javaClass.canonicalName)
        }
    }
}
