/*
 * Lists saved files for one SocialType (WhatsApp unless the arguments name another) in a
 * two-column grid, loaded newest first in pages of 30 through GalleryViewModel. Each page arrives
 * on videoFileList and is appended to the adapter. refreshData clears the adapter and asks again
 * from offset 0; it runs on every resume, swipe, rename and true refresh signal. Each row's
 * settings sheet offers share, rename, properties and delete. On Android R and later, rename first
 * asks for MediaStore write consent and delete hands FileManager the deleteResult launcher, with
 * currentFile carrying the file until the result comes back.
 */
package com.video.player.videoplayervideodownloader.ui.whatsapp.ui

import android.app.Activity.RESULT_OK
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.local.FileManager
import com.video.player.videoplayervideodownloader.data.model.BottomDialogModel
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.databinding.FragmentDownloadVideoBinding
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.dialog.PropertyDialog
import com.video.player.videoplayervideodownloader.ui.file_setting.FileSettingDialogFragment
import com.video.player.videoplayervideodownloader.ui.instagram.ui.VideoDownloadedAdapter
import com.video.player.videoplayervideodownloader.ui.rename.RenameDialog
import com.video.player.videoplayervideodownloader.ui.video_player.PlayerActivity
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.enum_.SortBy
import com.video.player.videoplayervideodownloader.utils.enum_.SortOrder
import com.video.player.videoplayervideodownloader.utils.view.base.BaseFragment
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.EndlessRecyclerOnScrollListener
import com.video.player.videoplayervideodownloader.view_model.GalleryViewModel
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/** The saved WhatsApp statuses (Download/VideoDownloader/WhatsApp), as the Instagram and Facebook saved tabs list theirs. */
class DownloadVideoWhatsAppFragment : BaseFragment<FragmentDownloadVideoBinding, VideoCacheViewModel>(),
    BaseRecyclerViewAdapter.OnItemClickListener {

    lateinit var homeAdapter: VideoDownloadedAdapter
    lateinit var galleryViewModel: GalleryViewModel
    private lateinit var mScrollListener: EndlessRecyclerOnScrollListener
    /**
     * The file a pending system request is about; the launcher callbacks receive only the result,
     * so they read the file from here.
     */
    private var currentFile: FileModel? = null

    companion object {
        @JvmStatic
        fun newInstance(socialType: SocialType): DownloadVideoWhatsAppFragment =
            DownloadVideoWhatsAppFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(DownloadVideoWhatsAppFragmentKt.ARG_SOCIAL_TYPE, socialType)
                }
            }
    }

    /**
     * Read from the arguments on each access; a missing argument, or one that is not a SocialType,
     * falls back to WHATSAPP.
     */
    private val socialType: SocialType
        get() = arguments?.getSerializable(DownloadVideoWhatsAppFragmentKt.ARG_SOCIAL_TYPE) as? SocialType
            ?: SocialType.WHATSAPP

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires. On
     * RESULT_OK the pending currentFile is finished as deleted; any other result does nothing.
     */
    private val deleteResult = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        if (it.resultCode == RESULT_OK) currentFile?.let { file -> onDeleted(file) }
    }

    /**
     * Once the user allows the write request, the rename dialog opens for currentFile; a refusal
     * ends the rename there.
     */
    private val renameResult = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        if (it.resultCode == RESULT_OK) currentFile?.let { file -> renameDialog(file) }
    }

    override fun getViewBinding(): FragmentDownloadVideoBinding =
        FragmentDownloadVideoBinding.inflate(layoutInflater)

    override fun setUpViews() {
        super.setUpViews()
        // Taken from the activity's store, so this fragment shares one VideoCacheViewModel and its
        // events with everything else in that activity that uses it; GalleryViewModel belongs to
        // this fragment alone.
        mViewModel = ViewModelProvider(requireActivity())[VideoCacheViewModel::class.java]
        galleryViewModel = ViewModelProvider(this)[GalleryViewModel::class.java]
        initListFile()
    }

    fun initListFile() {
        val gridLayoutManager = GridLayoutManager(context, 2)
        binding.homeRecyclerView.layoutManager = gridLayoutManager
        // The next offset is the number of rows already shown, so after a first page of 30 the
        // next request starts at 30; the page number passed in is not used.
        mScrollListener = object : EndlessRecyclerOnScrollListener(gridLayoutManager) {
            override fun onLoadMore(currentPage: Int) {
                getAllVideoFiles(homeAdapter.itemCount)
            }
        }
        binding.homeRecyclerView.addOnScrollListener(mScrollListener)
        homeAdapter = VideoDownloadedAdapter(requireContext())
        binding.homeRecyclerView.adapter = homeAdapter
        // Looks up the stored record for the row and falls back to the row's own model when it
        // finds none. The coroutine cancels itself after the first emission, so one tap opens one
        // sheet.
        homeAdapter.showFileSetting = { position ->
            viewLifecycleOwner.lifecycleScope.launch {
                mViewModel.getFileModel(homeAdapter.mDatas[position]).collect {
                    showBottomSheetDialog(it ?: homeAdapter.mDatas[position])
                    coroutineContext.job.cancel()
                }
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener { refreshData() }
        homeAdapter.mItemClickListener = this
    }

    override fun observeData() {
        super.observeData()
        // A delete removes the rows in place, a rename reloads the whole list, and a refresh
        // signal reloads only when its value is true.
        mViewModel.fileDeleted.observe(this) { homeAdapter.deletes(it) }
        mViewModel.fileRenamed.observe(this) { refreshData() }
        mViewModel.refreshData.observe(this) { if (it) refreshData() }
        // Every emission ends the loading flag and the refresh spinner, even an empty page; only
        // non-empty pages are appended, and the empty text shows while the adapter has no rows.
        lifecycleScope.launch {
            galleryViewModel.videoFileList.collect {
                if (it.isNotEmpty()) homeAdapter.addAllData(it)
                mScrollListener.setLoading(false)
                binding.swipeRefreshLayout.isRefreshing = false
                binding.textViewNoPdf.visibility = if (homeAdapter.itemCount > 0) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Reloading on each resume brings the list up to date with files saved or removed while the
     * fragment was away.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    fun refreshData() {
        // Skipped when detached, because getAllVideoFiles needs requireContext; clearing first
        // makes the reload start at offset 0.
        if (context != null) {
            homeAdapter.clearData()
            getAllVideoFiles(0)
        }
    }

    /**
     * offset counts the rows already in the adapter; the results are sorted by date, newest first.
     */
    fun getAllVideoFiles(offset: Int, limit: Int = 30) {
        galleryViewModel.getSavedFiles(requireContext(), SortBy.DATE, SortOrder.DESC, socialType, limit, offset)
    }

    override fun onItemClick(view: View, position: Int) {
        startActivity(PlayerActivity.newInstance(requireContext(), homeAdapter.mDatas[position]))
    }

    private fun onDeleted(fileModel: FileModel) {
        mViewModel.deleteFiles(arrayListOf(fileModel))
        Toast.makeText(requireContext(), getString(R.string.toast_deleted), Toast.LENGTH_LONG).show()
    }

    fun deleteFile(fileModel: FileModel) {
        currentFile = fileModel
        // currentFile is set before the delete starts so the launcher's result can find the file;
        // the direct callback covers a delete that finishes without the launcher.
        val delete = { FileManager.deleteFiles(requireActivity(), fileModel, deleteResult) { onDeleted(fileModel) } }
        // On R and later no app dialog comes first. Older versions ask through
        // ConfirmDialogDialog, and only OK runs the delete.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            delete()
        } else {
            val dialog = ConfirmDialogDialog.newInstance(
                getString(R.string.text_delete), getString(R.string.confirm_delete) + " " + fileModel.name
            )
            dialog.show(childFragmentManager, "ConfirmDialogDialog")
            dialog.onConfirmOKListener = { delete() }
        }
    }

    fun renameDialog(fileModel: FileModel) {
        val dialog = RenameDialog.newInstance(fileModel)
        dialog.show(childFragmentManager, "RenameDialog")
        // The dialog reports the new name and id, which become a new FileModel passed with the old
        // one to renameFile; the list then reloads through fileRenamed.
        dialog.onRenameListener = { newName, newId ->
            mViewModel.renameFile(fileModel, FileModel(newName, newId))
            Toast.makeText(requireContext(), getString(R.string.text_renamed), Toast.LENGTH_LONG).show()
        }
    }

    fun showBottomSheetDialog(fileModel: FileModel) {
        val data = arrayListOf(
            BottomDialogModel(getString(R.string.text_share), R.drawable.ic_baseline_share_24),
            BottomDialogModel(getString(R.string.rename), R.drawable.ic_baseline_drive_file_rename_outline_24),
            BottomDialogModel(getString(R.string.text_property), R.drawable.ic_baseline_info_24),
            BottomDialogModel(getString(R.string.text_delete), R.drawable.ic_baseline_delete_forever_24)
        )
        val dialog = FileSettingDialogFragment.newInstance(fileModel, data)
        // The sheet reports the tapped label, so matching uses the same strings that built the
        // list; the dialog is dismissed after any choice.
        dialog.onItemClick = {
            when (it) {
                getString(R.string.text_share) -> FileManager.shareMultipleFiles(requireContext(), listOf(fileModel))
                getString(R.string.rename) -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    currentFile = fileModel
                    // The video's MediaStore URI is built from its _id and put in a write request;
                    // the rename continues in renameResult once the user allows it.
                    val uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileModel._id)
                    val request = MediaStore.createWriteRequest(requireContext().contentResolver, listOf(uri))
                    renameResult.launch(IntentSenderRequest.Builder(request.intentSender).build())
                } else {
                    renameDialog(fileModel)
                }
                getString(R.string.text_property) -> PropertyDialog.newInstance(getString(R.string.text_property), fileModel)
                    .show(childFragmentManager, "PropertyDialog")
                getString(R.string.text_delete) -> deleteFile(fileModel)
            }
            dialog.dismiss()
        }
        dialog.show(childFragmentManager, "FileSettingDialogFragment")
    }
}
