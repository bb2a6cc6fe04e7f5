/*
 * Shows WhatsApp video items in a RecyclerView, each with a name, a Glide-loaded thumbnail and a
 * download button. addAllData appends only items whose uri is not yet in mDatas. checkDownloaded
 * replaces the set of downloaded files and rebinds every row, which hides the button for items
 * whose fileName matches a downloaded file's name. Taps on the button report the row position
 * through onDownload.
 */
package com.video.player.videoplayervideodownloader.ui.whatsapp.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.FileModel
import com.video.player.videoplayervideodownloader.data.model.whatsapp.WhatsAppModel
import com.video.player.videoplayervideodownloader.databinding.ItemVideoWhatsappBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseItemViewHolder
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter

class VideoWhatsAppAdapter(context: Context) :
    BaseRecyclerViewAdapter<WhatsAppModel, RecyclerView.ViewHolder>(context) {

    /**
     * Set by the owner; receives the adapter position of the row whose download button was tapped,
     * and nothing happens while it is null.
     */
    var onDownload: ((pos: Int) -> Unit)? = null
    var downloadedList = ArrayList<FileModel>()

    /**
     * Each incoming item is checked against mDatas as it stood before this call, so uris already
     * shown are skipped.
     */
    override fun addAllData(dataList: List<WhatsAppModel>) {
        val old = itemCount
        val newItems = ArrayList<WhatsAppModel>()
        for (p in dataList) {
            if (!contain(p)) {
                newItems.add(p)
            }
        }
        // Appends after the current last item: with 3 items and 2 new ones, they go in at 3 and
        // rows 3–4 are announced.
        mDatas.addAll(old, newItems)
        notifyItemRangeInserted(old, newItems.size)
    }

    fun checkDownloaded(dataList: List<FileModel>) {
        downloadedList.clear()
        downloadedList.addAll(dataList)
        // A full refresh is used because any row's button visibility may change.
        notifyDataSetChanged()
    }

    // An item is already present when another item has the same uri
    fun contain(videoWhatsApp: WhatsAppModel): Boolean {
        val check = mDatas.count {
            return@count it.uri == (videoWhatsApp.uri)
        }
        return check > 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val itemBinding = ItemVideoWhatsappBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return HomeViewHolder(itemBinding, mItemClickListener, mLongItemClickListener)
    }

    override fun getItemResourceLayout(viewType: Int): Int {
        return R.layout.item_video
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val homeViewHolder: HomeViewHolder = holder as HomeViewHolder
        val videoWhatsApp: WhatsAppModel = mDatas[position]
        holder.bind(videoWhatsApp, position)
        // The lambda captures the position from this bind, so it relies on the row being rebound
        // after inserts.
        homeViewHolder.itemBinding.downloadAction.setSafeOnClickListener {
            onDownload?.invoke(position)
        }
        // Downloaded state is decided by comparing file names only, not uris.
        val isDownload = downloadedList.any { it.name == videoWhatsApp.fileName }
        if (isDownload) {
            homeViewHolder.itemBinding.downloadAction.visibility = View.GONE
        } else {
            homeViewHolder.itemBinding.downloadAction.visibility = View.VISIBLE
        }
    }

    class HomeViewHolder(
        itemBinding: ItemVideoWhatsappBinding,
        listener: BaseRecyclerViewAdapter.OnItemClickListener?,
        longListener: BaseRecyclerViewAdapter.OnLongItemClickListener?
    ) : BaseItemViewHolder<WhatsAppModel, ItemVideoWhatsappBinding>(itemBinding, listener, longListener) {

        override fun bind(data: WhatsAppModel, position: Int) {
            // Row taps go through the base holder's onClick, which forwards to the item click
            // listener passed in.
            itemView.setSafeOnClickListener { onClick(it) }
            itemBinding.tvName.text = data.fileName
            itemBinding.tvName.isSelected = true
            Glide.with(mContext).load(data.uri).into(itemBinding.ivImage)
        }
    }
}
