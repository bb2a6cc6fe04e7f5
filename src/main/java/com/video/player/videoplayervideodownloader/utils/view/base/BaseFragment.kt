/*
 * Base for fragments built on a view binding: onCreate creates the binding, onCreateView returns
 * its root, and onViewCreated runs setUpViews, observeData and observeView in that order.
 */
package com.video.player.videoplayervideodownloader.utils.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VBinding : ViewBinding, ViewModel: BaseViewModel> : Fragment() {

    lateinit var binding: VBinding
    lateinit var mViewModel: ViewModel
    open var useSharedViewModel = false

    abstract fun getViewBinding(): VBinding

    fun init() {
        binding = getViewBinding()
    }

    open fun observeData() {}

    open fun observeView() {}

    /**
     * Because the binding is created once in onCreate, onCreateView hands back that same binding
     * each time the view is recreated; the inflater and container arguments are not used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        observeData()
        observeView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun setUpViews() {}

    /**
     * Shows a long toast; requireContext throws when the fragment is not attached.
     */
    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

}
