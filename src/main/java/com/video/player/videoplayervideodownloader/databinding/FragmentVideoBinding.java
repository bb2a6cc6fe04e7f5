/*
 * Gives typed access to the fragment_video layout: a RecyclerView, a SwipeRefreshLayout and a
 * TextView under a RelativeLayout root. inflate builds the layout and passes the root to bind.
 * bind checks the three children in order and throws a NullPointerException with the first absent
 * ID's resource name. The instance holds final references that getRoot and the public fields
 * expose.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView homeRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewNoPdf;

  /**
   * Only stores the references; bind's lookups precede it.
   */
  public FragmentVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView homeRecyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textViewNoPdf) {
    this.rootView = rootView;
    this.homeRecyclerView = homeRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewNoPdf = textViewNoPdf;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's root instead of the parent, which bind requires.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so the error path reports whichever view broke out
    // first. If homeRecyclerView is present and swipeRefreshLayout is absent, the message names
    // swipeRefreshLayout.
    missingId: {
      id = R.id.homeRecyclerView;
      RecyclerView homeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (homeRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.text_view_no_pdf;
      TextView textViewNoPdf = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoPdf == null) {
        break missingId;
      }

      return new FragmentVideoBinding((RelativeLayout) rootView, homeRecyclerView,
          swipeRefreshLayout, textViewNoPdf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
