/*
 * Shows one action row of the file-setting sheet, with the model's name as text and its image
 * resource as an icon before the text, and passes taps on the row to the base holder's onClick.
 */
package com.video.player.videoplayervideodownloader.ui.file_setting

import com.video.player.videoplayervideodownloader.data.model.BottomDialogModel
import com.video.player.videoplayervideodownloader.databinding.AdapterBottomDialogBinding
import com.video.player.videoplayervideodownloader.utils.setSafeOnClickListener
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseItemViewHolder
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter

class BottomDialogHolder (
    itemBinding: AdapterBottomDialogBinding,
    onItemClickListener: BaseRecyclerViewAdapter.OnItemClickListener?,
    onLongItemClickListener: BaseRecyclerViewAdapter.OnLongItemClickListener?
    ) : BaseItemViewHolder<BottomDialogModel, AdapterBottomDialogBinding>(itemBinding, onItemClickListener, onLongItemClickListener) {
    override fun bind(data: BottomDialogModel, position: Int) {

        itemBinding.textView.text = data.name
        // The image is the start drawable resource id, and zero stands for no top, end or bottom
        // drawable; an image of zero shows no icon at all.
        itemBinding.textView.setCompoundDrawablesWithIntrinsicBounds(data.image, 0, 0, 0)
        itemView.setSafeOnClickListener { onClick(it) }
    }

}
