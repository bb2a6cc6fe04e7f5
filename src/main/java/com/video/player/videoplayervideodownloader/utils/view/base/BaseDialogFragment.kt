/*
 * Base for dialogs whose content is a view binding: onCreateDialog creates the binding, runs the
 * setUpViews and observeData hooks, then wraps binding.root in an AlertDialog tied to the host
 * activity.
 */
package com.video.player.videoplayervideodownloader.utils.view.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

abstract class BaseDialogFragment<VBinding : ViewBinding> : DialogFragment() {
    lateinit var binding: VBinding

    abstract fun getViewBinding(): VBinding

    fun init() {
        binding = getViewBinding()
    }

    open fun observeData() {
    }

    open fun observeView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The binding is created here rather than in onCreateView, so it exists before the hooks run
     * and before the dialog is built; requireActivity throws if the fragment is not attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        init()
        setUpViews()
        observeData()
        return AlertDialog.Builder(requireActivity()).setView(binding.root).create()
    }

    open fun setUpViews() {}
}
