/*
 * Binds the dialog_feedback layout, a LinearLayout root with an ImageView for cancelling, an
 * AppCompatEditText and an AppCompatButton, to typed final fields. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up the three children in order and returns the
 * holder only if all are present. Otherwise it throws a NullPointerException that carries the
 * resource name of the first missing id.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class DialogFeedbackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cancelAction;

  @NonNull
  public final AppCompatEditText noteEditText;

  @NonNull
  public final AppCompatButton saveAction;

  public DialogFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancelAction,
      @NonNull AppCompatEditText noteEditText, @NonNull AppCompatButton saveAction) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.noteEditText = noteEditText;
    this.saveAction = saveAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view stays detached and its XML layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned binding tied to the dialog
    // root rather than the parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Lookups go cancel_action, note_edit_text, save_action. The first null exits the block with
      // id still set to that child's id, which the message then reports.
      id = R.id.cancel_action;
      ImageView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.note_edit_text;
      // The lookup result is cast on assignment. A note_edit_text view of another type throws
      // ClassCastException rather than being reported as missing.
      AppCompatEditText noteEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.save_action;
      AppCompatButton saveAction = ViewBindings.findChildViewById(rootView, id);
      if (saveAction == null) {
        break missingId;
      }

      // All three children were found. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new DialogFeedbackBinding((LinearLayout) rootView, cancelAction, noteEditText,
          saveAction);
    }
    // A missing save_action, for example, produces a message ending in id/save_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
