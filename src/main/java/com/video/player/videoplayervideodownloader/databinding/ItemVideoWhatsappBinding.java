/*
 * Binds the item_video_whatsapp layout: a LinearLayout root with two TextViews and an ImageView.
 * The inflate overloads create the view and end in bind, which finds the children by id in order.
 * bind throws NullPointerException naming the first child that is missing. The constructor and
 * rootView are public, so callers can also assemble a binding from views they already hold.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class ItemVideoWhatsappBinding implements ViewBinding {
  /**
   * Public as well as returned by getRoot, so callers can reach the root either way.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView downloadAction;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvName;

  /**
   * Views passed here directly skip the id lookups that bind performs.
   */
  public ItemVideoWhatsappBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadAction, @NonNull ImageView ivImage, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.downloadAction = downloadAction;
    this.ivImage = ivImage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoWhatsappBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoWhatsappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only gives layout params. addView attaches the view
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_video_whatsapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoWhatsappBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.download_action;
      TextView downloadAction = ViewBindings.findChildViewById(rootView, id);
      if (downloadAction == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemVideoWhatsappBinding((LinearLayout) rootView, downloadAction, ivImage,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
