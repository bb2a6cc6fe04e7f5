/*
 * Binds the layout R.layout.activity_finished to typed fields. inflate builds the view tree, and
 * bind collects a ViewStub, a RecyclerView, a SwipeRefreshLayout and a TextView by id, then passes
 * them with the root to the constructor. If any of the four ids is not found, bind throws a
 * NullPointerException naming the first missing one, and no binding is built.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class ActivityFinishedBinding implements ViewBinding {
    /**
     * Holds the ViewStub object as it was found at bind time. If the stub is later inflated, it
     * removes itself from the tree, and this field keeps pointing at the detached stub.
     */
    @NonNull
    public final ViewStub bottomAdsHolder;
    @NonNull
    public final RecyclerView homeRecyclerView;
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it unchanged.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView textViewNoPdf;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public ActivityFinishedBinding(@NonNull LinearLayout rootView, @NonNull ViewStub bottomAdsHolder, @NonNull RecyclerView homeRecyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewNoPdf) {
        this.rootView = rootView;
        this.bottomAdsHolder = bottomAdsHolder;
        this.homeRecyclerView = homeRecyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.textViewNoPdf = textViewNoPdf;
    }

    @NonNull
    public static ActivityFinishedBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityFinishedBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_finished, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityFinishedBinding bind(@NonNull View view) {
        // Holds the id of the view being looked up, so a missing one can be reported
        int id = R.id.bottom_ads_holder;
        // The lookup expects the ViewStub itself, so bind must run before the stub has been
        // inflated and replaced in its parent.
        ViewStub bottomAdsHolder = (ViewStub) ViewBindings.findChildViewById(view, id);
        if (bottomAdsHolder != null) {
            id = R.id.homeRecyclerView;
            RecyclerView homeRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (homeRecyclerView != null) {
                id = R.id.swipeRefreshLayout;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id);
                if (swipeRefreshLayout != null) {
                    id = R.id.text_view_no_pdf;
                    TextView textViewNoPdf = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textViewNoPdf != null) {
                        return new ActivityFinishedBinding((LinearLayout) view, bottomAdsHolder, homeRecyclerView, swipeRefreshLayout, textViewNoPdf);
                    }
                }
            }
        }
        // Names the first id that was missing. For example, a layout lacking both
        // swipeRefreshLayout and text_view_no_pdf reports swipeRefreshLayout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
