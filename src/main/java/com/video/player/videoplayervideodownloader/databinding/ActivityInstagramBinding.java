/*
 * Builds a typed holder for the views of the activity_instagram layout. Its root is a LinearLayout
 * that holds a ViewStub, two ChipView tabs, a LinearLayoutCompat and a ViewPager2. Callers either
 * inflate the layout, which passes the new root to bind, or call bind on a root they already have.
 * bind looks up every required child and either returns a filled binding or throws an exception
 * naming the first view it could not find. The fields are final and set once in the constructor.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.video.player.videoplayervideodownloader.R;
import com.video.player.videoplayervideodownloader.ui.video_management.ChipView;

public final class ActivityInstagramBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The field keeps pointing at the stub itself, even after ViewStub.inflate replaces the stub in
   * the tree with its inflated layout.
   */
  @NonNull
  public final ViewStub bottomAdsHolder;

  @NonNull
  public final ChipView folderTab;

  @NonNull
  public final LinearLayoutCompat navView;

  @NonNull
  public final ChipView videoTab;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityInstagramBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub bottomAdsHolder, @NonNull ChipView folderTab,
      @NonNull LinearLayoutCompat navView, @NonNull ChipView videoTab,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomAdsHolder = bottomAdsHolder;
    this.folderTab = folderTab;
    this.navView = navView;
    this.videoTab = videoTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstagramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. Passing false stops the
    // inflater from attaching the root, because attaching would make inflate return parent instead
    // of the new root that bind needs.
    View root = inflater.inflate(R.layout.activity_instagram, parent, false);
    // When attachToParent is true the parent must not be null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstagramBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottom_ads_holder;
      ViewStub bottomAdsHolder = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdsHolder == null) {
        break missingId;
      }

      id = R.id.folder_tab;
      ChipView folderTab = ViewBindings.findChildViewById(rootView, id);
      if (folderTab == null) {
        break missingId;
      }

      id = R.id.nav_view;
      LinearLayoutCompat navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.video_tab;
      ChipView videoTab = ViewBindings.findChildViewById(rootView, id);
      if (videoTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast needs the root itself to be a LinearLayout; any other root type throws a
      // ClassCastException even after all five lookups succeed.
      return new ActivityInstagramBinding((LinearLayout) rootView, bottomAdsHolder, folderTab,
          navView, videoTab, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
