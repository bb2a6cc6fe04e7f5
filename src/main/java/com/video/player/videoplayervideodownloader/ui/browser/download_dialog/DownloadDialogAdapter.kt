/*
 * Feeds the DownloadItem entries in the base adapter's mDatas into BottomDialogHolder rows for the
 * download dialog. onCreateViewHolder inflates the item binding and hands the holder the base
 * adapter's click and long-click listeners. onBindViewHolder then runs the holder's text bind and
 * its border bind for each position.
 */
package com.video.player.videoplayervideodownloader.ui.browser.download_dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.DownloadItem
import com.video.player.videoplayervideodownloader.databinding.ItemDownloadFileDialogBinding
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter

class DownloadDialogAdapter(context: Context):
    BaseRecyclerViewAdapter<DownloadItem, RecyclerView.ViewHolder>(context) {
    var onDownload : ((downloadItem : DownloadItem) -> Unit)? = null

    override fun getItemResourceLayout(position : Int) : Int = R.layout.adapter_bottom_dialog
    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
        // Only BottomDialogHolder instances are bound; a holder of any other type is left
        // unchanged.
        if (holder is BottomDialogHolder) {
            holder.bind(mDatas[position], position)
            holder.bind(context, mDatas[position], position)
        }
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        val binding = ItemDownloadFileDialogBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        // The base adapter's listeners are passed in here, so row clicks reach whatever listeners
        // that adapter holds.
        return BottomDialogHolder(
            binding,
            mItemClickListener,
            mLongItemClickListener
        )
    }
}
