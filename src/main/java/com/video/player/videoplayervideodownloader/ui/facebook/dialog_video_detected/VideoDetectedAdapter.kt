/*
 * Shows detected video options as rows, each a pair whose first value is the title and whose
 * second is the size text. Rows are appended through addAllData. Clicks and long clicks on a row
 * go to the view holder's onClick and onLongClick, which were built with the base adapter's item
 * and long-item listeners.
 */
package com.video.player.videoplayervideodownloader.ui.facebook.dialog_video_detected

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.databinding.ItemVideoDetectedBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseItemViewHolder
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter

class VideoDetectedAdapter(
    context: Context
) : BaseRecyclerViewAdapter<Pair<String, String>, VideoDetectedAdapter.HomeViewHolder>(context) {
    override fun getItemResourceLayout(viewType: Int): Int {
        return R.layout.item_video
    }

    override fun addAllData(dataList: List<Pair<String, String>>) {
        // Append new data to the end of the adapter and notify the inserted range
        val position = itemCount
        // Inserting at the current count is the same as appending. For example, with 3 rows and 2
        // new pairs, the notified range starts at 3 with size 2, so the existing rows are not
        // rebound.
        mDatas.addAll(position, dataList)
        notifyItemRangeInserted(position, dataList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder =
        HomeViewHolder(
            ItemVideoDetectedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), mItemClickListener, mLongItemClickListener
        )

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        val model = mDatas[position]
        holder.bind(model, position)
    }

    var showFileSetting: ((Int) -> (Unit))? = null

    class HomeViewHolder(
        itemBinding: ItemVideoDetectedBinding,
        listener: BaseRecyclerViewAdapter.OnItemClickListener?,
        longListener: BaseRecyclerViewAdapter.OnLongItemClickListener?
    ) :
        BaseItemViewHolder<Pair<String, String>, ItemVideoDetectedBinding>(itemBinding, listener, longListener) {
        /**
         * Listeners are set again on every bind, replacing those left from the row the holder
         * showed before.
         */
        override fun bind(data: Pair<String, String>, position: Int) {
            itemView.setSafeOnClickListener {
                onClick(it)
            }
            itemView.setOnLongClickListener { view ->
                onLongClick(view)
            }
            itemBinding.title.text = data.first
            // Selecting the title lets the TextView scroll a long title as a marquee; this has no
            // effect unless the layout sets ellipsize to marquee.
            itemBinding.title.isSelected = true
            itemBinding.textSize.text = data.second
        }
    }
}
