/*
 * Binds the dialog_detected_link layout to typed final fields: a LinearLayout root, an ImageView
 * for cancelling, an AppCompatButton and two TextViews. The inflate overloads produce a root view
 * and pass it to bind. bind looks up the four children in a fixed order and throws at the first
 * that is missing, naming its resource id. Callers then work directly with the public fields.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class DialogDetectedLinkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cancelAction;

  @NonNull
  public final TextView decsTextView;

  @NonNull
  public final AppCompatButton goAction;

  @NonNull
  public final TextView titleTextView;

  public DialogDetectedLinkBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancelAction,
      @NonNull TextView decsTextView, @NonNull AppCompatButton goAction,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.decsTextView = decsTextView;
    this.goAction = goAction;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetectedLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetectedLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the root is added to parent by hand when asked. This
    // keeps the returned object bound to the layout root, and it means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_detected_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetectedLinkBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so the exception below always names the child whose
      // lookup came back null.
      id = R.id.cancel_action;
      ImageView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.decs_text_view;
      TextView decsTextView = ViewBindings.findChildViewById(rootView, id);
      if (decsTextView == null) {
        break missingId;
      }

      id = R.id.go_action;
      // The generic lookup casts to the target type on assignment. If go_action exists but is not
      // an AppCompatButton, this line throws ClassCastException instead of breaking out.
      AppCompatButton goAction = ViewBindings.findChildViewById(rootView, id);
      if (goAction == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DialogDetectedLinkBinding((LinearLayout) rootView, cancelAction, decsTextView,
          goAction, titleTextView);
    }
    // Runs only after a break. For example, a missing decs_text_view produces a message ending in
    // id/decs_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
