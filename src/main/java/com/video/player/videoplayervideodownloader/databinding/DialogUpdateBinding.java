/*
 * Binds an update dialog: two AppCompatButtons, update_cancel and update_ok, under a LinearLayout
 * root. inflate builds R.layout.dialog_update, and bind looks both buttons up by ID. It throws
 * with the name of the first one that is absent.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton updateCancel;

  @NonNull
  public final AppCompatButton updateOk;

  /**
   * Public, so code can build an instance directly from views without bind's lookups.
   */
  public DialogUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton updateCancel, @NonNull AppCompatButton updateOk) {
    this.rootView = rootView;
    this.updateCancel = updateCancel;
    this.updateOk = updateOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root. parent only supplies layout params unless
    // attachToParent triggers addView below, which needs parent non-null.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    int id;
    // update_cancel is searched first, so a layout missing both buttons reports update_cancel.
    missingId: {
      id = R.id.update_cancel;
      AppCompatButton updateCancel = ViewBindings.findChildViewById(rootView, id);
      if (updateCancel == null) {
        break missingId;
      }

      id = R.id.update_ok;
      AppCompatButton updateOk = ViewBindings.findChildViewById(rootView, id);
      if (updateOk == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new DialogUpdateBinding((LinearLayout) rootView, updateCancel, updateOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
