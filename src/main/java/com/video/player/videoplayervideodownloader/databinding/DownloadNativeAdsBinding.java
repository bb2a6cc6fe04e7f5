/*
 * Wraps the inflated download_native_ads layout for typed access. Both inflate overloads create
 * the view and pass it to bind, which also accepts a view inflated elsewhere. The root is the only
 * bound view, so getRoot and adNativeContainer return the same FrameLayout.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.video.player.videoplayervideodownloader.R;

/**
 * Binds R.layout.download_native_ads, whose root is the FrameLayout adNativeContainer.
 */
public final class DownloadNativeAdsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adNativeContainer;

  private DownloadNativeAdsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adNativeContainer) {
    this.rootView = rootView;
    this.adNativeContainer = adNativeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadNativeAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadNativeAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The view is attached below
    // by addView, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.download_native_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadNativeAdsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException when the root is not a FrameLayout.
    FrameLayout adNativeContainer = (FrameLayout) rootView;
    return new DownloadNativeAdsBinding((FrameLayout) rootView, adNativeContainer);
  }
}
