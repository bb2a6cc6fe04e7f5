package com.video.player.videoplayervideodownloader.ui.browser

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.util.Log
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ads.AppOpenAdManager
import com.video.player.videoplayervideodownloader.ads.DownloadDialogNativeAdManager
import com.video.player.videoplayervideodownloader.ads.InterstitialDownloadVideoManager
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.data.model.DownloadItem
import com.video.player.videoplayervideodownloader.data.model.Format
import com.video.player.videoplayervideodownloader.data.model.search_url.DataListFromURL
import com.video.player.videoplayervideodownloader.databinding.ActivityBrowserBinding
import com.video.player.videoplayervideodownloader.ui.browser.download_dialog.DownloadDialogFragment
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.InfoUtil
import com.video.player.videoplayervideodownloader.utils.browser.AdBlocker
import com.video.player.videoplayervideodownloader.utils.browser.JsBridge
import com.video.player.videoplayervideodownloader.utils.hideKeyboard
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.showKeyboard
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity
import com.video.player.videoplayervideodownloader.view_model.BrowserViewModel
import com.video.player.videoplayervideodownloader.view_model.DownloadViewModel
import com.yausername.youtubedl_android.YoutubeDL

import java.io.ByteArrayInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import timber.log.Timber

class BrowserActivity : BaseActivity<ActivityBrowserBinding>() {
    companion object {
        const val ARG_URL = "url"
        const val ARG_TITLE = "title"
        /**
         * setUpViews reads these extras back: a non-empty url is loaded and searched at once,
         * while an empty or missing one leaves the address bar focused with the keyboard shown.
         */
        fun newInstance(context: Context, title: String, url: String) =
            Intent(context, BrowserActivity::class.java).apply {
                putExtra(ARG_TITLE, title)
                putExtra(ARG_URL, url)
            }
    }

    /**
     * Assigned in setUpViews; reading either view model earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var browserViewModel: BrowserViewModel
    private lateinit var downloadViewModel: DownloadViewModel

    override fun getViewBinding(): ActivityBrowserBinding {
        return ActivityBrowserBinding.inflate(layoutInflater)
    }

    /**
     * Registered on the WebView under the name JS_BRIDGE in setUpViews, so page scripts can reach
     * it.
     */
    val jsBridge = JsBridge(this)
    /**
     * Every navigation started from this activity resets detection to ReadyDetectVideo, which
     * shows the detect button, and shows the progress bar at 50; onPageStarted then sets it to 100
     * and hides it. A null view skips the load but still resets these views.
     */
    fun loadUrl(view: WebView?, url: String) {
        view?.loadUrl(url)
        browserViewModel.updateDetectVideoState(VideoDetectingState.ReadyDetectVideo)
        binding.progress.visibility = View.VISIBLE
        binding.progress.progress = 50
        binding.noDataText.visibility = View.GONE
    }

    /**
     * The page that the address bar, the reload button and YouTube-DL detection refer to; set by
     * requestSearch and by doUpdateVisitedHistory. While it is empty, the reload icon is hidden
     * when the address bar loses focus.
     */
    var currentLink: String = ""
    override fun observeData() {
        super.observeData()

        // Collection is suspended while the activity is not resumed; each state sets the same
        // group of controls, so the branches below differ only in which of them show.
        lifecycleScope.launchWhenResumed {
            browserViewModel.videoDetectState.collect {
                if (it is VideoDetectingState.ReadyDetectVideo) {
                    Log.e("@@@PPP", "VideoDetectingState.ReadyDetectVideo")
                    binding.detectVideo.visibility = View.VISIBLE
                    binding.videoAction.visibility = View.INVISIBLE
                } else if (it == VideoDetectingState.None) {
                    // None hides every detection control and stops the progress circle.
                    Log.e("@@@PPP", "VideoDetectingState.None")
                    binding.detectVideo.visibility = View.GONE
                    binding.videoAction.visibility = View.INVISIBLE
                    binding.downloadAction.visibility = View.GONE
                    try {
                        // Errors from hide or show on the progress circle are only printed, so a
                        // failure there never stops the visibility changes that follow.
                        binding.fabProgressCircle?.hide()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    binding.fabProgressCircle.visibility = View.INVISIBLE
                } else if (it == VideoDetectingState.DetectingVideo) {
                    // DetectingVideo shows the video action with the progress circle spinning
                    // around it.
                    Log.e("@@@PPP", "VideoDetectingState.DetectingVideo")
                    binding.detectVideo.visibility = View.GONE
                    binding.videoAction.visibility = View.VISIBLE
                    binding.downloadAction.visibility = View.GONE
                    binding.fabProgressCircle.visibility = View.VISIBLE
                    try {
                        binding.fabProgressCircle?.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (it == VideoDetectingState.DetectedVideoEmpty) {
                    // DetectedVideoEmpty keeps the circle visible but stopped and shows
                    // disableDownloadAction, whose click handler is set for YouTube pages in
                    // tryToHandleCommonDetectWithYoutubeDL.
                    Log.e("@@@PPP", "VideoDetectingState.DetectedVideoEmpty")
                    binding.detectVideo.visibility = View.GONE
                    binding.videoAction.visibility = View.VISIBLE
                    binding.downloadAction.visibility = View.GONE
                    try {
                        binding.fabProgressCircle?.hide()
                    } catch (e: Exception) {
                    }
                    binding.fabProgressCircle.visibility = View.VISIBLE
                    binding.disableDownloadAction.visibility = View.VISIBLE
                } else if (it == VideoDetectingState.DetectedVideo) {
                    // DetectedVideo shows downloadAction, which opens the dialog over
                    // downloadLinks.
                    Log.e("@@@PPP", "VideoDetectingState.DetectedVideo")
                    binding.detectVideo.visibility = View.GONE
                    binding.videoAction.visibility = View.VISIBLE
                    binding.downloadAction.visibility = View.VISIBLE
                    try {
                        binding.fabProgressCircle?.hide()
                    } catch (e: Exception) {
                    }
                    binding.fabProgressCircle.visibility = View.INVISIBLE
                }
            }
        }

    }

    override fun observeView() {
        super.observeView()
        // Only IME_ACTION_GO runs requestSearch and consumes the action; any other action returns
        // false, so the default handling goes on.
        binding.addressInput.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            Timber.i("XXX: actionId = $actionId, ,EditorInfo.IME_ACTION_GO = ${EditorInfo.IME_ACTION_GO}")
            if (actionId == EditorInfo.IME_ACTION_GO) {
                requestSearch()
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })
        // The one image shows a clear icon while the field is being edited, a reload icon once a
        // page has been loaded, and is hidden otherwise.
        binding.addressInput.setOnFocusChangeListener { _, hasFocus ->
            binding.reloadImage.visibility = View.VISIBLE
            if (hasFocus) binding.reloadImage.setImageResource(R.drawable.ic_baseline_clear_24)
            else if (currentLink.isNotEmpty()) binding.reloadImage.setImageResource(R.drawable.ic_baseline_rotate_left_24)
            else binding.reloadImage.visibility = View.GONE
        }

        binding.reloadImage.setSafeOnClickListener {
            // While focused it empties the field; otherwise it reloads currentLink through
            // loadUrl, which also resets detection.
            if (binding.addressInput.isFocused) binding.addressInput.text.clear()
            else {
                loadUrl(binding.fenvanoWebView, currentLink)
            }
        }

        binding.downloadAction.setSafeOnClickListener {
            // The dialog gets the current downloadLinks list; the item it returns is acted on only
            // in the interstitial's onAdClose callback.
            val dialogFragment = DownloadDialogFragment.newInstance(downloadLinks)
            dialogFragment.onDownloadVideo = { downloadItem ->
                InterstitialDownloadVideoManager.showAds("DownloadVideoDialog",
                    this,
                    object : InterstitialDownloadVideoManager.AdListener() {
                        override fun onAdClose() {
                            super.onAdClose()
                            // Stored first so the folder-picker result handler can queue it after
                            // the user has chosen a folder.
                            currentDownload = downloadItem

                            // On API 33 and later with no saved tree URI, the user is asked to
                            // choose a folder first; on older versions, or once a path is saved,
                            // the item is queued at once.
                            if (AppPreferences.videoSavePath == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                val dialogConfirm = ConfirmDialogDialog.newInstance(
                                    getString(
                                        R.string.text_title_ask_permission
                                    ), getString(
                                        R.string.text_ask_select_folder
                                    )
                                )

                                dialogConfirm.setOnConfirmOKListener {
                                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                                    val initialUri = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS
                                    )?.toUri()

                                    // putExtra returns the same Intent, so the flags are set on
                                    // it; the persistable flag allows takePersistableUriPermission
                                    // in the result handler.
                                    intent.putExtra(
                                        DocumentsContract.EXTRA_INITIAL_URI,
                                        initialUri
                                    ).flags =
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    permissionAndroid13Launcher.launch(intent)
                                    AppOpenAdManager.disableAppResume()
                                }
                                dialogConfirm.show(supportFragmentManager, "ConfirmDialogDialog")
                            } else {
                                AppPreferences.showIntersWhenDownloadVideo = false
                                // A null item queues nothing, but the dialog is still dismissed
                                // below.
                                downloadItem?.let {
                                    // Runs in GlobalScope, so the queueing is not tied to this
                                    // activity's lifecycle; currentDownload is cleared only after
                                    // queueDownloads returns.
                                    GlobalScope.launch {
                                        downloadViewModel.queueDownloads(arrayListOf(it))
                                        currentDownload = null
                                    }
                                }
                            }
                            // Runs on both branches: right after the confirm dialog is shown, or
                            // right after queueing has started.
                            dialogFragment.dismiss()
                        }
                    }
                )
            }
            dialogFragment.show(supportFragmentManager, "DownloadDialogFragment")
        }

        binding.detectVideo.setSafeOnClickListener {
            browserViewModel.updateDetectVideoState(VideoDetectingState.DetectingVideo)
            val jsString =
                AppUtils.readJsFile(this, "adaptation_atlasv.js")
            binding.fenvanoWebView.evaluateJavascript(jsString) { aString ->
                Timber.tag("@@@XXX-cb").i(aString)
            }
        }
    }

    /**
     * Registered in a property initializer, which runs while the activity is constructed, before
     * it is started, as registerForActivityResult requires.
     */
    private val permissionAndroid13Launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // If the picker is cancelled or returns no URI, nothing is queued and currentDownload
            // stays set until the next onAdClose overwrites it.
            if (it.resultCode == RESULT_OK) {
                val uriTree = it.data?.data
                if (uriTree != null) {
                    // The grant is made persistent so the saved tree URI stays usable later; once
                    // videoSavePath is set, later downloads skip the picker.
                    contentResolver.takePersistableUriPermission(
                        uriTree,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    AppPreferences.videoSavePath = uriTree.toString()
                    currentDownload?.let {
                        GlobalScope.launch {
                            downloadViewModel.queueDownloads(arrayListOf(it))
                            currentDownload = null
                        }
                    }
                }
            }
        }

    /**
     * The item waiting for a folder choice; null when nothing is pending.
     */
    var currentDownload: DownloadItem? = null

    /**
     * Parses a DataListFromURL JSON string into download items; UI work is posted with
     * runOnUiThread, so it may be called off the main thread.
     */
    fun onDetectedVideoLink(jsonObj: String) {
        Log.i("@@@XXX-result", jsonObj)
        runOnUiThread {
            DownloadDialogNativeAdManager.loadAds(
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                this,
                null
            )
        }

        val dataObj = Gson().fromJson(jsonObj, DataListFromURL::class.java)
        // Earlier results are dropped first; entries with no ".mp4" in any media URL are skipped.
        downloadLinks.clear()
        // The URLs are joined and then searched, so a match in any of them counts: for ["a.m3u8",
        // "b.mp4?x=1"] the item passes and find picks "b.mp4?x=1".
        dataObj.dataList?.forEach { item ->
            if (item.mediaUrlList.joinToString(",").contains(".mp4")) {
                // Only the last field carries data: the quality with "P" removed, so 720P becomes
                // 720.
                val format = Format(
                    "",
                    "",
                    "",
                    "",
                    "",
                    0,
                    item.quality.toString().replace("P", "")
                )
                val downloadItem = DownloadItem(
                    0,
                    item.mediaUrlList.find { it.contains(".mp4") } ?: "",
                    item.name.orEmpty(),
                    item.thumbnailUrl.orEmpty(),
                    item.duration.toString(),
                    format,
                    "",
                    resources.getString(R.string.video_path),
                    "",
                    "",
                    "",
                    false,
                    "",
                    0
                )
                // allFormats holds only this one format, so the dialog has a single quality to
                // offer for this item.
                downloadItem.allFormats = arrayListOf(format)
                downloadLinks.add(downloadItem)
            }
        }

        // DetectedVideo if at least one mp4 item was kept, else DetectedVideoEmpty.
        runOnUiThread {
            browserViewModel.updateDetectVideoState(
                if (downloadLinks.isNotEmpty()) VideoDetectingState.DetectedVideo else VideoDetectingState.DetectedVideoEmpty
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action-bar up button closes the browser; other items go to the base handling.
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    fun requestSearch() {
        Timber.i("requestSearch")
        // Interstitials are prepared before each load.
        InterstitialDownloadVideoManager.prepareAds("BrowserActivity", this)

        // The whole text must match Patterns.WEB_URL to be loaded as typed: "example.com" loads
        // directly, while "cute cats" becomes a Google search with q=cute%20cats.
        currentLink =
            if (Patterns.WEB_URL.matcher(binding.addressInput.text.toString())
                    .matches()) binding.addressInput.text.toString()
            else "https://www.google.com/search?q=${Uri.encode(binding.addressInput.text.toString())}"
        browserViewModel.submitVisitedLink(currentLink)
        loadUrl(binding.fenvanoWebView, currentLink)
        // Clearing focus fires the focus listener, which now shows the reload icon because
        // currentLink is set.
        binding.addressInput.clearFocus()
        binding.addressInput.hideKeyboard()
    }

    private lateinit var infoUtil: InfoUtil
    override fun setUpViews() {
        // The ad host list loads on an IO thread once resumed; page loads started before it
        // finishes are not held back.
        lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.IO) {
                AdBlocker.loadAdsDB(this@BrowserActivity)
            }
        }
        // Both view models are assigned before super.setUpViews and before requestSearch below,
        // which uses browserViewModel.
        downloadViewModel = ViewModelProvider(this)[DownloadViewModel::class.java]
        browserViewModel = ViewModelProvider(this)[BrowserViewModel::class.java]
        super.setUpViews()
        infoUtil = InfoUtil(this)
        // The WebView gets JavaScript, the bridge and its client only when the url extra is
        // present, even if empty; without it the WebView keeps default settings.
        intent.getStringExtra(ARG_URL)?.let { url ->
            binding.fenvanoWebView.settings.javaScriptEnabled = true


            // Methods of jsBridge annotated with JavascriptInterface become callable from page
            // scripts as window.JS_BRIDGE.
            binding.fenvanoWebView.addJavascriptInterface(
                jsBridge,
                "JS_BRIDGE"
            )
            binding.fenvanoWebView.settings.setSupportZoom(true)
            binding.fenvanoWebView.settings.domStorageEnabled = true

            binding.fenvanoWebView.webViewClient = object : WebViewClient() {
                // WebView calls this off the main thread for every resource request.
                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    // Requests to known ad hosts get an empty response
                    request?.url?.host?.let { host ->
                        if (AdBlocker.isAds(host)) {
                            return WebResourceResponse(
                                "text/plain", "utf-8",
                                ByteArrayInputStream("".toByteArray())
                            )
                        }
                    }
                    // Requests with no host, or to hosts not on the list, load normally.
                    return super.shouldInterceptRequest(view, request)
                }

                override fun doUpdateVisitedHistory(
                    view: WebView?,
                    url: String?,
                    isReload: Boolean
                ) {
                    super.doUpdateVisitedHistory(view, url, isReload)
                    // about:blank and empty URLs are ignored, and a URL equal to currentLink is
                    // skipped, so loads that requestSearch already recorded do not reset detection
                    // twice.
                    if (!url.isNullOrEmpty() && url != "" && url != "about:blank" && currentLink != url) {
                        Timber.i("doUpdateVisitedHistory url = $url")
                        currentLink = url
                        runOnUiThread {
                            // Posted to the UI thread before the address bar text is set.
                            binding.addressInput.setText(url)
                        }
                        // The WebView has already gone to url: only the video detection starts over.
                        browserViewModel.updateDetectVideoState(VideoDetectingState.ReadyDetectVideo)
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    Timber.i("onPageStarted url = $url")
                    // The bar is shown only between loadUrl and the start of the page.
                    binding.progress.progress = 100
                    binding.progress.visibility = View.INVISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }
            }

            if (url.isNotEmpty()) {
                binding.fenvanoWebView.loadUrl(url)
            }
        }
        intent.getStringExtra(ARG_TITLE)?.let { title ->
            supportActionBar?.title = title
        }

        val startUrl = intent.getStringExtra(ARG_URL)
        // Without a start URL the user is prompted to type one; with one, the address bar is
        // filled and requestSearch turns it into a URL or search.
        if (startUrl.isNullOrEmpty()) {
            binding.addressInput.requestFocus()
            binding.addressInput.showKeyboard()
        } else {
            binding.addressInput.setText(startUrl)
            binding.noDataText.visibility = View.GONE
            requestSearch()
        }
        binding.backHistory.setSafeOnClickListener {
            // Goes back only when the WebView has history; otherwise the tap does nothing.
            if (binding.fenvanoWebView.canGoBack()) {
                binding.fenvanoWebView.goBack()
            }
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupAds() {
        super.setupAds()
        // Preloads the native ad for the download dialog; onDetectedVideoLink loads it again for
        // each detection.
        DownloadDialogNativeAdManager.loadAds(
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            this,
            null
        )
    }

    /**
     * Shared by both detection paths and by the download dialog, which is given this same list
     * instance.
     */
    var downloadLinks = ArrayList<DownloadItem>()
    /**
     * The running YouTube-DL detection; cancelled before a new one is launched.
     */
    private var detectLinkJob: Job? = null
    /**
     * Process id given to YoutubeDL for the running extraction, so the next run can destroy it:
     * the current time in seconds followed by three random characters from the set.
     */
    var currentProcess: String? = null

    /**
     * YouTube pages skip extraction: the state goes to DetectedVideoEmpty and the disabled button
     * shows a warning dialog. Any other page starts a new detection job after cancelling the
     * previous one.
     */
    @Throws(InterruptedException::class)
    fun tryToHandleCommonDetectWithYoutubeDL() {
        val isYoutoube = AppUtils.isYoutubeUrl(currentLink)

        if (isYoutoube) {
            // cancel only requests cancellation and does not wait for the job to end.
            runBlocking {
                detectLinkJob?.cancel()
            }
            browserViewModel.updateDetectVideoState(VideoDetectingState.DetectedVideoEmpty)
            // The listener is replaced on each call; both dialog buttons only close it.
            binding.disableDownloadAction.setSafeOnClickListener {

                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.youtube_warning_title))
                    .setMessage(getString(R.string.youtube_warning_content))
                    .setPositiveButton(
                        android.R.string.yes
                    ) { _, _ -> }
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
            }

            return
        }
        runBlocking {
            detectLinkJob?.cancel()
        }
        // Captured so a job that starts after currentLink has changed exits without running.
        val linkToCheck = currentLink

        // Launched in lifecycleScope, so the job is cancelled when the activity is destroyed.
        detectLinkJob = lifecycleScope.launch {
            downloadLinks.clear()
            if (linkToCheck != currentLink) {
                // Link changed
                // Cancel this check
                return@launch
            }
            // Skips the extraction if the job was cancelled before reaching this point.
            if (isActive) {

                withContext(Dispatchers.IO) {
                    // The previous extraction process, if any, is destroyed by its id before a new
                    // id is made.
                    currentProcess?.let {
                        YoutubeDL.destroyProcessById(it)
                    }
                    currentProcess =
                        "${
                            System.currentTimeMillis() / (1000)
                        }${
                            (1..3)
                                .map { "ABCDEFGHIJKLMNOPQRSTUVWXTZabcdefghiklmnopqrstuvwxyz0123456789".random() }
                                .joinToString("")
                        }"

                    runOnUiThread {
                        browserViewModel.updateDetectVideoState(VideoDetectingState.DetectingVideo)
                    }
                    // result may be null, which leaves downloadLinks empty; an id of -1 shows a
                    // retry toast, and that result is still converted below.
                    val result =
                        infoUtil.getFromYTDL(videoURL = currentLink, processId = currentProcess)

                    if (result?.id == -1L) {
                        runOnUiThread {
                            Toast.makeText(
                                this@BrowserActivity,
                                getString(R.string.try_redetect),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    result?.let {
                        Log.e("@@@QQQ", "result = $it")
                        // Cleared again because onDetectedVideoLink may have refilled the list
                        // while extraction ran.
                        downloadLinks.clear()
                        val downloadItems =
                            downloadViewModel.createDownloadItemFromResult(
                                context = this@BrowserActivity,
                                streamInfo = it,
                                type = DownloadViewModel.Type.video
                            )
                        downloadLinks.addAll(downloadItems)
                    }
                    // DetectedVideo if any item was created, else DetectedVideoEmpty, posted to
                    // the UI thread.
                    runOnUiThread {
                        browserViewModel.updateDetectVideoState(
                            if (downloadLinks.isNotEmpty()) VideoDetectingState.DetectedVideo else VideoDetectingState.DetectedVideoEmpty
                        )
                    }
                }
            }
        }
    }
}
