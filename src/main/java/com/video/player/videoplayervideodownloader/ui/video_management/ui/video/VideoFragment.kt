/*
 * Lists the device's video files in a paged, searchable list and offers share, rename, properties
 * and delete for each file. getAllVideoFiles asks the activity-scoped VideoCacheViewModel for one
 * page using the current sort and keyword, and setUpViews collects videoFileList and appends each
 * page to VideoAdapter. Scrolling requests the next page with the adapter's item count as offset,
 * while refreshData clears the adapter and reloads from offset 0. On Android R and above, rename
 * asks the system for write consent through an activity-result launcher, and delete also passes a
 * launcher into FileManager.deleteFiles. currentFile carries the target file from launch to
 * result, because the launcher callbacks receive no file.
 */
package com.video.player.videoplayervideodownloader.ui.video_management.ui.video

import android.app.Activity
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast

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
import com.video.player.videoplayervideodownloader.databinding.FragmentVideoBinding
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.dialog.PropertyDialog
import com.video.player.videoplayervideodownloader.ui.file_setting.FileSettingDialogFragment
import com.video.player.videoplayervideodownloader.ui.rate_us.RatingUsDialog
import com.video.player.videoplayervideodownloader.ui.rename.RenameDialog
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity
import com.video.player.videoplayervideodownloader.utils.enum_.SortBy
import com.video.player.videoplayervideodownloader.utils.enum_.SortOrder
import com.video.player.videoplayervideodownloader.utils.view.base.BaseFragment
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter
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
 * Serves as its own menu-expand, search-query and list-item-click listener.
 */
class VideoFragment : BaseFragment<FragmentVideoBinding, VideoCacheViewModel>(),
    MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener,
    BaseRecyclerViewAdapter.OnItemClickListener {
    /**
     * Assigned only when onCreateOptionsMenu inflates the menu, and read by both query callbacks.
     */
    private lateinit var searchView: SearchView
    /**
     * Set just before a consent request is launched and read back in deleteResult or renameResult.
     */
    private var currentFile: FileModel? = null
    /**
     * Every page request uses date-descending order by default.
     */
    private var selectedSortBy: SortBy =
        SortBy.DATE
    private var selectedSortOrder: SortOrder =
        SortOrder.DESC
    /**
     * Updated by the query callbacks, each of which then calls refreshData so the new keyword
     * takes effect from offset 0.
     */
    private var searchKeyword: String = ""

    /**
     * On RESULT_OK the file path is rescanned so the media store catches up. The scan's completion
     * callback is not on the main thread, so the view-model update and toast are posted to the
     * main looper. On any other result code nothing changes.
     */
    private val deleteResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                currentFile?.let { file ->
                    val mimeType = MimeTypeMap
                        .getSingleton()
                        .getMimeTypeFromExtension(file.file().extension)
                    // Single-element path and MIME arrays; mimeType is null when the extension has
                    // no known type.
                    MediaScannerConnection.scanFile(context, Array(1) { file.path }, Array(1) {
                        mimeType
                    }) { _, _ ->
                        Handler(Looper.getMainLooper()).post {
                            mViewModel.deleteFiles(arrayListOf(file))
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
     * Opens the rename dialog only once the system write request returns RESULT_OK; a cancelled
     * request does nothing.
     */
    private val renameResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                currentFile?.let {
                    renameDialog(it)
                }
            }
        }

    /**
     * Turns FileManager.deleteFiles' completion callback into a flow: each trySend(true) makes the
     * collector remove the file from the view model and show a toast. When activity is null
     * nothing is sent. deleteResult is passed along so any consent request FileManager launches
     * returns to the launcher above. The call stays suspended until its coroutine is cancelled.
     */
    suspend fun deleteFile(fileModel: FileModel) {
        currentFile = fileModel
        callbackFlow {
            activity?.let {
                FileManager.deleteFiles(it, fileModel, deleteResult) {
                    trySend(true)
                }
            }
            try {
                // awaitClose keeps the producer open for the later callback; callbackFlow throws
                // if its block finishes without it.
                awaitClose { channel.close() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO).collectLatest {
            mViewModel.deleteFiles(arrayListOf(fileModel))
            Toast.makeText(requireContext(), getString(R.string.toast_deleted), Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * On Android R and above the delete starts straight away without the in-app dialog. Below R,
     * ConfirmDialogDialog shows desc and deletes only after OK.
     */
    fun deleteFile(desc: String, fileModel: FileModel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lifecycleScope.launch {
                deleteFile(fileModel)
            }
        } else {
            val title = getString(R.string.text_delete)
            val dialog = ConfirmDialogDialog.newInstance(title, desc)
            dialog.show(childFragmentManager, "ConfirmDialogDialog")
            dialog.setOnConfirmOKListener {
                lifecycleScope.launch {
                    deleteFile(fileModel)
                }
            }

        }


    }

    /**
     * offset is the index of the first item wanted. For example, with 60 items loaded and the
     * default limit, this asks for items 60 to 89.
     */
    fun getAllVideoFiles(offset: Int, limit: Int = 30) {
        mViewModel.getAllVideoFiles(
            requireContext(),
            selectedSortBy,
            selectedSortOrder,
            searchKeyword,
            limit,
            offset
        )
    }

    override fun getViewBinding(): FragmentVideoBinding {
        return FragmentVideoBinding.inflate(layoutInflater)
    }

    private lateinit var mScrollListener: EndlessRecyclerOnScrollListener
    private lateinit var homeAdapter: VideoAdapter

    /**
     * Must run before refreshData and before any scroll, because both use homeAdapter and
     * mScrollListener.
     */
    fun initListFile() {
        val layoutManager = LinearLayoutManager(context)
        binding.homeRecyclerView.layoutManager = layoutManager
        binding.homeRecyclerView.setHasFixedSize(true)
        // current_page is ignored; the adapter's item count serves as offset, so pages still line
        // up after deletions shrink the list.
        mScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(current_page: Int) {
                Log.e("@@@PPP", "loadmore  ============>>")
                getAllVideoFiles(homeAdapter.itemCount)
            }
        }
        binding.homeRecyclerView.addOnScrollListener(mScrollListener)

        homeAdapter = VideoAdapter(requireContext())
        binding.homeRecyclerView.adapter = homeAdapter
        // Fetches the current FileModel for the tapped row, falling back to the adapter's copy
        // when the view model returns null. The job cancels itself after the first emission, so
        // one tap opens one bottom sheet.
        homeAdapter.setShowFileSetting {
            viewLifecycleOwner.lifecycleScope.launch {
                mViewModel.getFileModel(homeAdapter.mDatas[it]).collect { fileModel ->
                    showBottomSheetDialog(fileModel ?: homeAdapter.mDatas[it])
                    this.coroutineContext.job.cancel()
                }
            }
        }
        // The spinner is turned off by the videoFileList collector once the first page arrives.
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        homeAdapter.setMItemClickListener(this)
    }


    /**
     * Does nothing when the fragment is detached. The click handler picks the action by comparing
     * the title with the same string resources used to build the entries, so labels and checks
     * must stay paired.
     */
    fun showBottomSheetDialog(fileModel: FileModel) {
        if (context != null) {
            val arr: ArrayList<BottomDialogModel> = arrayListOf()
            arr.add(
                BottomDialogModel(
                    name = getString(R.string.text_share),
                    image = R.drawable.ic_baseline_share_24
                )
            )
            arr.add(
                BottomDialogModel(
                    name = getString(R.string.rename),
                    image = R.drawable.ic_baseline_drive_file_rename_outline_24
                )
            )
            arr.add(
                BottomDialogModel(
                    name = getString(R.string.text_property),
                    image = R.drawable.ic_baseline_info_24
                )
            )
            arr.add(
                BottomDialogModel(
                    name = getString(R.string.text_delete),
                    image = R.drawable.ic_baseline_delete_forever_24
                )
            )
            val bottomSheet = FileSettingDialogFragment.newInstance(fileModel, arr)
            bottomSheet.setOnItemClick { title ->
                if (title == getString(R.string.text_share)) {
                    FileManager.shareMultipleFiles(requireContext(), listOf(fileModel))
                } else if (title == getString(R.string.rename)) {
                    // The content URI is built from the external video collection plus the file's
                    // _id; renameResult handles the answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Write access to the media item has to be granted before renaming
                        currentFile = fileModel
                        val uris =
                            listOf(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,fileModel._id))

                        val intent =
                            MediaStore.createWriteRequest(context!!.contentResolver, uris)
                        val senderRequest =
                            IntentSenderRequest.Builder(intent.intentSender).build()
                        renameResult.launch(senderRequest)
                    } else {
                        renameDialog(fileModel)
                    }
                } else if (title == getString(R.string.text_property)) {
                    val dialog =
                        PropertyDialog.newInstance(getString(R.string.text_property), fileModel)
                    dialog.show(childFragmentManager, "PropertyDialog")

                } else if (title == getString(R.string.text_delete)) {
                    deleteFile(
                        getString(R.string.confirm_delete) + " " + fileModel.name,
                        fileModel
                    )
                }
                // The sheet is dismissed after every click, including titles that match no branch.
                bottomSheet.dismiss()
            }
            bottomSheet.show(childFragmentManager, FileSettingDialogFragment.javaClass.canonicalName)
        }
    }
    /**
     * Deletions are removed from the adapter in place, which keeps the scroll position. Rename,
     * duplicate and generic refresh events reload the whole list from offset 0.
     */
    override fun observeData() {
        super.observeData()
        mViewModel.fileDeleted.observe(this) { deleteItems ->
            homeAdapter.deletes(deleteItems)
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
    }

    override fun setUpViews() {
        super.setUpViews()
        // Scoped to the activity, so other fragments of that activity share this view model and
        // its events.
        mViewModel = ViewModelProvider(requireActivity()).get(VideoCacheViewModel::class.java)
        setHasOptionsMenu(true)
        lifecycleScope.launch {
            // Only non-empty pages are appended, yet every emission clears the loading flag and
            // the spinner. The empty-state text shows whenever the adapter holds no items.
            mViewModel.videoFileList.collect { files ->
                if (files.isNotEmpty()) {
                    homeAdapter.addAllData(files)
                }
                // Without this reset the scroll listener would not request further pages.
                mScrollListener.setLoading(false)
                binding.swipeRefreshLayout.isRefreshing = false
                binding.textViewNoPdf.visibility = if (homeAdapter.itemCount > 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
        initListFile()

        refreshData()
    }


    /**
     * Skipped when detached, because getAllVideoFiles calls requireContext.
     */
    fun refreshData() {
        if (context != null) {
            homeAdapter.clearData()
            getAllVideoFiles(0)
        }
    }

    /**
     * The dialog returns a new name and id, which form the new FileModel passed with the old one;
     * the fileRenamed observer then reloads the list.
     */
    fun renameDialog(fileModel: FileModel) {
        val dialog = RenameDialog.newInstance(fileModel)
        dialog.show(childFragmentManager, "RenameDialog")
        dialog.setOnRenameListener { newName, newId ->
            val model = FileModel(newName, newId)
            mViewModel.renameFile(fileModel, model)
            Toast.makeText(
                requireContext(),
                getString(R.string.text_renamed),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The search item is not consumed here and falls through to super; its SearchView is
        // driven by the action-view listeners.
        when (item.itemId) {
            R.id.action_search_home -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the menu only while visible and while the view model's currentIndex is 0; otherwise
     * the menu is left as is and searchView stays unassigned. clear() drops any items already in
     * the menu before inflating.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (isVisible) {
            if (mViewModel.currentIndex.value != null && mViewModel.currentIndex.value == 0) {
                menu.clear()
                inflater.inflate(R.menu.home_nav_menu, menu)
                val searchViewMenuItem = menu.findItem(R.id.action_search_home)
                searchViewMenuItem.setOnActionExpandListener(this)

                searchView = menu.findItem(R.id.action_search_home).actionView as SearchView
                searchView.queryHint = getString(R.string.text_search_hint)
                searchView.setOnQueryTextListener(this)
            }

        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returning true lets the search item expand and collapse.
     */
    override fun onMenuItemActionExpand(item: MenuItem): Boolean {

        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {

        // A null query is stored as an empty string; clearFocus hides the keyboard.
        searchKeyword = query ?: ""
        searchView.clearFocus()
        refreshData()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Applies only while the SearchView is expanded, and every keystroke reloads from offset
        // 0.
        if (!searchView.isIconified) {
            searchKeyword = newText ?: ""
            refreshData()
        }
        return true
    }

    fun gotoDetail(position: Int) {
        // Reads the adapter's current list, so position must still be valid at the time of the
        // call.
        val item = homeAdapter.mDatas[position]
        startActivity(
            PlayerActivity.newInstance(
                applicationContext = requireContext(),
                file = item
            )
        )
    }

    /**
     * Counts every tap. With showRatingMore off, an interstitial is shown once if its flag is set,
     * and the player opens when it closes. With showRatingMore on, the second tap shows the rating
     * dialog instead. Any path that does not return opens the player directly.
     */
    override fun onItemClick(view: View, position: Int) {
        AppPreferences.countPlayVideo += 1

        if (!AppPreferences.showRatingMore) {
            if (AppPreferences.showIntersWhenClickPlayVideo) {
                // The flag is cleared before showing, so one flag setting yields one ad.
                AppPreferences.showIntersWhenClickPlayVideo = false
                InterstitialVideoPlayManager.showAds(
                    "VideoFragment",
                    requireActivity(),
                    object :
                        InterstitialVideoPlayManager.AdListener() {
                        override fun onAdClose() {
                            gotoDetail(position)
                        }
                    })
                return
            }
        } else {
            // Matches exactly 2. For example, taps 1 and 3 skip the dialog and fall to the
            // ad-or-play branch below.
            if (AppPreferences.countPlayVideo == 2) {
                // The callback turns off further rating prompts, then shows the pending
                // interstitial or opens the player.
                RatingUsDialog {
                    AppPreferences.showRatingMore = false
                    if (AppPreferences.showIntersWhenClickPlayVideo) {
                        AppPreferences.showIntersWhenClickPlayVideo = false

                        InterstitialVideoPlayManager.showAds(
                            "VideoFragment",
                            requireActivity(),
                            object :
                                InterstitialVideoPlayManager.AdListener() {
                                override fun onAdClose() {
                                    gotoDetail(position)
                                }
                            })
                    } else {
                        gotoDetail(position)
                    }

                }.show(parentFragmentManager, "RatingUsDialog")
                return
            }
            else{
                if (AppPreferences.showIntersWhenClickPlayVideo) {
                    AppPreferences.showIntersWhenClickPlayVideo = false
                    InterstitialVideoPlayManager.showAds(
                        "VideoFragment",
                        requireActivity(),
                        object :
                            InterstitialVideoPlayManager.AdListener() {
                            override fun onAdClose() {
                                gotoDetail(position)
                            }
                        })
                    return
                }
            }

        }

        // Reached when no ad or dialog took over the tap.
        gotoDetail(position)


    }
}
