/*
 * Binds a rename dialog: an EditText and two Buttons, cancel and save, under a LinearLayout root.
 * inflate builds R.layout.dialog_rating_rename, and bind resolves cancel_action, name_edit_text
 * and save_action in that order, throwing for the first one missing. The constructor is private,
 * so every binding comes from bind with all three views present.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class DialogRatingRenameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelAction;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final Button saveAction;

  private DialogRatingRenameBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelAction,
      @NonNull EditText nameEditText,
      @NonNull Button saveAction) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.nameEditText = nameEditText;
    this.saveAction = saveAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root. With attachToParent true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_rating_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingRenameBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout with both buttons but no name_edit_text leaves id = R.id.name_edit_text,
    // and save_action is not looked up.
    missingId: {
      id = R.id.cancel_action;
      Button cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.save_action;
      Button saveAction = ViewBindings.findChildViewById(rootView, id);
      if (saveAction == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new DialogRatingRenameBinding((LinearLayout) rootView, cancelAction, nameEditText, saveAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
