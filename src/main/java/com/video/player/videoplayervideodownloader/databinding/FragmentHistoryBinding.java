/*
 * Binds the fragment_history layout: a FrameLayout root with a RecyclerView, a SwipeRefreshLayout
 * and the TextView textViewNoBookmarks. Both inflate overloads end in bind, which resolves the
 * three children by id in sequence. It returns a binding only when each child is present. The
 * lookup order decides which id the NullPointerException names when more than one is absent.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView homeRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewNoBookmarks;

  private FragmentHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView homeRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textViewNoBookmarks) {
    this.rootView = rootView;
    this.homeRecyclerView = homeRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewNoBookmarks = textViewNoBookmarks;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached at inflate time; the parent only lends layout params. addView attaches the view
    // afterwards when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the constructor and reaches the throw, with id
    // left at the lookup that failed.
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

      id = R.id.text_view_no_bookmarks;
      TextView textViewNoBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoBookmarks == null) {
        break missingId;
      }

      return new FragmentHistoryBinding((FrameLayout) rootView, homeRecyclerView, swipeRefreshLayout, textViewNoBookmarks);
    }
    // Example: with both swipeRefreshLayout and text_view_no_bookmarks absent, the break comes at
    // swipeRefreshLayout, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
