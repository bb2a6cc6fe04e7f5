/*
 * Binds the dialog_confirm layout, a LinearLayout root with two Buttons and two TextViews, to
 * typed final fields. The inflate overloads inflate the layout and hand the root to bind, which
 * resolves each child in turn. The holder is built only when all four children are found.
 * Otherwise the first id that is not found is reported in the exception.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class DialogConfirmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button cancelAction;

  @NonNull
  public final TextView decsTextView;

  @NonNull
  public final Button saveAction;

  @NonNull
  public final TextView titleTextView;

  public DialogConfirmBinding(@NonNull LinearLayout rootView, @NonNull Button cancelAction,
      @NonNull TextView decsTextView, @NonNull Button saveAction, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.decsTextView = decsTextView;
    this.saveAction = saveAction;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attaching is requested. The parent is used only
    // for layout params, and addView attaches the root afterwards, so the returned binding wraps
    // the dialog root.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Lookups run in the order cancel, decs, save, title, and id is reassigned before each one.
      // If both save_action and title_text_view are absent, only save_action is named, because the
      // block exits at the first null.
      id = R.id.cancel_action;
      Button cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.decs_text_view;
      TextView decsTextView = ViewBindings.findChildViewById(rootView, id);
      if (decsTextView == null) {
        break missingId;
      }

      id = R.id.save_action;
      Button saveAction = ViewBindings.findChildViewById(rootView, id);
      if (saveAction == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. The root must be a LinearLayout, or
      // the cast throws ClassCastException.
      return new DialogConfirmBinding((LinearLayout) rootView, cancelAction, decsTextView,
          saveAction, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
