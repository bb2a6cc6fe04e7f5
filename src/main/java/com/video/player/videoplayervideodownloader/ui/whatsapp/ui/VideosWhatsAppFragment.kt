/*
 * Shows WhatsApp status videos in a two-column grid, where a tap plays a video and a download
 * action saves it. setUpViews gets the activity-scoped view models, builds the list in
 * initListFile, registers both result launchers and then runs checkPermissionForWhatsApp, which
 * either asks for access or calls mViewModel.searchForStatus. Results come back through videoData
 * in observeData, which appends them to the adapter, resets the loading and refresh states and
 * reloads saved files so checkDownloaded can mark items. Pull-to-refresh, endless scrolling and a
 * granted permission all lead back to the same search.
 */
package com.video.player.videoplayervideodownloader.ui.whatsapp.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.repository.whatsapp.WhatsAppReposistory
import com.video.player.videoplayervideodownloader.databinding.FragmentDownloadVideoBinding
import com.video.player.videoplayervideodownloader.framework.extensions.isAppInstalled
import com.video.player.videoplayervideodownloader.framework.extensions.startAnotherApp
import com.video.player.videoplayervideodownloader.framework.utils.Preferences
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.instagram.how_to_use.HowToUseActivity
import com.video.player.videoplayervideodownloader.ui.whatsapp.ui.video_player.PublicPlayerActivity
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.view.base.BaseFragment
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.EndlessRecyclerOnScrollListener
import com.video.player.videoplayervideodownloader.view_model.GalleryViewModel
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel
import com.video.player.videoplayervideodownloader.view_model.WhatsAppViewModel
import kotlinx.coroutines.launch

class VideosWhatsAppFragment() :
    BaseFragment<FragmentDownloadVideoBinding, WhatsAppViewModel>(),
    BaseRecyclerViewAdapter.OnItemClickListener {
    private lateinit var homeAdapter: VideoWhatsAppAdapter
    private lateinit var mScrollListener: EndlessRecyclerOnScrollListener
    lateinit var mGalleryViewModel: GalleryViewModel
    lateinit var mCacheModel: VideoCacheViewModel

    /**
     * Opens the document-tree picker and is registered only on Android R and above, so it stays
     * null on older versions.
     */
    var permissionLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Requests READ_EXTERNAL_STORAGE; its result callback starts the search when the permission is
     * granted.
     */
    var permissionResult: ActivityResultLauncher<String>? = null

    override fun getViewBinding(): FragmentDownloadVideoBinding {
        return FragmentDownloadVideoBinding.inflate(layoutInflater)
    }

    fun gotoDetail(position: Int) {
        // The position must be valid in mDatas.
        val item = homeAdapter.mDatas[position]
        // Passes the item's uri and fileName to the player activity.
        startActivity(
            PublicPlayerActivity.newInstance(
                requireContext(),
                item.uri,
                item.fileName
            )
        )
    }

    fun initListFile() {
        val gridLayoutManager = GridLayoutManager(context, 2)
        binding.homeRecyclerView.layoutManager = gridLayoutManager
        binding.homeRecyclerView.setHasFixedSize(true)
        // onLoadMore ignores current_page and reruns the full permission check and search, whose
        // results observeData appends to the adapter.
        mScrollListener = object : EndlessRecyclerOnScrollListener(gridLayoutManager) {
            override fun onLoadMore(current_page: Int) {
                getAllVideoFiles()
            }
        }
        binding.homeRecyclerView.addOnScrollListener(mScrollListener)

        homeAdapter = VideoWhatsAppAdapter(requireContext())
        binding.homeRecyclerView.adapter = homeAdapter
        // Saves a one-element list holding the tapped item; the callback posts its work through
        // runOnUiThread so the toast and the LiveData value change happen on the main thread, and
        // it skips them if the activity is gone.
        homeAdapter.onDownload = {pos->
            mViewModel.saveFiles(requireContext(), arrayListOf(homeAdapter.mDatas[pos])){
                activity?.runOnUiThread {
                    showToast(getString(R.string.text_downloaded))
                    mGalleryViewModel.getSavedFiles(requireContext(), type = SocialType.WHATSAPP)
                    // Sets refreshData on the shared VideoCacheViewModel so its other observers
                    // learn that a file was saved.
                    mCacheModel.refreshData.value = true
                }
            }
        }

        binding.swipeRefreshLayout.setOnRefreshListener { refreshData() }

        homeAdapter.setMItemClickListener(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeData() {
        super.observeData()
        // An empty result adds nothing but still clears the loading flag and spinner; for example,
        // a first search returning zero items leaves itemCount at 0, so textViewNoPdf becomes
        // visible.
        mViewModel.videoData.observe(this) {
            if (it.isNotEmpty()) {
                homeAdapter.addAllData(it)
            }
            mScrollListener.setLoading(false)
            binding.swipeRefreshLayout.isRefreshing = false
            binding.textViewNoPdf.visibility =
                if (homeAdapter.itemCount > 0) View.GONE else View.VISIBLE

            // Reloads saved files so the collector below rechecks the download state of the newly
            // added items.
            mGalleryViewModel.getSavedFiles(requireContext(), type = SocialType.WHATSAPP)
        }
        // After a deletion the saved list is reloaded so checkDownloaded runs against the current
        // files.
        mCacheModel.fileDeleted.observe(this){
            mGalleryViewModel.getSavedFiles(requireContext(), type = SocialType.WHATSAPP)
        }
        // Collects for as long as lifecycleScope lives and passes each emitted saved-file list to
        // the adapter.
        lifecycleScope.launch {
            mGalleryViewModel.videoFileList.collect {
                homeAdapter.checkDownloaded(it)
            }
        }
    }

    //check permission and load WhatsApp statuses
    fun getAllVideoFiles() {
        checkPermissionForWhatsApp()
    }

    fun checkPermissionForWhatsApp() {
        if (activity?.isAppInstalled("com.whatsapp") == true) {
            // On R and above access depends on a tree URI stored in Preferences, not on a runtime
            // permission; below R the result is true unless READ_EXTERNAL_STORAGE is denied.
            val isPermissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val uri = Preferences(requireContext()).whatsAppUri
                if (uri == null) {
                    // No search runs, so a pull-to-refresh spinner is stopped here.
                    binding.swipeRefreshLayout.isRefreshing = false
                    getPermissionRandAbove()
                    return
                }
                true
            } else {
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_DENIED
            }
            if (isPermissionGranted) {
                mViewModel.searchForStatus(requireContext())
            } else {
                // Does nothing if permissionResult has not been registered yet.
                permissionResult?.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        } else {
            // When WhatsApp is not installed, no search runs and AppUtils.downloadApp is called
            // instead.
            AppUtils.downloadApp(requireContext(), "com.whatsapp")
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun getPermissionRandAbove() {
        val manager =
            requireContext().getSystemService(Context.STORAGE_SERVICE) as StorageManager
        // Builds an open-document-tree intent for the primary volume whose initial URI points at
        // the WhatsApp media folder plus SUFFIX_PATH, so the picker starts there.
        val dir =
            manager.primaryStorageVolume.createOpenDocumentTreeIntent().putExtra(
                "android.provider.extra.INITIAL_URI",
                DocumentsContract.buildDocumentUri(
                    "com.android.externalstorage.documents",
                    "primary:Android/media/com.whatsapp/WhatsApp" + WhatsAppReposistory.SUFFIX_PATH
                )
            )
        val dialog =
            ConfirmDialogDialog.newInstance(
                getString(R.string.text_permission_required),
                getString(R.string.text_permission_whatsapp_desc),
                null,
                getString(R.string.text_open)
            )
        dialog.setOnConfirmOKListener {
            // The non-null assertion relies on setUpViews having registered permissionLauncher,
            // which it does on R and above, matching this method's API level.
            permissionLauncher!!.launch(dir)
        }
        // Cancel only shows a toast; nothing is retried until the next refresh or scroll.
        dialog.setOnConfirmCancelListener {
            Toast.makeText(
                context,
                getString(R.string.text_permission_denied),
                Toast.LENGTH_SHORT
            ).show()
        }
        dialog.show(childFragmentManager, "ConfirmDialogDialog")

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears and inflates whatsapp_nav_menu only while the fragment is visible; otherwise the
        // menu is left as it was.
        if (isVisible) {
            menu.clear()
            inflater.inflate(R.menu.whatsapp_nav_menu, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onItemClick(view: View, position: Int) {
        //item click
        gotoDetail(position)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This item id launches the WhatsApp app through startAnotherApp.
            R.id.action_instagram -> {
                activity?.apply {
                    startAnotherApp("com.whatsapp")
                }
            }

            R.id.action_help -> {
                startActivity(
                    HowToUseActivity.newInstance(
                        requireContext(),
                        AppUtils.howToUseWhatsApp(requireContext()), SocialType.WHATSAPP
                    )
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun refreshData() {
        // The context check skips the reload when the fragment is not attached; clearing first
        // keeps new results from being appended to the old list.
        if (context != null) {
            //clear list data
            homeAdapter.clearData()
            //reload statuses to display
            getAllVideoFiles()
        }
    }

    override fun setUpViews() {
        super.setUpViews()
        // Scoping to the activity shares these view-model instances with other fragments of the
        // same activity.
        mViewModel = ViewModelProvider(requireActivity())[WhatsAppViewModel::class.java]
        mCacheModel = ViewModelProvider(requireActivity())[VideoCacheViewModel::class.java]
        mGalleryViewModel = ViewModelProvider(requireActivity())[GalleryViewModel::class.java]
        setHasOptionsMenu(true)
        initListFile()
        // registerForActivityResult must be called before the fragment reaches STARTED, so this
        // setup has to run early in the lifecycle.
        permissionResult = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                mViewModel.searchForStatus(requireContext())
            } else {
                Toast.makeText(
                    context,
                    getString(R.string.text_permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionLauncher =
                registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    val data = result.data
                    // Storing the returned URI lets later calls of checkPermissionForWhatsApp find
                    // it and skip the picker; a cancel or missing data changes nothing.
                    if ((result.resultCode == Activity.RESULT_OK) && data != null) {
                        Preferences(requireContext())
                            .setWhatsAppUri(data)

                        mViewModel.searchForStatus(requireContext())
                    }
                }
        }
        // Saved files load first so download marks are ready, and then the permission check starts
        // the first search.
        mGalleryViewModel.getSavedFiles(requireContext(), type = SocialType.WHATSAPP)
        checkPermissionForWhatsApp()
    }

    companion object {
        @JvmStatic
        fun newInstance(socialType: SocialType): VideosWhatsAppFragment {
            // Stores socialType under "ARG_SOCIAL_TYPE"; no code in this class reads it back.
            return VideosWhatsAppFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("ARG_SOCIAL_TYPE", socialType)
                }
            }
        }
    }
}
