/*
 * Takes an Instagram link from the input field, the paste button or the clipboard at startup, and
 * passes it to InstagramViewModel.callDownload. The result comes back as downloadEvent values,
 * which this screen turns into a loading dialog, toasts, a download-again prompt or a login sheet.
 * The options menu and the login banner follow the login state, and they are rebuilt through
 * invalidateOptionsMenu after a logout or after LoginActivity returns RESULT_OK. A
 * download-complete receiver is registered in onResume and removed in onPause, and it sets
 * refreshData on the activity-shared VideoCacheViewModel. The lateinit fields are assigned in
 * setUpViews, so any path that reads them before that throws UninitializedPropertyAccessException.
 */
package com.video.player.videoplayervideodownloader.ui.instagram.ui

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.databinding.FragmentInputVideoBinding
import com.video.player.videoplayervideodownloader.framework.events.common.DownloadRequestEvent
import com.video.player.videoplayervideodownloader.framework.extensions.startAnotherApp
import com.video.player.videoplayervideodownloader.framework.extensions.getClipboardText
import com.video.player.videoplayervideodownloader.ui.dialog.ConfirmDialogDialog
import com.video.player.videoplayervideodownloader.ui.dialog.LoadingDialog
import com.video.player.videoplayervideodownloader.ui.instagram.how_to_use.HowToUseActivity
import com.video.player.videoplayervideodownloader.ui.instagram.login_required.LoginRequiredFragment
import com.video.player.videoplayervideodownloader.ui.instagram.why_login.WhyLoginFragment
import com.video.player.videoplayervideodownloader.ui.login.LoginActivity
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.enum_.SocialType
import com.video.player.videoplayervideodownloader.utils.view.base.BaseFragment
import com.video.player.videoplayervideodownloader.view_model.InstagramViewModel
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

class InputVideoFragment() : BaseFragment<FragmentInputVideoBinding, VideoCacheViewModel>() {

    /**
     * Creates the fragment with an empty arguments Bundle; nothing here reads any argument.
     */
    companion object {
        @JvmStatic
        fun newInstance() = InputVideoFragment().apply { arguments = Bundle() }
    }

    override fun getViewBinding(): FragmentInputVideoBinding {
        return FragmentInputVideoBinding.inflate(layoutInflater)
    }

    lateinit var instagramViewModel: InstagramViewModel
    lateinit var clipboard: ClipboardManager
    lateinit var loading: LoadingDialog

    override fun setUpViews() {
        super.setUpViews()
        // Scoped to the activity, so currentIndex and refreshData are the same instances other
        // fragments of that activity see; InstagramViewModel below is scoped to this fragment
        // only.
        mViewModel = ViewModelProvider(requireActivity())[VideoCacheViewModel::class.java]
        instagramViewModel = ViewModelProvider(this)[InstagramViewModel::class.java]
        loading = LoadingDialog.newInstance()
        clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)

        // Auto-start: if the clipboard text contains "instagram" (a case-sensitive match anywhere
        // in the text), the field is filled and a download starts with the already-downloaded
        // check enabled. Null or non-matching text leaves the field unchanged.
        val clipboardContent = clipboard.getClipboardText(requireContext())
        if (clipboardContent != null && clipboardContent.contains("instagram")) {
            binding.inputLink.setText(clipboardContent)
            setupListeners(true)
        }

    }

    override fun observeView() {
        super.observeView()

        // Blank or whitespace-only input opens the how-to guide. Non-blank text without
        // "instagram" only shows a warning toast, and any text containing it starts a checked
        // download.
        binding.downloadAction.setSafeOnClickListener {
            if (binding.inputLink.text.toString().trim().isNotEmpty()) {
                if (binding.inputLink.text.toString().contains("instagram")) {
                    setupListeners(true)
                } else showToast(getString(R.string.text_warning_add_link))
            } else {
                startActivity(HowToUseActivity.newInstance(requireContext(), AppUtils.howToUseInstagram(requireContext()), SocialType.INSTAGRAM))
            }
        }

        // Overwrites whatever was typed with the clipboard text, then applies the same three-way
        // branch as the download button.
        binding.pasteAction.setSafeOnClickListener {
            binding.inputLink.setText(clipboard.getClipboardText(requireContext()))
            if (binding.inputLink.text.toString().trim().isNotEmpty()) {
                if (binding.inputLink.text.toString().contains("instagram")) {
                    setupListeners(true)
                } else showToast(getString(R.string.text_warning_add_link))
            } else {
                startActivity(HowToUseActivity.newInstance(requireContext(), AppUtils.howToUseInstagram(requireContext()), SocialType.INSTAGRAM))
            }
        }

        // If the field already holds an Instagram link at this point, it is replaced again with
        // the current clipboard text.
        if (binding.inputLink.text.toString().contains("instagram")) {
            binding.inputLink.setText(clipboard.getClipboardText(requireContext()))
        }
    }

    /**
     * The menu is only rebuilt while the fragment is visible and the shared currentIndex is 0. A
     * null index never equals 0, so it leaves the menu untouched. The logged-in state picks the
     * menu resource and also hides or shows the login banner.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (isVisible) {
            mViewModel.currentIndex.value.let { currentIndex ->
                if (currentIndex == 0) {
                    menu.clear()
                    if (instagramViewModel.isLoggedIn()) {
                        inflater.inflate(R.menu.instagram_nav_menu, menu)
                        binding.loginLayout.visibility = View.GONE
                    } else {
                        inflater.inflate(R.menu.not_logged_instagram_nav_menu, menu)
                        binding.loginLayout.visibility = View.VISIBLE
                    }
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_instagram -> activity?.startAnotherApp("com.instagram.android")
            // Logging out only happens on OK; invalidateOptionsMenu then re-runs
            // onCreateOptionsMenu, which swaps in the not-logged-in menu and shows the login
            // banner.
            R.id.action_logout -> {
                val confirmDialog = ConfirmDialogDialog.newInstance("", getString(R.string.text_confirm_logout))
                confirmDialog.show(childFragmentManager, "ConfirmDialogDialog")
                confirmDialog.setOnConfirmOKListener {
                    instagramViewModel.logOut()
                    activity?.invalidateOptionsMenu()
                }
            }
            R.id.action_help -> startActivity(HowToUseActivity.newInstance(requireContext(), AppUtils.howToUseInstagram(requireContext()), SocialType.INSTAGRAM))
        }
        // Returns the superclass result even for the items handled above.
        return super.onOptionsItemSelected(item)
    }


    override fun observeData() {
        super.observeData()

        binding.whyNotLoginAction.setSafeOnClickListener {
            openWhyLoginDialog()
        }
        binding.loginAction.setSafeOnClickListener {
            loginLauncher.launch(Intent(requireContext(), LoginActivity::class.java))
        }

        // launchWhenStarted suspends collection while the fragment is below STARTED and resumes it
        // afterwards.
        lifecycleScope.launchWhenStarted {
            instagramViewModel.downloadEvent.collect { value ->
                when (value) {
                    is DownloadRequestEvent.Loading -> {
                        showProgressBar()
                    }
                    is DownloadRequestEvent.Error -> {
                        hideProgressBar()
                        showToast(value.errorMessage)
                    }
                    is DownloadRequestEvent.Success -> {
                        // Clearing the field and putting a blank clip on the clipboard keeps the
                        // same link from being picked up again by the clipboard check in
                        // setUpViews.
                        binding.inputLink.text.clear()
                        hideProgressBar()
                        showToast(getString(R.string.text_downloading))
                        clipboard.setPrimaryClip(ClipData.newPlainText(AppUtils.linkClipboardLabel, ""))
                    }
                    is DownloadRequestEvent.AlreadyDownloaded -> {
                        hideProgressBar()
                        // Only the user's OK in this prompt leads to a download without the
                        // already-downloaded check.
                        showPopupConfirmDownloadAgain()
                    }
                    is DownloadRequestEvent.LoginRequired -> {
                        hideProgressBar()
                        val loginReqFragment = LoginRequiredFragment.newInstance(SocialType.INSTAGRAM)
                        loginReqFragment.show(childFragmentManager, "LoginRequiredFragment")
                        // Both callbacks are set after show(); they go to the same login launcher
                        // and why-login dialog as the banner buttons.
                        loginReqFragment.onLoginListener = {
                            loginLauncher.launch(Intent(requireContext(), LoginActivity::class.java))
                        }
                        loginReqFragment.onWhyLoginListener = {
                            openWhyLoginDialog()
                        }
                    }
                    else -> hideProgressBar()
                }
            }
        }
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the fragment is started, as the Activity Result API requires. Any result other than
     * RESULT_OK leaves the menu unchanged.
     */
    var loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                activity?.invalidateOptionsMenu()
            }
        }

    fun openWhyLoginDialog() {
        val whyLoginFragment = WhyLoginFragment.newInstance(SocialType.INSTAGRAM)
        whyLoginFragment.show(childFragmentManager, "WhyLoginFragment")
        whyLoginFragment.onLoginListener = {
            loginLauncher.launch(Intent(requireContext(), LoginActivity::class.java))
        }
    }

    fun showPopupConfirmDownloadAgain() {
        val title = getString(R.string.text_already_downloaded)
        val message = getString(R.string.text_download_again)
        val confirmDialog = ConfirmDialogDialog.newInstance(title, message)
        confirmDialog.show(childFragmentManager, "ConfirmDialogDialog")
        confirmDialog.setOnConfirmOKListener {
            setupListeners(false)
        }
    }

    /**
     * The download id is read but not used, so every completion broadcast this receiver gets
     * triggers a refresh and a toast. A null intent makes the !! throw.
     */
    var onDownloadComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // Setting refreshData on the shared view model tells observers elsewhere in the
            // activity to reload their data.
            mViewModel.refreshData.value = true
            showToast(getString(R.string.text_downloaded))
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is only active while this
        // fragment is resumed.
        activity?.unregisterReceiver(onDownloadComplete)
    }

    override fun onResume() {
        super.onResume()
        // RECEIVER_EXPORTED exists from API 33: the download provider, another app, sends the
        // completion broadcast. Older releases use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.registerReceiver(onDownloadComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED)
        } else activity?.registerReceiver(onDownloadComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }


    fun showProgressBar() {
        // show() is skipped when the dialog is already showing, unless it is being removed.
        if (loading.dialog != null && loading.dialog!!.isShowing) {
            if (!loading.isRemoving) return
        }
        // The same LoadingDialog instance is reused for every Loading event rather than a new one
        // being created.
        loading.show(childFragmentManager, "LoadingDialog")
    }

    fun hideProgressBar() {
        if (loading.dialog != null && loading.dialog!!.isShowing) {
            // A dialog that is already being removed is not dismissed a second time.
            if (loading.isRemoving) return
            loading.dismiss()
        }
    }

    /**
     * The context check makes this a no-op once the fragment is detached, for example when a
     * dialog callback fires late. The flag is true on every path except the download-again
     * confirmation.
     */
    fun setupListeners(checkDownloadAgain: Boolean) {
        if (context != null)
            instagramViewModel.callDownload(requireContext(), binding.inputLink.text.toString(), checkDownloadAgain)
    }


}
