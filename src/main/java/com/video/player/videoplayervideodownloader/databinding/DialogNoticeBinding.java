/*
 * Binds a notice dialog with two TextViews, cancel_action and decs_text_view, under a LinearLayout
 * root. inflate builds R.layout.dialog_notice and hands off to bind. bind looks both views up by
 * ID and throws naming the first one that is absent.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class DialogNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelAction;

  @NonNull
  public final TextView decsTextView;

  /**
   * Private, so every instance comes through bind with both views found.
   */
  private DialogNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelAction, @NonNull TextView decsTextView) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.decsTextView = decsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. Attaching, if asked for, happens in the addView
    // call below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoticeBinding bind(@NonNull View rootView) {
    int id;
    // cancel_action is checked before decs_text_view, so a layout missing both reports
    // cancel_action.
    missingId: {
      id = R.id.cancel_action;
      TextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.decs_text_view;
      TextView decsTextView = ViewBindings.findChildViewById(rootView, id);
      if (decsTextView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new DialogNoticeBinding((LinearLayout) rootView, cancelAction, decsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
