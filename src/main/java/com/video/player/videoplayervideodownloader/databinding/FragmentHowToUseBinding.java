/*
 * Binds the fragment_how_to_use layout, a LinearLayout root holding five TextViews and one
 * ImageView. The inflate overloads create the view and pass it to bind, which looks up each child
 * by id before building the binding. A binding that exists therefore has all six views. Lookups
 * run in a fixed order, and the first that returns null ends binding with a NullPointerException
 * naming that id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class FragmentHowToUseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc1TextView;

  @NonNull
  public final TextView desc2TextView;

  @NonNull
  public final TextView doneTextView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView methodTextView;

  @NonNull
  public final TextView number;

  private FragmentHowToUseBinding(@NonNull LinearLayout rootView, @NonNull TextView desc1TextView, @NonNull TextView desc2TextView, @NonNull TextView doneTextView, @NonNull ImageView image, @NonNull TextView methodTextView, @NonNull TextView number) {
    this.rootView = rootView;
    this.desc1TextView = desc1TextView;
    this.desc2TextView = desc2TextView;
    this.doneTextView = doneTextView;
    this.image = image;
    this.methodTextView = methodTextView;
    this.number = number;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHowToUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. Attaching happens through addView afterwards, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_how_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHowToUseBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so a break leaves it at the view that was not found and
    // the code after this block can name it.
    missingId: {
      id = R.id.desc_1_text_view;
      TextView desc1TextView = ViewBindings.findChildViewById(rootView, id);
      if (desc1TextView == null) {
        break missingId;
      }

      id = R.id.desc_2_text_view;
      TextView desc2TextView = ViewBindings.findChildViewById(rootView, id);
      if (desc2TextView == null) {
        break missingId;
      }

      id = R.id.done_text_view;
      TextView doneTextView = ViewBindings.findChildViewById(rootView, id);
      if (doneTextView == null) {
        break missingId;
      }

      // Looked up as an ImageView; a view of another type under this id fails the cast on
      // assignment.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.method_text_view;
      TextView methodTextView = ViewBindings.findChildViewById(rootView, id);
      if (methodTextView == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      return new FragmentHowToUseBinding((LinearLayout) rootView, desc1TextView, desc2TextView, doneTextView, image, methodTextView, number);
    }
    // Example: if desc_2_text_view and number are both absent, the break comes at
    // desc_2_text_view, so only that name reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
