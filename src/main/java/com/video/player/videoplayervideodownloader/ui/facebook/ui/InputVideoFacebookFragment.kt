/*
 * Takes a video link from a text field or the clipboard, has SocialVideoViewModel analyze it, lets
 * the user pick a file in VideoDetectedDialog and starts the download. Outcomes come back on two
 * channels: the resultLiveData observer handles analysis success, progress and failure, including
 * cookie retries and a single SSL retry, and the downloadEvent flow handles download start,
 * repeats and login prompts. One LoadingDialog is shared by every path through showProgressBar and
 * hideProgressBar. loading, clipboard and videoCacheModel are lateinit and are only assigned in
 * setUpViews, so any code that reaches them before it runs throws. Login and logout go through the
 * options menu and loginLauncher, and each rebuilds the menu with invalidateOptionsMenu.
 */
package com.video.player.videoplayervideodownloader.ui.facebook.ui

import android.app.Activity
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.BroadcastReceiver
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.zennenor.vidsnapkit.dataholders.Error
import com.zennenor.vidsnapkit.dataholders.ProgressState
import com.zennenor.vidsnapkit.dataholders.Result
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.Formats
import com.video.player.videoplayervideodownloader.databinding.FragmentInputVideoFacebookBinding
import com.video.player.videoplayervideodownloader.framework.events.common.DownloadRequestEvent
import com.video.player.videoplayervideodownloader.framework.extensions.getClipboardText
import com.video.player.videoplayervideodownloader.framework.extensions.startAnotherApp
import com.video.player.videoplayervideodownloader.framework.utils.LoginDetailsProvider
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.dialog.LoadingDialog
import com.video.player.videoplayervideodownloader.ui.dialog.NoticeDialog
import com.video.player.videoplayervideodownloader.ui.facebook.dialog_video_detected.VideoDetectedDialog
import com.video.player.videoplayervideodownloader.ui.instagram.how_to_use.HowToUseActivity
import com.video.player.videoplayervideodownloader.ui.instagram.login_required.LoginRequiredFragment
import com.video.player.videoplayervideodownloader.ui.instagram.why_login.WhyLoginFragment
import com.video.player.videoplayervideodownloader.ui.login.FacebookLoginActivity
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.InvalidFacebookDownloaderException
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.view.base.BaseFragment
import com.video.player.videoplayervideodownloader.view_model.SocialVideoViewModel
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

import javax.net.ssl.SSLProtocolException

class InputVideoFacebookFragment : BaseFragment<FragmentInputVideoFacebookBinding,
        SocialVideoViewModel>() {


    override fun getViewBinding(): FragmentInputVideoFacebookBinding =
        FragmentInputVideoFacebookBinding.inflate(layoutInflater)

    /**
     * A single instance is created in setUpViews and reused for every show and hide, so its own
     * dialog and isRemoving state tell whether the spinner is up.
     */
    private lateinit var loading: LoadingDialog
    /**
     * Read in setUpViews and by the paste button, and overwritten with a blank clip after a
     * successful download request.
     */
    private lateinit var clipboard: ClipboardManager
    /**
     * Fetched from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity; its refreshData is set when a download finishes.
     */
    private lateinit var videoCacheModel: VideoCacheViewModel
    /**
     * Holds the URL last picked in VideoDetectedDialog so the download-again confirmation can
     * request it again; it stays empty until a pick is made.
     */
    var urlLink = ""
    // Set while the analysis is retried after an SSLProtocolException, so a second one in a row is
    // shown to the user instead of retried again.
    private var sslRetried = false
    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * while the fragment is being created, not later. Only RESULT_OK rebuilds the menu so
     * onCreateOptionsMenu can swap in the logged-in menu; other results are ignored.
     */
    private val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                activity?.invalidateOptionsMenu()
            }
        }


    /**
     * Returns early when the dialog was never shown, is hidden, or is already being removed, so
     * repeated calls from several branches dismiss it at most once.
     */
    fun hideProgressBar() {
        if (loading.dialog == null || !loading.dialog!!.isShowing) {
            return
        }

        if (loading.isRemoving) {
            // We are already in the process of hiding it.
            return
        }

        loading.dismiss()
    }

    /**
     * Download events arrive on the flow and analysis results on the LiveData; both paths end by
     * hiding the shared loading dialog.
     */
    override fun observeData() {
        super.observeData()

        // launchWhenStarted suspends the collector while the fragment is below STARTED and resumes
        // it afterwards.
        lifecycleScope.launchWhenStarted {
            mViewModel.downloadEvent.collect {
                when (it) {
                    is DownloadRequestEvent.Error -> {
                        hideProgressBar()
                        showToast(it.errorMessage)
                    }
                    is DownloadRequestEvent.Loading -> {
                    }
                    is DownloadRequestEvent.Success -> {
                        // Blanking the clipboard means the handled link is not picked up again by
                        // setUpViews or the paste button.
                        binding.inputLink.text.clear()
                        hideProgressBar()
                        showToast(getString(R.string.text_downloading))
                        val clip: ClipData = ClipData.newPlainText(AppUtils.linkClipboardLabel, "")
                        clipboard.setPrimaryClip(clip)
                    }
                    is DownloadRequestEvent.AlreadyDownloaded -> {
                        hideProgressBar()
                        showPopupConfirmDownloadAgain()
                    }
                    is DownloadRequestEvent.FacebookLoginRequired -> {
                        hideProgressBar()
                        signInNeeded(it.details)
                    }
                    else -> {
                        hideProgressBar()
                    }
                }
            }
        }

        // Null values are skipped before the result type is checked.
        mViewModel.resultLiveData.observe(viewLifecycleOwner, { sResult ->

            if (sResult == null) {
                return@observe
            }

            if (sResult is Result.Success) {
                // Clearing the flag on success gives the next SSLProtocolException its own retry.
                sslRetried = false
                onAnalyzeCompleted(sResult.formats)
                hideProgressBar()
            } else if (sResult is Result.Failed) {

                hideProgressBar()

                when (val error = sResult.error) {
                    is Error.LoginInRequired -> {
                        mViewModel.onClickAnalysisWithCookies(
                            binding.inputLink.text.trim().toString(),
                            requireContext()
                        )
                    }
                    is Error.InvalidCookies -> {
                        showToast(getString(R.string.text_invalid_cookie))
                    }
                    else -> {

                        // An SSLProtocolException restarts analysis with the same link once; a
                        // second one in a row goes on to the notice dialog.
                        if (sResult.error.e is SSLProtocolException && !sslRetried) {
                            sslRetried = true
                            startProcess(binding.inputLink.text.trim().toString())
                            return@observe
                        }
                        // Trace: first SSL failure sets the flag and restarts; a second in a row
                        // lands here, clears the flag and shows the dialog, so a later SSL failure
                        // is again retried once.
                        sslRetried = false

                        // A 404 seen without cookies is retried with cookies; once isCookiesUsed
                        // is true the same error falls through to the dialog, so each link gets
                        // one cookie retry for it.
                        if (error is Error.Instagram404Error && !error.isCookiesUsed) {
                            mViewModel.onClickAnalysisWithCookies(
                                binding.inputLink.text.trim().toString(),
                                requireContext()
                            )


                        } else {

                            // A null message becomes empty text, used for both the analytics log
                            // and the dialog body.
                            val errorMessage = sResult.error.message ?: ""

                            // The failing link and message are logged as a non-fatal exception
                            // before the user is told.
                            AnalyticsManager.logException(
                                InvalidFacebookDownloaderException(
                                    binding.inputLink.text.trim().toString(),
                                    errorMessage
                                )
                            )

                            NoticeDialog.newInstance(
                                getString(R.string.text_oops),
                                errorMessage
                            ).show(childFragmentManager, "NoticeDialog")

                        }
                    }
                }
            } else if ((sResult as Result.Progress).progressState !is ProgressState.End) {
                // Anything that is neither Success nor Failed is treated as Progress; a state
                // other than End shows the spinner, while End leaves hiding to the Success or
                // Failed branches.
                showProgressBar()
            }
        })

    }


    override fun observeView() {
        super.observeView()

        // Empty or unusable text is routed by startProcess to the how-to-use screen.
        binding.downloadAction.setOnClickListener {
            startProcess(binding.inputLink.text.trim().toString())
        }

        binding.pasteAction.setSafeOnClickListener {

            // The clipboard text replaces whatever the field held before the checks below.
            binding.inputLink.setText(clipboard.getClipboardText(requireContext()))

            if (binding.inputLink.text.trim().isNotEmpty()) {
                val linkFacebook = binding.inputLink.text.toString()

                // A plain substring test on the untrimmed text, so a link containing "fb"
                // anywhere, such as a short share link, passes and is analyzed.
                if (linkFacebook.contains("facebook") || linkFacebook.contains("fb")) {
                    startProcess(binding.inputLink.text.trim().toString())
                } else {
                    showToast(getString(R.string.text_warning_add_link))
                }

            } else {
                // An empty clipboard opens the how-to-use screen instead of showing a warning.
                startActivity(
                    HowToUseActivity.newInstance(
                        requireContext(),
                        AppUtils.howToUseFacebook(requireContext()),
                        SocialType.FACEBOOK
                    )
                )
            }
        }

        // When the field holds text containing "instagram", it is overwritten with the current
        // clipboard text.
        if (binding.inputLink.text.contains("instagram")) {
            binding.inputLink.setText(clipboard.getClipboardText(requireContext()))
        }

    }

    /**
     * The dialog's callback index selects from mViewModel.formats.mainFileURLs, not from the
     * formats argument, so the view model must already hold the analyzed formats. Both branches
     * open the same dialog with the same callback. The callback stores urlLink before requesting
     * the download, so an AlreadyDownloaded event can reuse it.
     */
    fun onAnalyzeCompleted(formats: Formats?) {

        // A null result ends here with no dialog shown.
        formats ?: return

        if (!formats.isMultipleFile) {

            VideoDetectedDialog.newInstance("", "")
                .apply {
                    show(this@InputVideoFacebookFragment.childFragmentManager, "VideoDetectedDialog")
                    onDownloadVideo = {
                        urlLink = mViewModel.formats.mainFileURLs[it]
                        mViewModel.startDownload(this@InputVideoFacebookFragment.requireContext(), urlLink, true)
                    }
                }

        } else {
            // For multiple files the dialog lists every file's qualities, and the chosen one is
            // downloaded the same way.
            VideoDetectedDialog.newInstance("", "")
                .apply {
                    show(this@InputVideoFacebookFragment.childFragmentManager, "VideoDetectedDialog")
                    onDownloadVideo = {
                        urlLink = mViewModel.formats.mainFileURLs[it]
                        mViewModel.startDownload(this@InputVideoFacebookFragment.requireContext(), urlLink, true)
                    }
                }
        }

    }

    /**
     * ktFormats is assigned first and mViewModel.formats is read afterwards, so this order must
     * stay; no conversion happens in this method.
     */
    fun onAnalyzeCompleted(formats: List<com.zennenor.vidsnapkit.dataholders.Formats>) {
        mViewModel.ktFormats = formats
        onAnalyzeCompleted(mViewModel.formats)
    }

    /**
     * OK requests urlLink again with false as the third argument, where the first request passed
     * true; Cancel only hides the spinner.
     */
    fun showPopupConfirmDownloadAgain() {

        val dialog = ConfirmDialogDialog.newInstance(
            getString(R.string.text_already_downloaded),
            getString(R.string.text_download_again)
        )

        dialog.show(
            childFragmentManager, "ConfirmDialogDialog"
        )
        dialog.setOnConfirmOKListener {
            hideProgressBar()
            mViewModel.startDownload(requireContext(), urlLink, false)
        }
        dialog.setOnConfirmCancelListener {
            hideProgressBar()
        }

    }

    /**
     * Shows only when the dialog is not up, or when it is up but being removed. Example: a dismiss
     * still in progress followed by a new Progress state shows the dialog again instead of
     * returning.
     */
    fun showProgressBar() {

        if (loading.dialog != null && loading.dialog!!.isShowing) {

            if (loading.isRemoving) {
                // We are already in the process of hiding it.
            } else {
                return
            }
        }

        loading.show(childFragmentManager, "LoadingDialog")
    }

    fun startProcess(link: String?) {

        // A null result means the view model did not accept the link, so the how-to-use screen
        // opens; otherwise progress and results arrive through resultLiveData.
        if (mViewModel.onClickAnalysis(link) == null) {
            startActivity(
                HowToUseActivity.newInstance(
                    requireContext(),
                    AppUtils.howToUseFacebook(requireContext()),
                    SocialType.FACEBOOK
                )
            )
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first because invalidateOptionsMenu after login or logout re-runs
        // this method on a populated menu.
        menu.clear()

        if (mViewModel.isLoggedIn()) {
            inflater.inflate(R.menu.facebook_nav_menu, menu)
        } else {
            inflater.inflate(R.menu.not_logged_facebook_nav_menu, menu)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returns the superclass result for every item, so the click is not reported as consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_facebook -> {
                // Opens the external app by package name through the startAnotherApp extension.
                activity?.startAnotherApp("com.facebook.katana")
            }
            R.id.action_logout -> {
                val dialog = ConfirmDialogDialog.newInstance(
                    "", getString(R.string.text_confirm_logout)
                )

                dialog.show(childFragmentManager, "ConfirmDialogDialog")

                // Logout happens only after the user confirms, and the menu is then rebuilt for
                // the logged-out state.
                dialog.setOnConfirmOKListener {
                    mViewModel.logOut()
                    activity?.invalidateOptionsMenu()
                }
            }
            R.id.action_help -> {
                startActivity(
                    HowToUseActivity.newInstance(
                        requireContext(),
                        AppUtils.howToUseFacebook(requireContext()),
                        SocialType.FACEBOOK
                    )
                )
            }
        }

        return super.onOptionsItemSelected(item)

    }

    /**
     * Reacts to every completion broadcast without checking which download it was: it marks the
     * shared cache for refresh, shows a toast and hides the spinner.
     */
    private val onDownloadComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val id = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            videoCacheModel.refreshData.value = true
            showToast(getString(R.string.text_downloaded))
            hideProgressBar()
        }
    }

    /**
     * Paired with registration in onResume, so each register has one unregister and completions
     * that arrive while paused are not received here.
     */
    override fun onPause() {
        super.onPause()
        activity?.unregisterReceiver(onDownloadComplete)
    }

    override fun onResume() {
        super.onResume()

        // The export flag overload exists only from API 33. EXPORTED is passed there, since the
        // download provider, another app, sends the completion broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.registerReceiver(
                onDownloadComplete,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED
            )
        } else {
            activity?.registerReceiver(
                onDownloadComplete,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        }
    }

    /**
     * Both login entry points launch FacebookLoginActivity with the same two URLs, and
     * loginLauncher handles the result; the why-login sheet offers the same login action.
     */
    fun signInNeeded(details: LoginDetailsProvider) {
        hideProgressBar()

        LoginRequiredFragment.newInstance(SocialType.FACEBOOK).apply {

            show(this@InputVideoFacebookFragment.childFragmentManager, "LoginRequiredFragment")

            onLoginListener = {
                loginLauncher.launch(
                    FacebookLoginActivity.newInstance(
                        this@InputVideoFacebookFragment.requireContext(),
                        details.loginURL,
                        details.loginDoneUrl,
                    )
                )
            }

            onWhyLoginListener = {
                openWhyLoginDialog(details)
            }
        }

    }

    fun openWhyLoginDialog(details: LoginDetailsProvider) {

        WhyLoginFragment.newInstance(SocialType.FACEBOOK).apply {

            show(this@InputVideoFacebookFragment.childFragmentManager, "WhyLoginFragment")

            onLoginListener = {
                loginLauncher.launch(
                    FacebookLoginActivity.newInstance(
                        this@InputVideoFacebookFragment.requireContext(),
                        details.loginURL,
                        details.loginDoneUrl,
                    )
                )
            }

        }

    }

    /**
     * Order matters: the dialog, clipboard and view models are assigned before startProcess, which
     * uses mViewModel, and before any result reaches observers that touch loading.
     */
    override fun setUpViews() {
        super.setUpViews()

        loading = LoadingDialog.newInstance()

        clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The main view model is fragment-scoped while videoCacheModel is activity-scoped.
        mViewModel = ViewModelProvider(this).get(SocialVideoViewModel::class.java)
        videoCacheModel =
            ViewModelProvider(requireActivity()).get(VideoCacheViewModel::class.java)
        setHasOptionsMenu(true)

        // A clipboard link passing the same substring test as the paste button is put in the field
        // and analyzed at once.
        val link = clipboard.getClipboardText(requireContext())
        if (link != null && (link.contains("facebook") || link.contains("fb"))) {
            binding.inputLink.setText(link)
            startProcess(link)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): InputVideoFacebookFragment {
            val fragment = InputVideoFacebookFragment()
            // The arguments bundle is set but left empty.
            fragment.arguments = Bundle().apply {

            }
            return fragment
        }
    }

}
