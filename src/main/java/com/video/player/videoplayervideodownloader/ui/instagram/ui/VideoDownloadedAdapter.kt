/*
 * Lists downloaded video files in a RecyclerView, keyed by each FileModel's _id. addAllData
 * appends only models whose _id is not yet present, update and both delete overloads find entries
 * by _id, and delete(position) removes by index. Each row shows the name, the description, a
 * Glide-loaded preview from the file path and a formatted duration. Rows forward clicks, long
 * clicks and more-button taps to listeners set by the host. Positions captured when a row is bound
 * are refreshed after removals, so later callbacks get current positions.
 */
package com.video.player.videoplayervideodownloader.ui.instagram.ui

import android.content.Context
import android.net.Uri
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.databinding.ItemVideoDownloadedBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseItemViewHolder
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter
import java.io.File

class VideoDownloadedAdapter(context: Context) : BaseRecyclerViewAdapter<FileModel, VideoDownloadedAdapter.HomeViewHolder>(context) {
    /**
     * Receives the adapter position of the row whose more button was tapped.
     */
    var showFileSetting: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val binding =
            ItemVideoDownloadedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeViewHolder(binding, mItemClickListener, mLongItemClickListener)
    }


    override fun addAllData(dataList: List<FileModel>) {
        // New items go after the existing ones, so insertion starts at the old itemCount.
        var curPosition = itemCount
        val movies: ArrayList<FileModel> = ArrayList()
        for (item in dataList) {
            // Only checks against mDatas, so two models that share an _id inside dataList are both
            // added.
            if (!contain(item)) {
                movies.add(item)
            }
        }
        mDatas.addAll(curPosition, movies)
        // Only the inserted range is notified, so existing rows keep their views; when every item
        // is already present, the range is empty.
        notifyItemRangeInserted(curPosition, movies.size)
    }


    /**
     * Replaces the first entry whose _id matches oldFileModel; if none matches, nothing changes.
     */
    fun update(oldFileModel: FileModel, newFileModel: FileModel){
        for (item in mDatas) {
            if (item._id == oldFileModel._id) {
                val dupPosition = mDatas.indexOf(item)
                mDatas[dupPosition] = newFileModel
                notifyItemChanged(dupPosition)
                break
            }
        }
    }
    fun delete(item : FileModel){
        for (fileModel in mDatas) {
            if (fileModel._id == item._id) {
                val index = mDatas.indexOf(fileModel)
                mDatas.removeAt(index)
                // Refreshes every row, which also rebinds the position captured by each
                // more-button handler.
                notifyDataSetChanged()
                break
            }
        }
    }
    /**
     * Each model goes through delete, so every match triggers its own full refresh.
     */
    fun deletes(fileModels: List<FileModel>) {
            fileModels.forEach { item ->
                delete(item)
            }
    }
    fun delete(position: Int){
        mDatas.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds rows from position onward so their handlers capture the shifted positions; e.g.
        // removing index 2 of 5 rebinds the new rows 2 and 3.
        notifyItemRangeChanged(position, itemCount)
    }
    fun contain (item: FileModel): Boolean{
       // True when any stored entry shares the _id; the other fields are not compared.
       return mDatas.count { it._id == item._id } > 0
    }
    fun getNumberOfItemChecked(): Int{
        var result = 0
        for (item in mDatas) {
            // Counts only the items whose isCheck is exactly true.
            if(item.isCheck == true){
                result++
            }
        }
        return result
    }
    override fun getItemResourceLayout(viewType: Int): Int = R.layout.item_video
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        val item: FileModel = mDatas[position]
        holder.bind(item, position)
        // The handler captures position at bind time, which is why removals notify the shifted
        // rows.
        holder.itemBinding.more.setSafeOnClickListener {
            showFileSetting?.invoke(position)
        }
    }

    class HomeViewHolder(
        itemBinding: ItemVideoDownloadedBinding,
        onItemClickListener: BaseRecyclerViewAdapter.OnItemClickListener? = null,
        onLongItemClickListener: BaseRecyclerViewAdapter.OnLongItemClickListener? = null
    ) : BaseItemViewHolder<FileModel, ItemVideoDownloadedBinding>(
        itemBinding,
        onItemClickListener,
        onLongItemClickListener
    ) {

        override fun bind(data: FileModel, position: Int) {
            itemView.setSafeOnClickListener {
                onClick(it)
            }

            itemView.setOnLongClickListener {
               onLongClick(it)
            }
            itemBinding.tvName.text = data.name
            itemBinding.tvName.isSelected = true
            itemBinding.tvSize.text = data.desc
            val file = File(data.path)
            Glide.with(mContext)
                .load(Uri.fromFile(file))
                .into(itemBinding.ivImage)
           // duration is in milliseconds and formatElapsedTime takes seconds; e.g. 125999 ms
           // truncates to 125 s and shows as 02:05.
           itemBinding.durationText.text =  DateUtils.formatElapsedTime(data.duration / 1000)
        }
    }
}
