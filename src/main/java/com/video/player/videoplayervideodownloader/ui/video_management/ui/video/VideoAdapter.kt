/*
 * Shows a list of video files in a RecyclerView, each row with name, size text, a Glide thumbnail
 * loaded from the file path and a formatted duration. Row taps and long taps go to the base
 * adapter's listeners, and the row's more button reports its position through showFileSetting.
 * Items are matched by _id when added, replaced or removed, and each change notifies the adapter
 * so that rows redraw.
 */
package com.video.player.videoplayervideodownloader.ui.video_management.ui.video

import android.content.Context
import android.net.Uri
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.databinding.ItemVideoBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseItemViewHolder
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter
import java.io.File

class VideoAdapter(context: Context) : BaseRecyclerViewAdapter<FileModel, RecyclerView.ViewHolder>(context) {
    /**
     * Receives the adapter position of the row whose more button was tapped; while it is null
     * those taps do nothing.
     */
    @JvmField var showFileSetting: ((Int) -> Unit)? = null
    fun setShowFileSetting(listener: (Int) -> Unit) { showFileSetting = listener }

    class HomeViewHolder(itemBinding: ItemVideoBinding, listener: OnItemClickListener?, longListener: OnLongItemClickListener?) :
        BaseItemViewHolder<FileModel, ItemVideoBinding>(itemBinding, listener, longListener) {

        override fun bind(data: FileModel, position: Int) {
            itemView.setSafeOnClickListener { onClick(it) }
            itemView.setOnLongClickListener { onLongClick(it) }
            itemBinding.tvName.text = data.name
            itemBinding.tvName.isSelected = true
            itemBinding.tvSize.text = data.desc
            val file = File(data.path)
            Glide.with(mContext)
                .load(Uri.fromFile(file))
                .into(itemBinding.ivImage)
            // Duration is treated as milliseconds and cut to whole seconds, so 125000 becomes 125
            // and shows as 02:05.
            itemBinding.durationText.text =
                DateUtils.formatElapsedTime((data.duration!! / 1000).toLong())
        }
    }

    override fun getItemResourceLayout(viewType: Int): Int {
        return R.layout.item_video
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        return HomeViewHolder(
            ItemVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false), mItemClickListener, mLongItemClickListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder as HomeViewHolder, position)
    }

    fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        val data = mDatas[position]
        holder.bind(data, position)
        // The listener keeps the position from this bind, which is why the removal below asks the
        // rows after it to rebind.
        holder.itemBinding.more.setSafeOnClickListener {
            showFileSetting?.invoke(position)
        }
    }

    override fun addAllData(dataList: List<FileModel>) {
        val startPosition = itemCount
        // Drops entries whose _id is already in the list. The check runs only against the existing
        // list, so two entries with the same _id in dataList are both added.
        val list = dataList.filter { !contain(it) }
        mDatas.addAll(startPosition, list)
        notifyItemRangeInserted(startPosition, list.size)
    }

    fun contain(model: FileModel): Boolean {
        val count = mDatas.count {
            it._id == model._id
        }
        return count > 0
    }

    /**
     * Replaces the first item with the same _id as oldFileModel and redraws only that row; nothing
     * happens if none matches.
     */
    fun update(oldFileModel: FileModel, newFileModel: FileModel) {
        for (item in mDatas) {
            if (item._id == oldFileModel._id) {
                val pos = mDatas.indexOf(item)
                mDatas[pos] = newFileModel
                notifyItemChanged(pos)
                break
            }
        }
    }

    fun delete(position: Int) {
        mDatas.removeAt(position)
        notifyItemRemoved(position)
        // itemCount is read after the removal, and rebinding from position onward refreshes the
        // positions captured by the more button listeners.
        notifyItemRangeChanged(position, itemCount)
    }

    fun delete(model: FileModel) {
        for (item in mDatas) {
            if (item._id == model._id) {
                mDatas.removeAt(mDatas.indexOf(item))
                notifyDataSetChanged()
                break
            }
        }
    }

    fun deletes(fileModels: List<FileModel>) {
        // Each match triggers its own full refresh through notifyDataSetChanged.
        fileModels.forEach { delete(it) }
    }

    fun getNumberOfItemChecked() = mDatas.count { it.isCheck }

}
