/*
 * Shows the user's saved Facebook videos in a two-column grid that loads more items as the user
 * scrolls, and lets them play, share, rename, inspect or delete each one. setUpViews gets the view
 * models, builds the list and calls refreshData, which clears the adapter and asks
 * GalleryViewModel for the first page. observeData collects videoFileList, appends each page and
 * turns off the loading and refresh indicators. On Android 11 and later, rename and delete go
 * through MediaStore requests, and currentFile carries the target file from the request to its
 * result callback. VideoCacheViewModel is scoped to the activity, so its delete, rename, duplicate
 * and refresh events are shared with other fragments of that activity.
 */
package com.video.player.videoplayervideodownloader.ui.facebook.ui

import android.app.Activity.RESULT_OK
import android.app.PendingIntent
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
import com.video.player.videoplayervideodownloader.ui.instagram.ui.VideoDownloadedAdapter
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
import com.video.player.videoplayervideodownloader.view_model.SocialVideoViewModel
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

class DownloadVideoFacebookFragment : BaseFragment<FragmentDownloadVideoBinding, VideoCacheViewModel>(), BaseRecyclerViewAdapter.OnItemClickListener {

    lateinit var homeAdapter: VideoDownloadedAdapter
    lateinit var galleryViewModel: GalleryViewModel
    lateinit var socialViewModel: SocialVideoViewModel
    private lateinit var mScrollListener: EndlessRecyclerOnScrollListener
    /**
     * These sort settings go with every page request and default to descending by date; nothing in
     * this fragment changes them.
     */
    private var selectedSortOrder: SortOrder = SortOrder.DESC
    private var selectedSortBy: SortBy = SortBy.DATE

    companion object {
        @JvmStatic
        fun newInstance(): DownloadVideoFacebookFragment {
            return DownloadVideoFacebookFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun getViewBinding(): FragmentDownloadVideoBinding {
        return FragmentDownloadVideoBinding.inflate(layoutInflater)
    }

    override fun setUpViews() {
        super.setUpViews()

        // Activity scope shares this model and its events with the host; the two models below are
        // scoped to this fragment only.
        mViewModel = ViewModelProvider(requireActivity())[VideoCacheViewModel::class.java]
        galleryViewModel = ViewModelProvider(this@DownloadVideoFacebookFragment)[GalleryViewModel::class.java]
        socialViewModel = ViewModelProvider(this@DownloadVideoFacebookFragment)[SocialVideoViewModel::class.java]
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true)

        // initListFile must run first, because refreshData uses homeAdapter and the scroll
        // listener that it creates.
        initListFile()
        refreshData()
    }

    /**
     * Offset counts items already shown, so the second page after 30 items asks for limit 30 at
     * offset 30.
     */
    fun getAllVideoFiles(offSet: Int, limit: Int = 30) {
        galleryViewModel.getSavedFiles(requireContext(), selectedSortBy, selectedSortOrder, SocialType.FACEBOOK, limit, offSet)
    }

    fun showBottomSheetDialog(fileModel: FileModel) {
        // The sheet can be requested from a coroutine that resumes after the fragment has
        // detached, and getString would fail with no context.
        if (context != null) {
            val data = arrayListOf(
                BottomDialogModel(getString(R.string.text_share), R.drawable.ic_baseline_share_24),
                BottomDialogModel(getString(R.string.rename), R.drawable.ic_baseline_drive_file_rename_outline_24),
                BottomDialogModel(getString(R.string.text_property), R.drawable.ic_baseline_info_24),
                BottomDialogModel(getString(R.string.text_delete), R.drawable.ic_baseline_delete_forever_24)
            )

            FileSettingDialogFragment.newInstance(fileModel, data).apply {
                // The callback receives the tapped label's text, so each branch matches against
                // the same string resources used to build data.
                setOnItemClick {
                    when (it) {
                        getString(R.string.text_share) -> FileManager.shareMultipleFiles(this@DownloadVideoFacebookFragment.requireContext(), listOf(fileModel))
                        getString(R.string.rename) -> {
                            // On Android 11 and later the app must get write access through
                            // MediaStore before renaming. The file is kept in currentFile so
                            // renameResult knows which file to open in RenameDialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                currentFile = fileModel
                                val uris: MutableList<Uri> = ArrayList()
                                // The content URI is built from the file's MediaStore id, not from
                                // its path.
                                uris.add(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileModel._id))
                                val writeRequest: PendingIntent = MediaStore.createWriteRequest(this@DownloadVideoFacebookFragment.context!!.contentResolver, uris)
                                val senderRequest = IntentSenderRequest.Builder(writeRequest.intentSender).build()
                                renameResult.launch(senderRequest)
                            } else {
                                renameDialog(fileModel)
                            }
                        }
                        getString(R.string.text_property) -> {
                            PropertyDialog.newInstance(getString(R.string.text_property), fileModel).show(
                                this@DownloadVideoFacebookFragment.childFragmentManager,
                                "PropertyDialog"
                            )
                        }
                        getString(R.string.text_delete) -> {
                            deleteFile(getString(R.string.confirm_delete) + " " + fileModel.name, fileModel)
                        }
                    }

                    // The sheet closes after any option, including ones that open another dialog.
                    dismiss()
                }
            }
                .also {
                    it.show(childFragmentManager, FileSettingDialogFragment.javaClass.canonicalName)
                }
        }
    }

    fun initListFile() {
        binding.homeRecyclerView.layoutManager = GridLayoutManager(context, 2).also { lm ->
            binding.homeRecyclerView.setHasFixedSize(true)

            // The adapter's current size is used as the next offset, so pages follow on from what
            // is already listed whatever page number the listener reports.
            mScrollListener = object : EndlessRecyclerOnScrollListener(lm) {
                override fun onLoadMore(page: Int) {
                    getAllVideoFiles(homeAdapter.itemCount)
                }
            }

            binding.homeRecyclerView.addOnScrollListener(mScrollListener)
        }
        homeAdapter = VideoDownloadedAdapter(requireContext())
        binding.homeRecyclerView.adapter = homeAdapter

        // This loads the latest model for the tapped item from the view model and falls back to
        // the adapter's copy when null. The job cancels itself after the first emission, so one
        // tap opens only one sheet even if the flow keeps emitting.
        homeAdapter.showFileSetting = { position ->

            viewLifecycleOwner.lifecycleScope.launch {
                mViewModel.getFileModel(model = homeAdapter.mDatas[position]).collect {
                    showBottomSheetDialog(it ?: homeAdapter.mDatas[position])
                    coroutineContext.job.cancel()
                }
            }
        }

        // Pulling down reloads from offset 0; the refresh spinner stops when the next page arrives
        // in observeData.
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }

        homeAdapter.setMItemClickListener(this@DownloadVideoFacebookFragment)
    }

    /**
     * Holds the file between launching a MediaStore request and handling its result, for both
     * rename and delete.
     */
    private var currentFile: FileModel? = null
    /**
     * After the user allows the delete, the path is rescanned so MediaStore reflects the removal.
     * The scan callback is not on the main thread, so the view model update and the toast are
     * posted to the main looper.
     */
    private val deleteResult = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            currentFile?.apply {
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file().extension)
                MediaScannerConnection.scanFile(context, arrayOf(path), arrayOf(mimeType)) { _, _ ->
                    Handler(Looper.getMainLooper()).post {
                        mViewModel.deleteFiles(arrayListOf(this))
                        Toast.makeText(requireContext(), getString(R.string.toast_deleted), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * This turns FileManager's completion callback into a flow. Each true sent removes the file
     * through the view model and shows a toast. Nothing closes the channel, so the launching
     * coroutine stays suspended until its scope is cancelled.
     */
    suspend fun deleteFile(fileModel: FileModel) {
        currentFile = fileModel

        callbackFlow {
            // With no activity nothing is sent, and the collector never runs.
            activity?.let {
                FileManager.deleteFiles(it, fileModel, deleteResult) {
                    trySend(true)
                }
            }
            try {
                awaitClose { channel.close() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO).collectLatest {
            mViewModel.deleteFiles(arrayListOf(fileModel))
            Toast.makeText(requireContext(), getString(R.string.toast_deleted), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * On Android 11 and later deletion starts at once, and deleteResult is handed to FileManager
     * for the MediaStore request. Older versions first ask in ConfirmDialogDialog, with desc as
     * the message.
     */
    fun deleteFile(desc: String, fileModel: FileModel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lifecycleScope.launch {
                deleteFile(fileModel)
            }
        } else {
            ConfirmDialogDialog.newInstance(getString(R.string.text_delete), desc).apply {
                show(this@DownloadVideoFacebookFragment.childFragmentManager, "ConfirmDialogDialog")
                setOnConfirmOKListener {
                    this@DownloadVideoFacebookFragment.lifecycleScope.launch {
                        deleteFile(fileModel)
                    }
                }
            }
        }
    }

    private val renameResult = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        // currentFile is checked because the result may arrive with no pending file, for example
        // when the request came from elsewhere.
        if (it.resultCode == RESULT_OK && currentFile != null) {
            renameDialog(currentFile!!)
        }
    }

    /**
     * The dialog supplies the new name and id. The view model renames the file, and its
     * fileRenamed event then reloads the list through observeData.
     */
    fun renameDialog(fileModel: FileModel) {
        RenameDialog.newInstance(fileModel).apply {
            show(this@DownloadVideoFacebookFragment.childFragmentManager, "RenameDialog")
            setOnRenameListener { txt, newId ->
                val file = FileModel(txt, newId)
                mViewModel.renameFile(fileModel, file)
                Toast.makeText(
                    this@DownloadVideoFacebookFragment.requireContext(),
                    this@DownloadVideoFacebookFragment.getString(R.string.text_renamed),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun observeData() {
        super.observeData()

        // Deleted items are removed from the adapter in place instead of reloading the list.
        mViewModel.fileDeleted.observe(this) {
            homeAdapter.deletes(it)
        }

        // Renames, duplicates and refresh requests from the shared model all reload the list from
        // the start.
        mViewModel.fileRenamed.observe(this) {
            refreshData()
        }
        mViewModel.refreshData.observe(this) {
            refreshData()
        }
        mViewModel.fileDuplicated.observe(this) {
            refreshData()
        }

        // An empty page adds nothing but still ends loading and refreshing, and the empty-state
        // text is shown only when the adapter holds no items.
        lifecycleScope.launch {
            galleryViewModel.videoFileList.collect {
                if (it.isNotEmpty()) {
                    homeAdapter.addAllData(it)
                }

                mScrollListener.setLoading(false)
                binding.swipeRefreshLayout.isRefreshing = false

                if (homeAdapter.itemCount > 0) {
                    binding.textViewNoPdf.visibility = View.GONE
                } else {
                    binding.textViewNoPdf.visibility = View.VISIBLE
                }
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only when this fragment is visible and the shared currentIndex is 1 does it replace the
        // menu; otherwise the existing menu is left as it is.
        if (isVisible && mViewModel.currentIndex.value == 1) {
            menu.clear()

            // Login state picks between the two menus, so logging out needs the menu to be
            // rebuilt.
            inflater.inflate(if (socialViewModel.isLoggedIn()) R.menu.facebook_nav_menu else R.menu.not_logged_facebook_nav_menu, menu)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The package name is passed to an extension that opens that app.
            R.id.action_facebook -> activity?.startAnotherApp("com.facebook.katana")
            R.id.action_logout -> {
                ConfirmDialogDialog.newInstance("", getString(R.string.text_confirm_logout)).apply {
                    show(this@DownloadVideoFacebookFragment.childFragmentManager,"ConfirmDialogDialog")
                    setOnConfirmOKListener {
                        socialViewModel.logOut()
                        // Invalidating makes onCreateOptionsMenu run again, so the menu for the
                        // logged-out state is inflated.
                        this@DownloadVideoFacebookFragment.activity?.invalidateOptionsMenu()
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // The list is reloaded from offset 0 on every resume, so changes made while away, such as
        // in the player, are shown.
        refreshData()
    }

    fun refreshData() {
        // The context guard also covers calls that come from observers or listeners after the
        // fragment has detached.
        if (context != null) {
            homeAdapter.clearData()
            getAllVideoFiles(0)
        }
    }

    fun gotoDetail(position: Int) {
        startActivity(PlayerActivity.newInstance(requireContext(), homeAdapter.mDatas[position]))
    }

    override fun onItemClick(view: View, position: Int) {
        // The rating dialog appears before playback until its callback clears the flag; after
        // that, taps open the player directly.
        if (AppPreferences.showRatingMore) {
            RatingUsDialog {
                AppPreferences.showRatingMore = false
                gotoDetail(position)
            }.show(parentFragmentManager, "RatingUsDialog")
        } else {
            gotoDetail(position)
        }
    }
}
