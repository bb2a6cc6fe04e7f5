/*
 * Gives typed access to the three views of the fragment_input_video_facebook layout: a download
 * button, a link field and a paste button. inflate builds the layout and calls bind. bind checks
 * the children in a fixed order and throws a NullPointerException naming the first ID it cannot
 * find. The views are checked before the root is cast to RelativeLayout.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class FragmentInputVideoFacebookBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton downloadAction;

  @NonNull
  public final EditText inputLink;

  @NonNull
  public final AppCompatButton pasteAction;

  /**
   * Assigns the references only; bind performs all checks before calling it.
   */
  public FragmentInputVideoFacebookBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton downloadAction, @NonNull EditText inputLink,
      @NonNull AppCompatButton pasteAction) {
    this.rootView = rootView;
    this.downloadAction = downloadAction;
    this.inputLink = inputLink;
    this.pasteAction = pasteAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputVideoFacebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputVideoFacebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the view is not attached here, so root stays the
    // layout's own root for bind. With attachToParent set, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_input_video_facebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputVideoFacebookBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it names the absent view. With
    // download_action and input_link present but paste_action missing, the message names
    // paste_action.
    missingId: {
      id = R.id.download_action;
      AppCompatButton downloadAction = ViewBindings.findChildViewById(rootView, id);
      if (downloadAction == null) {
        break missingId;
      }

      id = R.id.input_link;
      EditText inputLink = ViewBindings.findChildViewById(rootView, id);
      if (inputLink == null) {
        break missingId;
      }

      id = R.id.paste_action;
      AppCompatButton pasteAction = ViewBindings.findChildViewById(rootView, id);
      if (pasteAction == null) {
        break missingId;
      }

      return new FragmentInputVideoFacebookBinding((RelativeLayout) rootView, downloadAction,
          inputLink, pasteAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
