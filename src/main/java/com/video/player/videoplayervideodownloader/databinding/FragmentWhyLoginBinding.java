/*
 * Gives typed access to the fragment_why_login layout: a close image, description and title texts
 * and a login button under a LinearLayout root. It looks up the same IDs as
 * FragmentLoginRequiredBinding except why_login_text_view_2. inflate builds the layout and calls
 * bind. bind throws a NullPointerException naming the first missing ID, or builds the instance
 * once all four are found.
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

public final class FragmentWhyLoginBinding implements ViewBinding {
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

  /**
   * Only assigns the fields; bind is where presence is checked.
   */
  public FragmentWhyLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeAction,
      @NonNull TextView decsTextView, @NonNull AppCompatButton loginAction,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeAction = closeAction;
    this.decsTextView = decsTextView;
    this.loginAction = loginAction;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so root is the layout's own root. It is then added to parent
    // only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_why_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhyLoginBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the failed ID because each step sets it before searching. With
    // close_action and decs_text_view found but loginAction missing, the message names loginAction
    // and title_text_view is never searched.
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

      return new FragmentWhyLoginBinding((LinearLayout) rootView, closeAction, decsTextView,
          loginAction, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
