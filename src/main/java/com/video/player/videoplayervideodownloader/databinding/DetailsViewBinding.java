/*
 * Wraps the details_view layout, a MaterialCardView root holding one TextView, in a holder with
 * typed final fields. Both inflate overloads end in bind, which looks the text view up by id and
 * either builds the holder or throws an exception that names the missing id.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.video.player.videoplayervideodownloader.R;

public final class DetailsViewBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView detailTV;

  public DetailsViewBinding(@NonNull MaterialCardView rootView, @NonNull TextView detailTV) {
    this.rootView = rootView;
    this.detailTV = detailTV;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The parent only supplies layout params, and
    // attaching is done below, so bind always gets the layout root rather than the parent. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.detailTV;
      TextView detailTV = ViewBindings.findChildViewById(rootView, id);
      if (detailTV == null) {
        break missingId;
      }

      // The root is cast without a check, so a view that is not a MaterialCardView fails here with
      // ClassCastException.
      return new DetailsViewBinding((MaterialCardView) rootView, detailTV);
    }
    // getResourceName gives the package:id/name form, so a missing detailTV yields a message
    // ending in id/detailTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
