/*
 * Binds a property dialog: a Button and two TextViews under a LinearLayout root. Either inflate
 * overload inflates R.layout.dialog_property and calls bind. bind looks up cancel_action,
 * decs_text_view and title_text_view in that order. Here the cancel_action ID is bound as a
 * Button, while the notice dialog binds the same ID as a TextView; each bind uses the type from
 * its own layout.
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

public final class DialogPropertyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelAction;

  @NonNull
  public final TextView decsTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private constructor, so instances come only from bind after all three lookups succeed.
   */
  private DialogPropertyBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelAction,
      @NonNull TextView decsTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.decsTextView = decsTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. With attachToParent true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPropertyBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the block is left with id naming that view. Example: a missing
    // title_text_view, after the other two are found, gives id = R.id.title_text_view.
    missingId: {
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

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DialogPropertyBinding((LinearLayout) rootView, cancelAction, decsTextView, titleTextView);
    }
    // getResourceName turns the int ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
