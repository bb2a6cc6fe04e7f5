/*
 * Lists downloaded videos grouped into folders, with one row per FolderModel that shows its video
 * count, its name and a thumbnail of its last video. convertFileModelToFolder groups FileModels by
 * album in the order each album first appears and skips albums already shown. addAllData then
 * appends only folders whose names are not yet listed. Rows are removed either by position or by
 * file, and removing a folder's last file also removes the folder. A trash tap only reports the
 * folder to deleteFolder.
 */
package com.video.player.videoplayervideodownloader.ui.finished

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.data.model.FolderModel
import com.video.player.videoplayervideodownloader.databinding.ItemFinishedBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseItemViewHolder
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter

class FinishedAdapter(context: Context) :
    BaseRecyclerViewAdapter<FolderModel, FinishedAdapter.HomeViewHolder>(context) {
    var deleteFolder: ((FolderModel) -> Unit)? = null

    override fun addAllData(dataList: MutableList<FolderModel>) {
        val startPosition = itemCount
        val listDataCanAdd = arrayListOf<FolderModel>()
        for (data in dataList) {
            // Duplicates are checked only against rows already in mDatas and not within dataList,
            // so two folders with the same name in one call are both added.
            if (!contain(data)) {
                listDataCanAdd.add(data)
            }
        }
        mDatas.addAll(startPosition, listDataCanAdd)
        notifyItemRangeInserted(startPosition, listDataCanAdd.size)
    }

    /**
     * Folders are matched by name alone, using a linear scan over every row.
     */
    fun contain(model: FolderModel): Boolean {
        mDatas.forEach {
            if (it.name == model.name) {
                return true
            }
        }
        return  false
    }

    fun convertFileModelToFolder(dataList: List<FileModel>): ArrayList<FolderModel> {
        val list: ArrayList<FolderModel> = arrayListOf()
        val listPair: LinkedHashMap<String, ArrayList<FileModel>> = linkedMapOf()

        dataList.forEach {
            // A file is appended to its album's list if one exists, and otherwise a new
            // single-file list is stored; for albums A, B, A the map becomes A=[f1,f3], B=[f2] in
            // that order.
            listPair[it.album]?.add(it) ?: listPair.put(it.album, arrayListOf(it))
        }

        listPair.forEach {
            val folder = FolderModel(it.key,
                it.value,
                false,
                if (it.value.isNotEmpty()) it.value[0].file().parentFile?.path ?: "" else "")
            if (!contain(folder)) list.add(folder)
        }

        return list
    }

    fun delete(position: Int) {
        mDatas.removeAt(position)
        notifyItemRemoved(position)
        // Rebinding from the removed position onward refreshes the positions held by the rows
        // below it.
        notifyItemRangeChanged(position, itemCount)
    }

    fun delete(model: FileModel) {
        // iterate a copy, since an emptied folder is removed from mDatas
        mDatas.toList().forEach {  folder ->
            for (file in folder.videos) {
                // Files are matched by _id, and after a match the inner loop stops while the
                // remaining folders are still scanned.
                if (file._id == model._id) {
                    folder.videos.indexOf(file).also { index ->
                        folder.videos.remove(file)

                        if (folder.videos.isEmpty()) {
                            mDatas.remove(folder)
                        }
                    }
                    // A full refresh is used because a row's count may have changed or the row may
                    // be gone.
                    notifyDataSetChanged()

                    break
                }
            }
        }
    }

    fun deletes(fileModels: List<FileModel>) {
        fileModels.forEach {
            delete(it)
        }
    }

    override fun getItemResourceLayout(position: Int): Int {
        return R.layout.item_video
    }

    override fun onBindViewHolder(
        holder: HomeViewHolder,
        position: Int
    ) {
        val model = mDatas[position]
        holder.bind(model, position)

        // The listener captures the model bound at this position and is replaced on every bind.
        holder.itemBinding.trashAction.setOnClickListener {
            deleteFolder?.invoke(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val binding = ItemFinishedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeViewHolder(binding, mItemClickListener, mLongItemClickListener)
    }

    class HomeViewHolder(
        itemBinding: ItemFinishedBinding,
        onItemClickListener: BaseRecyclerViewAdapter.OnItemClickListener?,
        onLongItemClickListener: BaseRecyclerViewAdapter.OnLongItemClickListener?
    ) : BaseItemViewHolder<FolderModel, ItemFinishedBinding>(
        itemBinding,
        onItemClickListener,
        onLongItemClickListener
    ) {
        override fun bind(data: FolderModel, position: Int) {
            // For example, 3 videos shows "3 " followed by the text_videos string.
            itemBinding.numberOfVideosText.text =  "${data.videos.size} " + mContext.getString(R.string.text_videos)
            itemBinding.titleText.text = data.name
            if (data.videos.isNotEmpty())
                Glide.with(mContext).load(Uri.fromFile(data.videos.last().file())).into(itemBinding.ivImage)
            itemView.setSafeOnClickListener {
                onClick(it)
            }
            itemView.setOnLongClickListener {
                onLongClick(it)
            }
        }

    }
}
