/*
 * A bottom sheet that shows the download formats passed in its arguments as a three-column grid,
 * fills a header with the first format's title, duration and thumbnail, and keeps one format
 * selected. onCreate sets the style and view model, onCreateView inflates the binding, and
 * onViewCreated sorts the formats, preselects the first, fills the adapter and wires the buttons.
 * Grid clicks move the selection and report its title through onItemClick, and the download button
 * passes currentSelected to onDownloadVideo. download turns a DataList entry into an output file
 * name, then either reports an existing file or starts a download.
 */
package com.video.player.videoplayervideodownloader.ui.browser.download_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.ads.DownloadDialogNativeAdManager
import com.video.player.videoplayervideodownloader.data.model.DownloadItem
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.data.model.search_url.DataList
import com.video.player.videoplayervideodownloader.databinding.DialogDownloadFileBinding
import com.video.player.videoplayervideodownloader.framework.events.common.DownloadRequestEvent
import com.video.player.videoplayervideodownloader.framework.extensions.getFileName
import com.video.player.videoplayervideodownloader.framework.utils.Utils
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter
import com.video.player.videoplayervideodownloader.view_model.DownloadViewModel

class DownloadDialogFragment : BottomSheetDialogFragment(), BaseRecyclerViewAdapter.OnItemClickListener {
    private lateinit var downloadViewModel: DownloadViewModel
    var currentSelected: DownloadItem? = null
    var onItemClick: ((String) -> Unit)? = null
    var onDownloadVideo: ((DownloadItem?) -> Unit)? = null

    private var _binding: DialogDownloadFileBinding? = null

    private lateinit var adapter: DownloadDialogAdapter

    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is null at
     * those times.
     */
    val binding get() = _binding!!

    companion object {
        const val ARG_ITEMS = "item_items"

        /**
         * The list is stored as a parcelable list under ARG_ITEMS, and onViewCreated reads it back
         * from arguments.
         */
        fun newInstance(items: ArrayList<DownloadItem>): DownloadDialogFragment {
            return DownloadDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_ITEMS, items)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialogStyle)
        downloadViewModel = ViewModelProvider(this).get(DownloadViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDownloadFileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    /**
     * Every flag is cleared before one is set, so exactly one item stays selected.
     * notifyDataSetChanged then redraws the whole grid, and a null title is reported as an empty
     * string.
     */
    override fun onItemClick(view: View, position: Int) {
        adapter.mDatas.forEach {
            it.isSelected = false
        }

        adapter.mDatas[position].isSelected = true
        adapter.notifyDataSetChanged()
        currentSelected = adapter.mDatas[position]
        onItemClick?.invoke(adapter.mDatas[position].title ?: "" )

    }

    fun bindingVideoInfo(items: ArrayList<DownloadItem>) {
        // An empty list leaves the header views unchanged.
        if (items.isEmpty()) return

        val item = items.first()

        binding.videoTitle.text = item.title
        // A missing duration is shown as "0".
        binding.durationText.text = item.duration ?: "0"
        Glide.with(requireContext())
            .load(item.thumb)
            .into(binding.ivImage)
    }

    lateinit var fileModel: FileModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        context?.let { context ->
            adapter = DownloadDialogAdapter(context)
            binding.list.layoutManager =
                GridLayoutManager(context, 3)
            binding.list.adapter = adapter

            arguments?.getParcelableArrayList<DownloadItem>(ARG_ITEMS)?.let { items ->
                // Items with a non-numeric format note come first, numeric ones follow in descending order
                val namedItems = items.filter {
                    // Format notes that do not parse as an Int, such as "hd", keep their input
                    // order at the front.
                    it.format.format_note.toIntOrNull() == null
                }.toTypedArray()

                val numericItems = items.filter {
                    it.format.format_note.toIntOrNull() != null
                }.toTypedArray()

                // Notes "360", "1080" and "720" become 1080, 720, 360, so the grid shows the named
                // items first and then these three.
                numericItems.sortByDescending { it.format.format_note.toInt() }

                val sortedItems = arrayListOf<DownloadItem>()

                sortedItems.addAll(namedItems)
                sortedItems.addAll(numericItems)

                // The guard avoids indexing an empty list. With no items nothing is selected and
                // currentSelected keeps its old value.
                if (sortedItems.size > 0) {
                    sortedItems.forEach {
                        it.isSelected = false
                    }

                    sortedItems[0].isSelected = true
                    currentSelected = sortedItems[0]
                }

                bindingVideoInfo(sortedItems)

                // The old entries are cleared before the sorted list is added, so the grid holds
                // only these items.
                adapter.clearData(false)
                adapter.addAllData(sortedItems)
            }

            adapter.setMItemClickListener(this)
            binding.downloadAction.setSafeOnClickListener {
                // currentSelected can be null here when the arguments held no items.
                onDownloadVideo?.invoke(currentSelected)
            }
            binding.closeAction.setSafeOnClickListener {
                dismiss()
            }

            // The ad view is filled whether or not any items were passed.
            DownloadDialogNativeAdManager.populateNativeAdView(binding.adsNativeContainer.adNativeContainer)
        }
    }

    /** Returns what became of the request: already downloaded, or started with its download id. */
    fun download(entry: DataList): DownloadRequestEvent? {
        // An entry without media URLs makes no request and returns null.
        if (entry.mediaUrlList.isEmpty()) {
            return null
        }

        // requireContext throws if the fragment is not attached.
        return requireContext().let { context ->
            lateinit var downloadEvent: DownloadRequestEvent
            val downloadUrl = entry.mediaUrlList[0]
            // The entry is marked as downloaded before the file check, so this also happens when
            // the file already exists.
            entry.isDownloaded = true
            adapter.notifyDataSetChanged()

            // The entry's name is used when present. Otherwise the name comes from getFileName on
            // the first media URL.
            var output = entry.name
            if (null == output) {
                output = downloadUrl.getFileName(
                    "search_url",
                    downloadUrl
                )
            }

            // The extension is stripped only when a dot appears after the first character.
            // "clip.v1.webm" becomes "clip.v1", while ".hidden" stays whole.
            if (output.indexOf(".") > 0) {
                output = output.substring(0, output.lastIndexOf("."))
            }

            // With quality "720p", "clip.v1" becomes "clip.v1_720p.mp4".
            output = output + "_" + entry.quality + ".mp4"

            // If a file with this name already exists in "/VideoDownloader/", the result is
            // AlreadyDownloaded and no toast is shown.
            if (Utils.checkFileExistsBeforeDownload(
                    context,
                    "/VideoDownloader/",
                    output
                )
            ) {
                downloadEvent = DownloadRequestEvent.AlreadyDownloaded
            } else {
                Toast.makeText(
                    context,
                    getString(R.string.text_downloading),
                    Toast.LENGTH_LONG
                ).show()
                // The id returned by startDownload is wrapped in Success for the caller.
                val dowloadId: Long = Utils.startDownload(
                    downloadUrl,
                    "/VideoDownloader/",
                    context,
                    output
                )
                downloadEvent = DownloadRequestEvent.Success(dowloadId)
            }
            downloadEvent
        }
    }
}
