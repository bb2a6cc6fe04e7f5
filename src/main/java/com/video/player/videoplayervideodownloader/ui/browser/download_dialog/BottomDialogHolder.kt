/*
 * Binds one DownloadItem row in the download dialog list. The text bind fills the quality label
 * and the formatted size, and routes row clicks to the base holder's onClick. A second bind, which
 * takes a Context, sets the selected or unselected border, so the two binds together give the full
 * row state.
 */
package com.video.player.videoplayervideodownloader.ui.browser.download_dialog

import android.content.Context
import android.text.format.Formatter
import androidx.appcompat.content.res.AppCompatResources
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.VideoPlayerDownloaderApplication
import com.video.player.videoplayervideodownloader.data.model.DownloadItem
import com.video.player.videoplayervideodownloader.databinding.ItemDownloadFileDialogBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseItemViewHolder
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter

class BottomDialogHolder(
    itemBinding:ItemDownloadFileDialogBinding,
    itemClickListener: BaseRecyclerViewAdapter.OnItemClickListener?,
    longClickListener :BaseRecyclerViewAdapter.OnLongItemClickListener?):
    BaseItemViewHolder<DownloadItem, ItemDownloadFileDialogBinding>(itemBinding,itemClickListener,longClickListener){

    override fun bind(data : DownloadItem, position : Int) {
        // The listener is set again on every bind, because a holder is reused for different
        // positions.
        itemView.setSafeOnClickListener {
            onClick(it)
        }
        // A format_note of "best" in any letter case shows "Best quality"; any other note gets "P"
        // appended, so "720" becomes "720P".
        itemBinding.quality.text = if (data.format.format_note.toLowerCase() == "best") "Best quality" else data.format.format_note + "P"
        // filesize is formatted as a byte count using the application context from
        // VideoPlayerDownloaderApplication.instance rather than the item view's context.
        itemBinding.size.text = Formatter.formatShortFileSize(VideoPlayerDownloaderApplication.instance.get()?.applicationContext, data.format.filesize)
    }

    /**
     * This overload only picks the border from data.isSelected. The adapter calls it after the text
     * bind, so both run for each position.
     */
    fun bind(context: Context,data: DownloadItem, position: Int){
        itemBinding.qualityContainer.background = AppCompatResources.getDrawable(context, if(data.isSelected) R.drawable.border_quality_selected else R.drawable.border_quality)
    }
}
