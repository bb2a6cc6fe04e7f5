/*
 * Holds typed references to the settings screen's views: a LinearLayout root, one ViewStub and
 * five TextViews. Both inflate overloads inflate R.layout.activity_setting and hand the root to
 * bind. bind looks up each child by ID in a fixed order and builds the instance only if all six
 * are found. Otherwise it throws a NullPointerException naming the first missing ID. The fields
 * are final and are set once in the constructor.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout. getRoot returns this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the stub object found during bind. The field does not change after the stub is inflated
   * into other views.
   */
  @NonNull
  public final ViewStub bottomAdsHolder;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextView language;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView rateUs;

  @NonNull
  public final TextView share;

  /**
   * Public, so an instance can be built directly from views without the ID checks that bind
   * performs.
   */
  public ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull ViewStub bottomAdsHolder,
      @NonNull TextView feedback, @NonNull TextView language, @NonNull TextView privacyPolicy,
      @NonNull TextView rateUs, @NonNull TextView share) {
    this.rootView = rootView;
    this.bottomAdsHolder = bottomAdsHolder;
    this.feedback = feedback;
    this.language = language;
    this.privacyPolicy = privacyPolicy;
    this.rateUs = rateUs;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params from it. false is passed because
    // inflate with true would return parent instead of the layout root, so attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID that failed,
    // and reaching the return means every view was found. Example: if feedback exists but language
    // does not, the block exits with id = R.id.language and the last three views are never looked
    // up.
    missingId: {
      id = R.id.bottom_ads_holder;
      ViewStub bottomAdsHolder = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdsHolder == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.rate_us;
      TextView rateUs = ViewBindings.findChildViewById(rootView, id);
      if (rateUs == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivitySettingBinding((LinearLayout) rootView, bottomAdsHolder, feedback,
          language, privacyPolicy, rateUs, share);
    }
    // The local missingId shares the label's name without a clash, because labels and variables
    // live in separate namespaces. getResourceName gives the full package:type/entry name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
