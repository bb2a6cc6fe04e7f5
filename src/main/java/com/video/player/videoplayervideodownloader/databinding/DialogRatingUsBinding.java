/*
 * Binds a rating dialog: two ImageViews, three TextViews, a RatingBar and a Button under a
 * LinearLayout root. Either inflate overload inflates R.layout.dialog_rating_us and passes the
 * root to bind. bind looks up seven IDs in a fixed order and builds the binding only when all are
 * found. The first missing ID stops the lookups and is named in the NullPointerException, so a
 * layout missing several views reports only the earliest one in that order. Instances come only
 * from bind because the constructor is private.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class DialogRatingUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView desc;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final Button ratingButton;

  @NonNull
  public final ImageView star;

  @NonNull
  public final TextView textRatingSuggestion;

  @NonNull
  public final TextView title;

  private DialogRatingUsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow,
      @NonNull TextView desc,
      @NonNull RatingBar ratingBar,
      @NonNull Button ratingButton,
      @NonNull ImageView star,
      @NonNull TextView textRatingSuggestion,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.desc = desc;
    this.ratingBar = ratingBar;
    this.ratingButton = ratingButton;
    this.star = star;
    this.textRatingSuggestion = textRatingSuggestion;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params without attaching it. Attachment, when asked for, is
    // the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rating_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingUsBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order arrow, desc, rating_bar, rating_button, star,
    // text_rating_suggestion, title. Example: if rating_bar and star are both absent, the block
    // exits at rating_bar with id = R.id.rating_bar, and star is never searched.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_button;
      Button ratingButton = ViewBindings.findChildViewById(rootView, id);
      if (ratingButton == null) {
        break missingId;
      }

      id = R.id.star;
      ImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.text_rating_suggestion;
      TextView textRatingSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (textRatingSuggestion == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast needs a LinearLayout root.
      return new DialogRatingUsBinding((LinearLayout) rootView, arrow, desc, ratingBar, ratingButton, star, textRatingSuggestion, title);
    }
    // The resource name of whichever ID stopped the block goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
