/*
 * Gives typed access to the item_download_file_dialog layout: quality and size texts and a
 * LinearLayoutCompat container under a MaterialCardView root. inflate builds the layout and passes
 * its root to bind. bind looks up three children, reuses the root as the qualityCard field and
 * throws a NullPointerException naming the first missing ID. All fields are final once
 * constructed.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.video.player.videoplayervideodownloader.R;

public final class ItemDownloadFileDialogBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView quality;

  /**
   * Always the same object as rootView, because bind fills it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final MaterialCardView qualityCard;

  @NonNull
  public final LinearLayoutCompat qualityContainer;

  @NonNull
  public final TextView size;

  public ItemDownloadFileDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView quality, @NonNull MaterialCardView qualityCard,
      @NonNull LinearLayoutCompat qualityContainer, @NonNull TextView size) {
    this.rootView = rootView;
    this.quality = quality;
    this.qualityCard = qualityCard;
    this.qualityContainer = qualityContainer;
    this.size = size;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadFileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadFileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the card itself, which bind casts to MaterialCardView. Attaching to
    // parent afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.item_download_file_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadFileDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the error path names the view that was not found. For example,
    // with quality present and qualityContainer missing, the message names qualityContainer.
    missingId: {
      id = R.id.quality;
      TextView quality = ViewBindings.findChildViewById(rootView, id);
      if (quality == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so it cannot be missing and id is left unchanged. A
      // root that is not a MaterialCardView throws a ClassCastException here, before
      // qualityContainer is searched.
      MaterialCardView qualityCard = (MaterialCardView) rootView;

      id = R.id.qualityContainer;
      LinearLayoutCompat qualityContainer = ViewBindings.findChildViewById(rootView, id);
      if (qualityContainer == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      return new ItemDownloadFileDialogBinding((MaterialCardView) rootView, quality, qualityCard,
          qualityContainer, size);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
