/*
 * Shows an update prompt driven by the app_update Remote Config string, which AppUtils.parseConfig
 * turns into an UpdateConfig. When parsing yields null, setUpViews returns before wiring the
 * buttons and config stays uninitialized, which is why onDismiss checks isInitialized before
 * reading it. An update type of "force" makes any dismissal end the process.
 */
package com.video.player.videoplayervideodownloader.ui.update

import android.app.Activity
import android.content.DialogInterface
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.player.videoplayervideodownloader.databinding.DialogUpdateBinding
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.base.BaseDialogFragment
import kotlin.system.exitProcess

class UpdateDialog(var activity: Activity) : BaseDialogFragment<DialogUpdateBinding>() {
    private lateinit var config: UpdateConfig
    override fun getViewBinding(): DialogUpdateBinding {
        return DialogUpdateBinding.inflate(layoutInflater)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (this::config.isInitialized) {
            if (config.updateType == "force") {
                exitProcess(-1)
            }
        }
        super.onDismiss(dialog)
    }

    override fun setUpViews() {
        super.setUpViews()

        val rcString = FirebaseRemoteConfig.getInstance().getString("app_update")

        config = AppUtils.parseConfig(rcString) ?: return

        binding.updateCancel.setSafeOnClickListener {
            if (context != null) {
                // For "force", finishAffinity closes this activity and those below it in the same
                // task before the dialog is dismissed.
                if (config.updateType == "force") {
                    activity.finishAffinity()
                } else {
                    dismiss()
                }
            }
            dismiss()
        }
        binding.updateOk.setSafeOnClickListener {
            context?.let { AppUtils.updateApp(it) }
        }
    }
}
