/*
 * Provides the action list for the file-setting sheet, where every row uses the bottom-dialog
 * layout and a BottomDialogHolder. The view type marks the dark mode entry apart from the others,
 * but onCreateViewHolder does not read viewType, so both types are built and bound the same way.
 */
package com.video.player.videoplayervideodownloader.ui.file_setting

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.model.BottomDialogModel
import com.video.player.videoplayervideodownloader.databinding.AdapterBottomDialogBinding
import com.video.player.videoplayervideodownloader.utils.view.recycler_view.BaseRecyclerViewAdapter

class FileSettingDialogAdapter (context: Context) : BaseRecyclerViewAdapter<BottomDialogModel, RecyclerView.ViewHolder> (context){
    override fun getItemResourceLayout(position: Int): Int {
        return  R.layout.adapter_bottom_dialog
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes from comparing the row's display name with the localized dark_mode
        // string: a row with exactly that text gets DARK_MODE_TYPE (1), and any other row gets
        // NORMAL_TYPE (2).
        return if (mDatas[position].name == context.getString(
                R.string.dark_mode
            )) DARK_MODE_TYPE else NORMAL_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only BottomDialogHolder rows are bound, and any other holder is left as it is.
        if (holder is BottomDialogHolder) {
            holder.bind(
                mDatas[position],
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AdapterBottomDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The listeners are passed by value when the holder is created, so a holder keeps
        // whichever listeners the adapter had at that moment.
        return BottomDialogHolder(binding, mItemClickListener, mLongItemClickListener)
    }

    companion object {
        const val DARK_MODE_TYPE = 1
        const val NORMAL_TYPE = 2
    }
}
