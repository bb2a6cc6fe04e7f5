/*
 * Binds a dialog with a close ImageView and a RecyclerView under a LinearLayout root. inflate
 * builds R.layout.dialog_video_detected and passes the root to bind, which finds close_action and
 * then recyclerView by ID. The constructor is private, so each instance has passed both lookups.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class DialogVideoDetectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeAction;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogVideoDetectedBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeAction, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeAction = closeAction;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoDetectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoDetectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for the root's layout params only. Attaching is left to addView below, which
    // throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_video_detected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoDetectedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_action;
      ImageView closeAction = ViewBindings.findChildViewById(rootView, id);
      if (closeAction == null) {
        break missingId;
      }

      // This ID is the camelCase recyclerView, unlike the snake_case IDs elsewhere. Renaming it in
      // the layout means changing this reference too.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new DialogVideoDetectedBinding((LinearLayout) rootView, closeAction, recyclerView);
    }
    // The exception names the full resource name of whichever of the two IDs failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
