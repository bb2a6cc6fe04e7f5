/*
 * Gives typed access to the item_chip layout: a single TextView inside a LinearLayoutCompat root.
 * inflate builds the layout and calls bind. bind throws a NullPointerException naming chip_view if
 * that view is absent.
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

import com.video.player.videoplayervideodownloader.R;

public final class ItemChipBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView chipView;

  public ItemChipBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView chipView) {
    this.rootView = rootView;
    this.chipView = chipView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the layout's own. It is added to parent
    // afterwards only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChipBinding bind(@NonNull View rootView) {
    // With one view there is no labeled block. The single lookup is tested directly and throws
    // with chip_view's resource name when it fails.
    int id = R.id.chip_view;
    TextView chipView = ViewBindings.findChildViewById(rootView, id);
    if (chipView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayoutCompat, or this cast throws a ClassCastException.
    return new ItemChipBinding((LinearLayoutCompat) rootView, chipView);
  }
}
