/*
 * Shows saved videos grouped into folders in a two-column grid, and lets the user open a folder's
 * detail screen or delete a whole folder. Loading is one-way: getAllVideoFiles asks
 * GalleryViewModel for a page, and results come back through the videoFileList flow collected in
 * setUpViews. That collector appends them to FinishedAdapter and resets the scroll, refresh and
 * empty-state UI. Swipe-to-refresh, permission grant and onResume clear the adapter and reload
 * from offset 0. Endless scrolling loads further pages. setUpViews must create the view model and
 * adapter before the collector or any refresh runs.
 */
package com.video.player.videoplayervideodownloader.ui.finished

import android.app.Activity
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ads.BannerAds
import com.video.player.videoplayervideodownloader.data.local.FileManager
import com.video.player.videoplayervideodownloader.data.model.FolderModel
import com.video.player.videoplayervideodownloader.databinding.ActivityFinishedBinding
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.finished_detail.FinishedDetailActivity
import com.video.player.videoplayervideodownloader.utils.Constants
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.enum_.SortBy
import com.video.player.videoplayervideodownloader.utils.enum_.SortOrder
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.EndlessRecyclerOnScrollListener
import com.video.player.videoplayervideodownloader.view_model.GalleryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class FinishedActivity : BaseActivity<ActivityFinishedBinding>(),
    BaseRecyclerViewAdapter.OnItemClickListener {

    /**
     * Assigned in setUpViews; homeAdapter and mScrollListener are assigned in initListFile, and
     * reading any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: GalleryViewModel
    lateinit var homeAdapter: FinishedAdapter
    lateinit var mScrollListener: EndlessRecyclerOnScrollListener
    /**
     * Passed unchanged to every load request; nothing here changes these two values.
     */
    var selectedSortBy: SortBy = SortBy.DATE
    var selectedSortOrder: SortOrder = SortOrder.DESC
    var bottomBannerAds: BannerAds? = null

    override fun onItemClick(view: View, position: Int) {
        // Adapter items come from convertFileModelToFolder.
        gotoDetail(homeAdapter.mDatas[position])
    }


    /**
     * The banner is created only when the remote config flag is true; otherwise bottomBannerAds
     * stays null.
     */
    override fun setupAds() {
        super.setupAds()
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val bannerVideomanager =
            firebaseRemoteConfig.getBoolean("banner_ads_bottom_in_videomanager")
        if (bannerVideomanager) {
            bottomBannerAds =
                BannerAds("ca-app-pub-0000000000000000/0000000000")
            bottomBannerAds!!.initAds(this, binding.bottomAdsHolder)
        }
    }

    /**
     * Exact, case-sensitive name match, so a folder named "facebook" or any unlisted name opens
     * with SocialType.SEARCH_URL.
     */
    fun gotoDetail(folderModel: FolderModel) {
        val type = when (folderModel.name) {
            "Facebook" -> SocialType.FACEBOOK
            "WhatsApp" -> SocialType.WHATSAPP
            "Instagram" -> SocialType.INSTAGRAM
            else -> SocialType.SEARCH_URL
        }
        startActivity(FinishedDetailActivity.newInstance(this, folderModel.name, type))
    }

    fun initListFile() {
        val layoutManager = GridLayoutManager(this, 2)
        binding.homeRecyclerView.layoutManager = layoutManager
        binding.homeRecyclerView.setHasFixedSize(true)
        // Registered once; setLoading(false) in the collector re-enables it after each page
        // arrives.
        mScrollListener =
            object : EndlessRecyclerOnScrollListener(layoutManager) {
                // current_page is ignored because the offset is counted in files, not pages:
                // folders holding 3 and 5 videos give an offset of 8.
                override fun onLoadMore(current_page: Int) {
                    // next page starts after all videos already loaded into the folders
                    var total = 0
                    for (folder in homeAdapter.mDatas) {
                        total += folder.videos.size
                    }
                    getAllVideoFiles(total)
                }
            }
        binding.homeRecyclerView.addOnScrollListener(mScrollListener)
        homeAdapter = FinishedAdapter(this)
        // Runs only after the user confirms; deletion runs in lifecycleScope, so it is cancelled
        // if the activity is destroyed first.
        homeAdapter.deleteFolder = { folderModel ->
            val msg = String.format(
                this@FinishedActivity.getString(R.string.text_confirm_delete_folder),
                folderModel.name
            )
            val dialog = ConfirmDialogDialog.newInstance(
                "",
                msg, getString(R.string.dialog_cancel_text), getString(R.string.text_ok)
            )
            dialog.show(supportFragmentManager, "ConfirmDialogDialog")
            dialog.setOnConfirmOKListener {
                lifecycleScope.launch {
                    deleteFolder(folderModel)
                }
            }
        }
        binding.homeRecyclerView.adapter = homeAdapter
        homeAdapter.setMItemClickListener(this)
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
    }

    /**
     * Registered as a property initializer so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires; it is handed to FileManager.deleteMoreFiles to
     * launch the system delete request.
     */
    val deleteResult: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                Toast.makeText(
                    this, getString(R.string.toast_deleted), Toast.LENGTH_LONG
                ).show()
            }
        }

    /**
     * Turns the deleteMoreFiles callback into a flow that ends after its first call. A toast is
     * shown for that emission, and that collection runs on the caller's dispatcher, not IO.
     */
    suspend fun deleteFolder(folderModel: FolderModel) {
        callbackFlow {
            FileManager.deleteMoreFiles(this@FinishedActivity, folderModel.videos, deleteResult) {
                trySend(true)
                close()
            }
            try {
                // Keeps the producer open so the callback can still send after deleteMoreFiles
                // returns. The flow ends when the callback closes it, or when the collecting
                // coroutine is cancelled.
                awaitClose { channel.close() }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }.flowOn(Dispatchers.IO).collectLatest {
            Toast.makeText(
                this, getString(R.string.toast_deleted), Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The offset counts files, not folders. Results arrive through mViewModel.videoFileList rather
     * than as a return value.
     */
    fun getAllVideoFiles(offset: Int, pageSize: Int = 1000) {
        // Each call uses the current sort fields, so folders built across pages share one
        // ordering.
        mViewModel.getSavedFiles(this, selectedSortBy, selectedSortOrder, null, pageSize, offset)

    }

    override fun setUpViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.text_finished)


        // Order matters: initListFile must create homeAdapter before the collector below or
        // requestPermissions can lead to refreshData.
        mViewModel = ViewModelProvider(this)[GalleryViewModel::class.java]
        initListFile()
        lifecycleScope.launch {
            Log.e("@@@PPP", "lifecycleScope")
            mViewModel.videoFileList
                .collect { videoFiles ->
                    Log.e("@@@PPP", "pdfFileList collected")
                    // An empty page leaves the adapter untouched but still falls through to clear
                    // the loading flag and the refresh spinner, so scrolling and refreshing are
                    // not left stuck.
                    if (videoFiles.isNotEmpty()) {
                        homeAdapter.addAllData(homeAdapter.convertFileModelToFolder(videoFiles))
                    }
                    mScrollListener.setLoading(false)
                    binding.swipeRefreshLayout.isRefreshing = false
                    // The empty-state text and the ad holder swap visibility, so the holder is
                    // hidden whenever no folders are listed.
                    if (homeAdapter.itemCount > 0) {
                        binding.textViewNoPdf.visibility = View.GONE
                        binding.bottomAdsHolder.visibility = View.VISIBLE
                    } else {
                        binding.textViewNoPdf.visibility = View.VISIBLE
                        binding.bottomAdsHolder.visibility = View.GONE
                    }
                }
        }
        // A grant leads to onPermissionsGranted, which performs the first load.
        requestPermissions()
    }

    override fun onPermissionsGranted() {
        super.onPermissionsGranted()
        Log.e("@@@PPP", "onPermissionsGranted Finished")
        refreshData()
    }

    /**
     * With the default true, both branches clear the list and reload from offset 0. Only a call
     * passing false while the permission is missing skips the load and just stops the spinner.
     */
    fun refreshData(isCheckPermission: Boolean = true) {
        if (checkAllPermissionGranted(Constants.STORAGE_PERMISSION_REQUEST)) {
            Log.e("@@@QQQ", "refreshData")
            // Clearing first keeps the offset-0 reload from being added to folders already shown.
            homeAdapter.clearData()
            getAllVideoFiles(0)
        } else {
            if (isCheckPermission) {
                homeAdapter.clearData()
                getAllVideoFiles(0)
            }
            binding.swipeRefreshLayout.isRefreshing = false
        }

    }

    override fun getViewBinding(): ActivityFinishedBinding {
        return ActivityFinishedBinding.inflate(layoutInflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish() // close this activity and return to the previous activity (if there is any)
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on resume only while the storage permission is granted.
        if (!isStoragePermissionMissing()) {
            refreshData()
        }
    }
}
