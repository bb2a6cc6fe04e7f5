/*
 * Holds typed references to the video management screen: a ViewStub, three ChipView tabs and a
 * ViewPager2 under a LinearLayout root. Inflation goes through R.layout.activity_video_management
 * and then bind. bind resolves the five children by ID in field order and throws on the first one
 * that is absent. The constructor is private, so every instance comes from bind and has passed all
 * five lookups.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.video.player.videoplayervideodownloader.R;
import com.video.player.videoplayervideodownloader.ui.video_management.ChipView;

public final class ActivityVideoManagementBinding implements ViewBinding {
  /**
   * Private here, so callers reach the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStub bottomAdsHolder;

  @NonNull
  public final ChipView folderTab;

  @NonNull
  public final ChipView historyTab;

  @NonNull
  public final ChipView videoTab;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityVideoManagementBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub bottomAdsHolder,
      @NonNull ChipView folderTab,
      @NonNull ChipView historyTab,
      @NonNull ChipView videoTab,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomAdsHolder = bottomAdsHolder;
    this.folderTab = folderTab;
    this.historyTab = historyTab;
    this.videoTab = videoTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching and makes it return the layout root. parent still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_video_management, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoManagementBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends early on the first null lookup, leaving id set to that lookup.
    // Example: if folder_tab is found but history_tab is not, id is R.id.history_tab, and
    // video_tab and view_pager are never searched.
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

      id = R.id.history_tab;
      ChipView historyTab = ViewBindings.findChildViewById(rootView, id);
      if (historyTab == null) {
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

      // Reached only when all five lookups succeeded; the cast needs a LinearLayout root.
      return new ActivityVideoManagementBinding((LinearLayout) rootView, bottomAdsHolder, folderTab, historyTab, videoTab, viewPager);
    }
    // Turns the failing int ID into its full resource name so the exception message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
