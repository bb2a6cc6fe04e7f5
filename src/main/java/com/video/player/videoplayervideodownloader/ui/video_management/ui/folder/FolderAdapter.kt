/*
 * Shows FileModel items grouped into expandable folder rows, each row holding a nested
 * VideoAdapter list of that folder's videos. Files are grouped by album in
 * convertFileModelToFolder and then appended with addAllData; both skip folders whose name is
 * already in mDatas. Tapping a row flips isShow and rebinds it, which shows or hides the nested
 * list. Clicks inside the nested list reach the host through openDetail and showFileSetting, each
 * receiving the FileModel at the clicked position. Deletion removes a file from whichever folder
 * holds it and drops that folder once it is empty.
 */
package com.video.player.videoplayervideodownloader.ui.video_management.ui.folder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.data.model.FolderModel
import com.video.player.videoplayervideodownloader.databinding.ItemFolderBinding
import com.video.player.videoplayervideodownloader.ui.video_management.ui.video.VideoAdapter
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseItemViewHolder
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter

class FolderAdapter(context: Context) :
    BaseRecyclerViewAdapter<FolderModel, FolderAdapter.HomeViewHolder>(context) {
    var showFileSetting: ((FileModel) -> Unit)? = null
    var openDetail: ((FileModel) -> Unit)? = null

    /**
     * New rows go after the current last item. contain checks only mDatas, so a name repeated
     * inside dataList itself is inserted each time it appears.
     */
    override fun addAllData(dataList: MutableList<FolderModel>) {
        val startPosition = itemCount
        val list = mutableListOf<FolderModel>()
        dataList.forEach {
            if (!contain(it)) {
                list.add(it)
            }
        }
        mDatas.addAll(startPosition, list)
        notifyItemRangeInserted(startPosition, list.size)
    }

    /**
     * Matches on name alone and scans the whole list, so two folders with equal names but
     * different paths count as the same.
     */
    fun contain(model: FolderModel): Boolean {
        return mDatas.count { it.name == model.name } > 0
    }

    // Groups the files by album; folders already in the list are skipped.
    fun convertFileModelToFolder(dataList: MutableList<FileModel>): ArrayList<FolderModel> {
        val list = arrayListOf<FolderModel>()
        val map = mutableMapOf<String, MutableList<FileModel>>()
        // mutableMapOf keeps insertion order, so folders come out in order of each album's first
        // appearance: albums X, Y, X give X with files 1 and 3, then Y with file 2.
        dataList.forEach {
            val key = it.album
            if (map[key] == null) {
                map[key] = arrayListOf()
            }
            map[key]?.add(it)
        }
        for (item in map) {
            // The folder path is the parent directory of its first file, or an empty string when
            // that file has no parent.
            val path =
                if (item.value.isNotEmpty()) item.value[0].file().parentFile?.path ?: "" else ""
            // The cast holds because every map value was created with arrayListOf.
            val folderModel = FolderModel(item.key, item.value as ArrayList<FileModel>, false, path)
            if (!contain(folderModel)) {
                list.add(
                    folderModel
                )
            }
        }
        return list
    }

    fun delete(position: Int) {
        // Following rows are also rebound because each row's click listener captured its old
        // position at bind time.
        mDatas.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount)
    }

    /**
     * Every folder is searched for a video with the same _id. Removing through the iterators keeps
     * both loops valid while they run, and break ends only the inner loop. A full refresh is
     * issued because the removed row's position is not tracked.
     */
    fun delete(model: FileModel) {
        val folderIterator = mDatas.iterator()
        while (folderIterator.hasNext()) {
            val folderValue = folderIterator.next()
            val videoIterator = folderValue.videos.iterator()
            while (videoIterator.hasNext()) {
                if (videoIterator.next()._id == model._id) {
                    videoIterator.remove()
                    if (folderValue.videos.isEmpty()) {
                        folderIterator.remove()
                    }
                    notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * Each file is deleted on its own, so every match triggers its own full refresh.
     */
    fun deletes(fileModels: List<FileModel>) {
        fileModels.forEach { fileModel ->
            delete(fileModel)
        }
    }

    override fun getItemResourceLayout(viewType: Int): Int {
        return R.layout.item_video
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        val model = mDatas[position]
        holder.bind(model, position)
        // Flipping isShow and notifying the row runs bind again, which swaps the arrow icon and
        // the nested list's visibility.
        holder.itemView.setSafeOnClickListener {
            model.isShow = !model.isShow
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {

        val binding = ItemFolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        // The callbacks are copied into the holder when it is created, so they must be set on the
        // adapter before rows are created; later assignments do not reach existing holders.
        return HomeViewHolder(
            binding,
            mItemClickListener,
            showFileSetting,
            openDetail,
            mLongItemClickListener
        )
    }


    class HomeViewHolder(
        itemBinding: ItemFolderBinding,
        listener: BaseRecyclerViewAdapter.OnItemClickListener?,
        var showFileSetting: ((FileModel) -> Unit)?,
        var openDetail: ((FileModel) -> Unit)?,
        longListener: BaseRecyclerViewAdapter.OnLongItemClickListener?
    ) :
        BaseItemViewHolder<FolderModel, ItemFolderBinding>(itemBinding, listener, longListener) {
        override fun bind(data: FolderModel, position: Int) {
            itemBinding.expandImage.setImageResource(
                if (data.isShow) R.drawable.ic_baseline_keyboard_arrow_down_24 else R.drawable.ic_baseline_keyboard_arrow_right_24
            )
            itemBinding.name.text = data.name
            // Each bind builds a fresh layout manager and VideoAdapter from data.videos, so a
            // rebound row reflects deletions made in that list.
            val manager = LinearLayoutManager(mContext)
            with(itemBinding.recyclerView) {
                layoutManager = manager
                setHasFixedSize(true)
            }
            val homeAdapter = VideoAdapter(mContext)
            itemBinding.recyclerView.adapter = homeAdapter
            homeAdapter.addAllData(data.videos)
            itemBinding.recyclerView.isVisible = data.isShow
            homeAdapter.showFileSetting = {
                showFileSetting?.let { callback ->
                    val fileModel = homeAdapter.mDatas[it]
                    callback.invoke(fileModel)
                }
            }
            homeAdapter.mItemClickListener = object : BaseRecyclerViewAdapter.OnItemClickListener {
                override fun onItemClick(view: View, pos: Int) {
                    openDetail?.let { callback ->
                        val fileModel = homeAdapter.mDatas[pos]
                        callback.invoke(fileModel)
                    }
                }
            }
        }
    }


}
