/*
 * Gives typed access to the views of the fragment_input_video layout. A caller either calls
 * inflate, which builds the layout and passes its root to bind, or calls bind on a view tree it
 * already has. bind looks up seven child views by ID and creates the instance only when every one
 * is found. If any is absent, it throws a NullPointerException naming the first missing ID. After
 * that, all fields are final and point at views inside the same RelativeLayout returned by
 * getRoot.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class FragmentInputVideoBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it is given to RelativeLayout, so a layout with any
   * other root type fails there with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton downloadAction;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final EditText inputLink;

  @NonNull
  public final AppCompatButton loginAction;

  @NonNull
  public final LinearLayoutCompat loginLayout;

  @NonNull
  public final AppCompatButton pasteAction;

  @NonNull
  public final TextView whyNotLoginAction;

  /**
   * Only stores the references and checks nothing. bind does every lookup and null test before it
   * reaches this constructor.
   */
  public FragmentInputVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton downloadAction, @NonNull ProgressBar downloadProgressBar,
      @NonNull EditText inputLink, @NonNull AppCompatButton loginAction,
      @NonNull LinearLayoutCompat loginLayout, @NonNull AppCompatButton pasteAction,
      @NonNull TextView whyNotLoginAction) {
    this.rootView = rootView;
    this.downloadAction = downloadAction;
    this.downloadProgressBar = downloadProgressBar;
    this.inputLink = inputLink;
    this.loginAction = loginAction;
    this.loginLayout = loginLayout;
    this.pasteAction = pasteAction;
    this.whyNotLoginAction = whyNotLoginAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own root view, which bind needs for its cast. With
    // true, LayoutInflater would return the parent instead. The parent is still passed so its
    // layout params apply to root. If attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_input_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break out of this labeled block leaves id
    // holding the ID that was not found. For example, if download_action is found but
    // download_progress_bar is not, the exception names download_progress_bar and no later views
    // are searched.
    missingId: {
      id = R.id.download_action;
      AppCompatButton downloadAction = ViewBindings.findChildViewById(rootView, id);
      if (downloadAction == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.input_link;
      EditText inputLink = ViewBindings.findChildViewById(rootView, id);
      if (inputLink == null) {
        break missingId;
      }

      id = R.id.login_action;
      AppCompatButton loginAction = ViewBindings.findChildViewById(rootView, id);
      if (loginAction == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayoutCompat loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.paste_action;
      AppCompatButton pasteAction = ViewBindings.findChildViewById(rootView, id);
      if (pasteAction == null) {
        break missingId;
      }

      id = R.id.why_not_login_action;
      TextView whyNotLoginAction = ViewBindings.findChildViewById(rootView, id);
      if (whyNotLoginAction == null) {
        break missingId;
      }

      return new FragmentInputVideoBinding((RelativeLayout) rootView, downloadAction,
          downloadProgressBar, inputLink, loginAction, loginLayout, pasteAction,
          whyNotLoginAction);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
