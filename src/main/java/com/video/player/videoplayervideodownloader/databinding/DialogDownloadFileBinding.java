/*
 * Binds the dialog_download_file layout: a LinearLayout root whose children include an included ad
 * layout, several TextViews, an ImageView and a RecyclerView. The inflate overloads hand the
 * inflated root to bind. bind resolves the eight children in order, wraps the ad container in its
 * own nested binding, and throws at the first missing id. The finished holder exposes the nested
 * ad binding, not a raw view, so callers reach ad widgets through that object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class DialogDownloadFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds a nested binding object for the included ad layout, not the container view itself.
   */
  @NonNull
  public final DownloadNativeAdsBinding adsNativeContainer;

  @NonNull
  public final TextView closeAction;

  @NonNull
  public final TextView downloadAction;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView renameAction;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView videoTitle;

  public DialogDownloadFileBinding(@NonNull LinearLayout rootView,
      @NonNull DownloadNativeAdsBinding adsNativeContainer, @NonNull TextView closeAction,
      @NonNull TextView downloadAction, @NonNull TextView durationText, @NonNull ImageView ivImage,
      @NonNull RecyclerView list, @NonNull TextView renameAction, @NonNull TextView tvName,
      @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.adsNativeContainer = adsNativeContainer;
    this.closeAction = closeAction;
    this.downloadAction = downloadAction;
    this.durationText = durationText;
    this.ivImage = ivImage;
    this.list = list;
    this.renameAction = renameAction;
    this.tvName = tvName;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToParent false, and addView attaches the root
    // afterwards. bind therefore wraps the layout root. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_download_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadFileBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // The ad container is resolved first. If it is missing, the exception names
      // ads_native_container before any other child is checked.
      id = R.id.ads_native_container;
      View adsNativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsNativeContainer == null) {
        break missingId;
      }
      // The included view is bound by DownloadNativeAdsBinding.bind before the remaining lookups.
      // Any exception it throws is not caught here, so it propagates, and later missing ids are
      // never reported.
      DownloadNativeAdsBinding binding_adsNativeContainer = DownloadNativeAdsBinding.bind(adsNativeContainer);

      // The remaining seven lookups go in order: closeAction, downloadAction, duration_text,
      // iv_image, list, renameAction, tv_name, videoTitle. Only the first null breaks out. For
      // example, with both list and tv_name absent, the message names list.
      id = R.id.closeAction;
      TextView closeAction = ViewBindings.findChildViewById(rootView, id);
      if (closeAction == null) {
        break missingId;
      }

      id = R.id.downloadAction;
      TextView downloadAction = ViewBindings.findChildViewById(rootView, id);
      if (downloadAction == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.renameAction;
      TextView renameAction = ViewBindings.findChildViewById(rootView, id);
      if (renameAction == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // Built only once all eight lookups succeed. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new DialogDownloadFileBinding((LinearLayout) rootView, binding_adsNativeContainer,
          closeAction, downloadAction, durationText, ivImage, list, renameAction, tvName,
          videoTitle);
    }
    // The id still holds the value of the failed lookup. getResourceName turns it into a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
