/*
 * Wraps the layout R.layout.activity_finished_detail, which exposes no child views, so the binding
 * holds only its ConstraintLayout root. inflate builds the tree and optionally adds it to
 * viewGroup, and bind wraps the result without any id lookups.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.video.player.videoplayervideodownloader.R;

public final class ActivityFinishedDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public ActivityFinishedDetailBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActivityFinishedDetailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityFinishedDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_finished_detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityFinishedDetailBinding bind(@NonNull View view) {
        // The only check is that view is non-null. A null view throws a NullPointerException with
        // the message rootView, and a root that is not a ConstraintLayout fails the cast instead.
        if (view != null) {
            return new ActivityFinishedDetailBinding((ConstraintLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
