/*
 * Gives typed access to the views of the fragment_login_required layout: a close image,
 * description and title texts, a login button and a second explanation text, all under a
 * LinearLayout root. inflate builds the layout and hands its root to bind. bind searches the five
 * children in a fixed order and throws a NullPointerException naming the first missing ID. Only
 * when all five are present does it build the instance, whose final fields then stay fixed.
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

public final class FragmentLoginRequiredBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, so bind's cast fails with a ClassCastException if the layout's root
   * is of another type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeAction;

  @NonNull
  public final TextView decsTextView;

  @NonNull
  public final AppCompatButton loginAction;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView whyLoginTextView2;

  /**
   * Stores the views as given; callers who use it directly get none of bind's checks.
   */
  public FragmentLoginRequiredBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeAction, @NonNull TextView decsTextView,
      @NonNull AppCompatButton loginAction, @NonNull TextView titleTextView,
      @NonNull TextView whyLoginTextView2) {
    this.rootView = rootView;
    this.closeAction = closeAction;
    this.decsTextView = decsTextView;
    this.loginAction = loginAction;
    this.titleTextView = titleTextView;
    this.whyLoginTextView2 = whyLoginTextView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied separately so root is always the inflated layout's root. A true
    // flag with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_login_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginRequiredBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error path, with id
    // left at the ID that failed. If close_action is missing, none of the other four lookups run.
    missingId: {
      id = R.id.close_action;
      ImageView closeAction = ViewBindings.findChildViewById(rootView, id);
      if (closeAction == null) {
        break missingId;
      }

      id = R.id.decs_text_view;
      TextView decsTextView = ViewBindings.findChildViewById(rootView, id);
      if (decsTextView == null) {
        break missingId;
      }

      // This ID is camel case while its neighbours use underscores. The layout's ID must match
      // this spelling, or the lookup fails with this ID in the message.
      id = R.id.loginAction;
      AppCompatButton loginAction = ViewBindings.findChildViewById(rootView, id);
      if (loginAction == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.why_login_text_view_2;
      TextView whyLoginTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (whyLoginTextView2 == null) {
        break missingId;
      }

      return new FragmentLoginRequiredBinding((LinearLayout) rootView, closeAction, decsTextView,
          loginAction, titleTextView, whyLoginTextView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
