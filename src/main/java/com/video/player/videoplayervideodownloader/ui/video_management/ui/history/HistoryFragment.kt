/*
 * Shows the user's recent videos as a searchable list and offers share, remove-from-recents,
 * rename, properties and delete for each entry. setUpViews takes the activity-scoped view model,
 * enables the options menu and builds the adapter. refreshData then streams
 * mViewModel.recents(searchKeyword) into the adapter. It runs on start, resume, swipe refresh,
 * search input, duplication events and a successful return from the player. The per-item menu maps
 * the tapped label to an action. On Android 11 and later, rename and delete can pass through
 * system consent launchers, and currentFile carries the item across that round trip. The view
 * model's delete and rename events update single adapter rows instead of reloading the list.
 */
package com.video.player.videoplayervideodownloader.ui.video_management.ui.history

import android.app.Activity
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
import androidx.activity.result.ActivityResult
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
import com.video.player.videoplayervideodownloader.databinding.FragmentHistoryBinding
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.dialog.PropertyDialog
import com.video.player.videoplayervideodownloader.ui.file_setting.FileSettingDialogFragment
import com.video.player.videoplayervideodownloader.ui.rename.RenameDialog
import com.video.player.videoplayervideodownloader.ui.video_management.VideoManagementActivity
import com.video.player.videoplayervideodownloader.ui.video_management.ui.video.VideoAdapter
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity
import com.video.player.videoplayervideodownloader.utils.view.base.BaseFragment
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Acts as the adapter's item click listener and as the query and expand listener of the search
 * view in the options menu.
 */
class HistoryFragment : BaseFragment<FragmentHistoryBinding, VideoCacheViewModel>(), SearchView.OnQueryTextListener,
    MenuItem.OnActionExpandListener, BaseRecyclerViewAdapter.OnItemClickListener {
    lateinit var searchView: SearchView
    lateinit var homeAdapter: VideoAdapter
    /**
     * Item waiting on a consent result. It is set before a write request or
     * FileManager.deleteFiles call, and the result callbacks read it. If it is null, those
     * callbacks do nothing.
     */
    var currentFile: FileModel? = null
    /**
     * Filter passed to mViewModel.recents; a null query is stored as the empty string.
     */
    var searchKeyword = ""

    override fun getViewBinding(): FragmentHistoryBinding {
        return FragmentHistoryBinding.inflate(layoutInflater)
    }

    /**
     * Returning true lets the search action view expand; the collapse handler below does the same
     * for collapsing.
     */
    override fun onMenuItemActionExpand(item: MenuItem): Boolean {

        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {

        return true
    }

    /**
     * Receives the result of the Android 11+ write request started from the rename action. Only
     * RESULT_OK opens the rename dialog for currentFile; a denied request leaves everything
     * unchanged.
     */
    val renameResult =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val item = currentFile ?: return@registerForActivityResult
                currentFile?.let {
                    renameDialog(item)
                }
            }
        }
    /**
     * Given to FileManager.deleteFiles as its consent launcher. On RESULT_OK it rescans the item's
     * path with the MIME type from its extension (for example "mp4" gives "video/mp4"), then
     * removes the item and shows a toast.
     */
    val deleteResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val item = currentFile ?: return@registerForActivityResult
                val mime =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(item.file().extension)
                MediaScannerConnection.scanFile(
                    context, arrayOf(item.path), arrayOf(mime)
                ) { _, _ ->
                    Handler(Looper.getMainLooper()).post {
                        mViewModel.deleteFiles(arrayListOf(item))
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.toast_deleted),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }


            }
        }
    /**
     * The player is launched through this launcher, so returning with RESULT_OK reloads the list;
     * a null result is ignored.
     */
    val resultVideoDetail =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it?.resultCode ?: return@registerForActivityResult == Activity.RESULT_OK) {
                refreshData()
            }
        }

    override fun onItemClick(view: View, position: Int) {
        // The flag is cleared before the ad is shown, so only the first play after the flag is set
        // goes through an interstitial. The player then opens only from onAdClose, and mDatas is
        // indexed at that moment, not at click time.
        if (AppPreferences.showIntersWhenClickPlayVideo) {
            AppPreferences.showIntersWhenClickPlayVideo = false
            InterstitialVideoPlayManager.showAds(
                "HistoryFragment", requireActivity(),
                object : InterstitialVideoPlayManager.AdListener() {
                    override fun onAdClose() {
                        resultVideoDetail.launch(
                            PlayerActivity.newInstance(
                                requireContext(),
                                homeAdapter.mDatas[position]
                            )
                        )
                    }
                }
            )
        } else {
            resultVideoDetail.launch(
                PlayerActivity.newInstance(
                    requireContext(),
                    homeAdapter.mDatas[position]
                )
            )
        }
    }

    fun initListFile() {
        // Builds the list, makes this fragment the click listener and schedules the first load.
        binding.homeRecyclerView.layoutManager = LinearLayoutManager(context)
        homeAdapter = VideoAdapter(requireContext())
        binding.homeRecyclerView.setHasFixedSize(true)
        binding.homeRecyclerView.adapter = homeAdapter

        // Fetches a current FileModel for the row from the view model and falls back to the
        // adapter's copy if the flow emits null. Cancelling after the first value stops the
        // collector, so the sheet opens only once per tap.
        homeAdapter.setShowFileSetting {
            viewLifecycleOwner.lifecycleScope.launch {
                mViewModel.getFileModel(homeAdapter.mDatas[it])
                    .collect { model: FileModel? ->
                        showBottomSheetDialog((model ?: homeAdapter.mDatas[it]))
                        // Only the first emitted value is needed
                        cancel()
                    }
            }

            binding.swipeRefreshLayout.setOnRefreshListener {
                refreshData()
            }
        }
        homeAdapter.mItemClickListener = this

        // The first load waits until the view lifecycle reaches STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            refreshData()
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
    }

    override fun observeData() {
        super.observeData()
        // Deletions and renames change single adapter entries in place. A duplicate adds a new
        // entry, so it triggers a full reload instead.
        mViewModel.fileDeleted.observe(this) {
            homeAdapter.deletes(it)
        }

        mViewModel.fileRenamed.observe(this) {
            homeAdapter.update(it.first, it.second)
        }

        mViewModel.fileDuplicated.observe(this) {
            refreshData()
        }
    }

    private var recentsJob: Job? = null

    /**
     * Each call replaces the collector of the previous keyword with one for the current keyword.
     */
    fun refreshData() {
        // Only one collector may run: cancelling the old job stops results for a previous keyword
        // from overwriting the current ones.
        recentsJob?.cancel()
        recentsJob = viewLifecycleOwner.lifecycleScope.launch {
            mViewModel.recents(searchKeyword).collectLatest {
                // A null emission keeps the list as it is.
                if (it == null) return@collectLatest
                // Each emission replaces the whole list. An empty result shows the empty-state
                // text, hides the list and asks the activity to hide its ads.
                homeAdapter.clearData()
                homeAdapter.addAllData(it)
                binding.textViewNoBookmarks.visibility =
                    if (it.isEmpty()) View.VISIBLE else View.GONE
                binding.homeRecyclerView.visibility =
                    if (it.isEmpty()) View.GONE else View.VISIBLE
                binding.swipeRefreshLayout.isRefreshing = false
                (requireActivity() as VideoManagementActivity).hiddenAdsWhenADataEmpty(
                    it.isEmpty()
                )
            }
        }
    }

    override fun setUpViews() {
        super.setUpViews()
        // Scoped to the activity, so this fragment shares state, including currentIndex, with the
        // activity's other fragments. It is assigned before initListFile, which uses it.
        mViewModel =
            ViewModelProvider(requireActivity()).get(VideoCacheViewModel::class.java)
        setHasOptionsMenu(true)
        initListFile()
    }

    fun showBottomSheetDialog(item: FileModel) {

        // Returns early when the fragment is not attached, because getString below needs a
        // context.
        if (context == null) return

        val list: ArrayList<BottomDialogModel> = arrayListOf(
            BottomDialogModel(
                getString(R.string.text_share),
                R.drawable.ic_baseline_share_24
            ),
            BottomDialogModel(
                getString(R.string.text_remove_recent),
                R.drawable.ic_baseline_history_24
            ),
            BottomDialogModel(
                getString(R.string.rename), R.drawable.ic_baseline_drive_file_rename_outline_24
            ),

            BottomDialogModel(
                getString(R.string.text_property),
                R.drawable.ic_baseline_info_24
            ),
            BottomDialogModel(
                getString(R.string.text_delete),
                R.drawable.ic_baseline_delete_forever_24
            )
        )

        val fileSettingDialogFragment = FileSettingDialogFragment.newInstance(item, list)
        // Actions are matched by the tapped label's text, so each branch must use the same string
        // resource as its list entry. The sheet is dismissed after any choice.
        fileSettingDialogFragment.setOnItemClick {
            when (it) {
                getString(R.string.text_share) -> FileManager.shareMultipleFiles(
                    requireContext(),
                    listOf(item)
                )

                getString(R.string.rename) -> {
                    // On Android 11 and later, write consent is requested for the item's media
                    // URI, built from _id; for example, _id 42 gives the external video content
                    // URI followed by "/42". Earlier versions open the rename dialog directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        var uris = listOf(
                            Uri.withAppendedPath(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                item._id.toString()
                            )
                        )
                        currentFile = item
                        val intentSender = MediaStore.createWriteRequest(
                            requireContext().contentResolver, uris
                        ).intentSender
                        val senderRequest = IntentSenderRequest.Builder(intentSender).build()
                        renameResult.launch(senderRequest)
                    } else {
                        renameDialog(item)
                    }
                }

                getString(R.string.text_property) -> {
                    PropertyDialog.newInstance(
                        getString(R.string.text_property), item
                    ).show(childFragmentManager, "PropertyDialog")
                }

                getString(R.string.text_delete) -> {
                    deleteFile(
                        getString(R.string.confirm_delete) + " " + item.name,
                        item
                    )
                }

                getString(R.string.text_remove_recent) -> {
                    mViewModel.onRemoveRecent(item)
                }
            }
            fileSettingDialogFragment.dismiss()
        }

        fileSettingDialogFragment.show(
            childFragmentManager, FileSettingDialogFragment.javaClass.canonicalName
        )
    }

    fun deleteFile(desc: String, item: FileModel) {
        // On Android 11 and later, deletion starts without the in-app confirmation. On earlier
        // versions it runs only after the user confirms the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lifecycleScope.launch {
                deleteFile(item)
            }
        } else {
            val dialog = ConfirmDialogDialog.newInstance(
                getString(R.string.text_delete), desc
            )
            dialog.show(childFragmentManager, "ConfirmDialogDialog")
            dialog.setOnConfirmOKListener {
                lifecycleScope.launch {
                    deleteFile(item)
                }
            }
        }
    }

    /**
     * callbackFlow turns the FileManager callback into emissions. Each true sent removes the item
     * from the view model and shows a Toast. awaitClose keeps the producer suspended until the
     * callback closes the flow or the collecting coroutine is cancelled, so this call does not
     * return before then. If activity is null, nothing is sent.
     */
    suspend fun deleteFile(item: FileModel) {
        callbackFlow {
            activity?.let {
                // Stored so that deleteResult, which is passed along to FileManager, can find the
                // item when the consent result arrives.
                currentFile = item
                FileManager.deleteFiles(it, item, deleteResult) {
                    trySend(true)
                    close()
                }
            }
            try {
                awaitClose { channel.close() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO).collectLatest {
            mViewModel.deleteFiles(arrayListOf(item))
            Toast.makeText(requireContext(), getString(R.string.toast_deleted), Toast.LENGTH_LONG)
                .show()
        }
    }


    fun renameDialog(item: FileModel) {
        val renameDialog = RenameDialog.newInstance(item)
        renameDialog.show(childFragmentManager, "RenameDialog")
        // The listener builds a new FileModel from the returned name and id and hands it to the
        // view model; the fileRenamed observer then updates the adapter row.
        renameDialog.setOnRenameListener { newName, newId ->
            mViewModel.renameFile(item, FileModel(newName, newId))
            Toast.makeText(requireContext(), getString(R.string.text_renamed), Toast.LENGTH_LONG)
                .show()
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        searchKeyword = query ?: ""
        // Clearing focus closes the keyboard after a submit.
        searchView.clearFocus()
        refreshData()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Text changes reload the list only while the search view is expanded.
        if (!searchView.isIconified) {
            searchKeyword = newText ?: ""
            refreshData()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search_recent -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is built only while this fragment is visible and the activity's current index
        // is 2. menu.clear removes items added by others first. searchView is assigned only here,
        // so the query callbacks depend on this branch having run.
        if (isVisible) {
            when (mViewModel.currentIndex.value) {
                2 -> {
                    menu.clear()
                    inflater.inflate(R.menu.recent_nav_menu, menu)
                    menu.findItem(R.id.action_search_recent).setOnActionExpandListener(this)
                    searchView = menu.findItem(R.id.action_search_recent).actionView as SearchView
                    searchView.queryHint = getString(R.string.text_search_hint)
                    searchView.setOnQueryTextListener(this)
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so plays recorded elsewhere appear in the list.
        refreshData()
    }
}
