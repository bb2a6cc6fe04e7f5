/*
 * Holds the views of the activity_player layout: a ConstraintLayout root with two Buttons, a
 * FrameLayout, an ImageButton, a DoubleTapPlayerView and the dtpv library's YouTubeOverlay. bind
 * finds the six children in order and creates the binding only if all are present. The first
 * absent child is reported by its resource name in a NullPointerException. The inflate overloads
 * inflate the layout and then hand its root to bind.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.vkay94.dtpv.DoubleTapPlayerView;
import com.github.vkay94.dtpv.youtube.YouTubeOverlay;
import com.video.player.videoplayervideodownloader.R;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button brightnessIcon;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageButton lockButton;

  /**
   * playerView and ytOverlay are separate fields; bind finds both but does not connect them to
   * each other.
   */
  @NonNull
  public final DoubleTapPlayerView playerView;

  @NonNull
  public final Button volumeIcon;

  @NonNull
  public final YouTubeOverlay ytOverlay;

  public ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button brightnessIcon, @NonNull FrameLayout frameLayout,
      @NonNull ImageButton lockButton, @NonNull DoubleTapPlayerView playerView,
      @NonNull Button volumeIcon, @NonNull YouTubeOverlay ytOverlay) {
    this.rootView = rootView;
    this.brightnessIcon = brightnessIcon;
    this.frameLayout = frameLayout;
    this.lockButton = lockButton;
    this.playerView = playerView;
    this.volumeIcon = volumeIcon;
    this.ytOverlay = ytOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root by hand keeps the inflated ConstraintLayout as the
    // returned view, which bind needs for its cast. When attachToParent is true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.brightnessIcon;
      Button brightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (brightnessIcon == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.lockButton;
      ImageButton lockButton = ViewBindings.findChildViewById(rootView, id);
      if (lockButton == null) {
        break missingId;
      }

      // findChildViewById is generic, so its result is cast to DoubleTapPlayerView when assigned.
      // A view of another class under this id fails here with a ClassCastException.
      id = R.id.playerView;
      DoubleTapPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.volumeIcon;
      Button volumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = R.id.ytOverlay;
      YouTubeOverlay ytOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ytOverlay == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, otherwise this cast throws even though all six
      // children were found.
      return new ActivityPlayerBinding((ConstraintLayout) rootView, brightnessIcon, frameLayout,
          lockButton, playerView, volumeIcon, ytOverlay);
    }
    // Only reached by a break. getResourceName gives the package:type/name form, so a missing
    // lockButton yields a message ending in id/lockButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
