/*
 * Gives list screens a shared adapter base: subclasses supply row layouts and holders, and the
 * rows live in the public mDatas list that screens read by position. Appending notifies only the
 * new range, while clearing notifies the whole set unless told not to.
 */
package com.video.player.videoplayervideodownloader.utils.view.recycler_view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Base list adapter: holds the rows in {@link #mDatas} and hands row clicks to the listeners. */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public interface OnItemClickListener {
        void onItemClick(@NonNull View view, int position);
    }

    public interface OnLongItemClickListener {
        boolean onLongItemClick(@NonNull View view, int position);
    }

    @NonNull
    protected Context context;
    /**
     * Public and mutable; callers index it directly with adapter positions, so it has to stay in
     * step with the change notifications sent.
     */
    @NonNull
    public List<T> mDatas = new ArrayList<>();
    public OnItemClickListener mItemClickListener;
    public OnLongItemClickListener mLongItemClickListener;

    public BaseRecyclerViewAdapter(@NonNull Context context) {
        this.context = context;
    }

    public abstract int getItemResourceLayout(int viewType);

    public void setMItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Appends the rows at the end of the list. */
    public void addAllData(@NonNull List<T> dataList) {
        int start = mDatas.size();
        mDatas.addAll(dataList);
        // With 30 rows held and a page of 30 added, the insert is notified at position 30 for 30
        // rows; an empty list gives a range of zero.
        notifyItemRangeInserted(start, dataList.size());
    }

    public void clearData() {
        clearData(true);
    }

    /**
     * With notify set to false the list empties without telling the view, so the caller has to
     * notify before the next layout.
     */
    public void clearData(boolean notify) {
        mDatas.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
