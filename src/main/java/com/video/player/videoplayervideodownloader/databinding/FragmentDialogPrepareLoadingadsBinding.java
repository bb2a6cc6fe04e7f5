/*
 * Wraps the inflated fragment_dialog_prepare_loadingads layout and holds only its LinearLayout
 * root. The inflate overloads build the view and hand it to bind, and bind alone handles a view
 * inflated elsewhere. No child is looked up, so no child id can be reported missing.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.video.player.videoplayervideodownloader.R;

/**
 * Binds R.layout.fragment_dialog_prepare_loadingads, of which only the root is used.
 */
public final class FragmentDialogPrepareLoadingadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentDialogPrepareLoadingadsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogPrepareLoadingadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPrepareLoadingadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the parent only lends layout params. With attachToParent true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_dialog_prepare_loadingads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogPrepareLoadingadsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout fails this cast.
    return new FragmentDialogPrepareLoadingadsBinding((LinearLayout) rootView);
  }
}
