/*
 * Shows a bottom sheet for one file, with its name, its description and a thumbnail loaded by
 * Glide, above a list of actions. Callers build it with newInstance, which puts the file and the
 * action list into the arguments bundle. onViewCreated reads them back and fills a
 * FileSettingDialogAdapter. Tapping a row reaches onItemClick through the adapter's item-click
 * listener, and onItemClick passes that row's name to the caller's callback.
 */
package com.video.player.videoplayervideodownloader.ui.file_setting

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.video.player.videoplayervideodownloader.data.model.BottomDialogModel
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.databinding.DialogFileSettingBinding
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter

class FileSettingDialogFragment : BottomSheetDialogFragment(), BaseRecyclerViewAdapter.OnItemClickListener {

    private var _binding: DialogFileSettingBinding? =  null
    /**
     * Valid only between onCreateView and onDestroyView, because reading it at any other time
     * throws while _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Set only when the arguments contain a file model, and reading it before that throws.
     */
    lateinit var fileModel: FileModel

    private lateinit var adapter: FileSettingDialogAdapter

    /**
     * It is null by default, and while it is null, tapping a row does nothing.
     */
    @JvmField var onItemClick: ((name: String) -> Unit)? = null
    fun setOnItemClick(listener: (name: String) -> Unit) { onItemClick = listener }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogFileSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onItemClick(view: View, position: Int) {
        onItemClick?.invoke(adapter.mDatas[position].name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        context?.let {
            adapter = FileSettingDialogAdapter(it)
            binding.list.layoutManager = LinearLayoutManager(context)
            binding.list.adapter = adapter
            arguments?.getParcelable<FileModel>(ARG_FILE_MODEL)?.let {
                fileModel = it
                binding.tvName.text = fileModel.name
                binding.tvName.isSelected = true
                binding.tvSize.text = fileModel.desc

                // The actions are read only inside the file-model branch, so if the file argument
                // is missing the list stays empty.
                arguments?.getParcelableArrayList<BottomDialogModel>(ARG_ITEMS)?.let {
                    adapter.addAllData(it)
                }
                Glide.with(binding.ivImage.context).load(Uri.fromFile(fileModel.file()))
                    .into(binding.ivImage)
            }
            // The click listener is attached whether or not the arguments held a file model.
            adapter.mItemClickListener =  this@FileSettingDialogFragment
        }
    }


    companion object {
        const val ARG_FILE_MODEL = "item_file"
        const val ARG_ITEMS = "item_items"

        fun newInstance(fileModel: FileModel, items: java.util.ArrayList<BottomDialogModel>) =
            FileSettingDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_FILE_MODEL, fileModel)
                    putParcelableArrayList(ARG_ITEMS, items)
                }
            }
    }
}
