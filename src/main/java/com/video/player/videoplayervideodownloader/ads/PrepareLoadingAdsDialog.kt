/*
 * Full-screen, title-less dialog that inflates the prepare-loading-ads layout through view binding
 * when it is created.
 */
package com.video.player.videoplayervideodownloader.ads

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.video.player.videoplayervideodownloader.databinding.FragmentDialogPrepareLoadingadsBinding

class PrepareLoadingAdsDialog(ctx: Context) :
    Dialog(ctx,android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    /**
     * Set only in onCreate, so reading it before the dialog is created throws.
     */
    lateinit var binding: FragmentDialogPrepareLoadingadsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentDialogPrepareLoadingadsBinding.inflate(layoutInflater)
        setContentView(binding.root);
    }

}
