/*
 * View binding for the waterfall banner layout. inflate and bind look up the two required child
 * views once and keep them in final fields. bind throws if either child is missing. A layout
 * change that drops or renames one therefore fails when the binding is created, not later when the
 * field is used.
 */
package com.fenvano.baseads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenvano.baseads.R;

/**
 * Binds R.layout.waterfall_banner_ads: a shimmer placeholder and the container the AdView goes in.
 */
public final class WaterfallBannerAdsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  /**
   * The constructor is private, so instances come only from bind, after both views have been
   * found.
   */
  private WaterfallBannerAdsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull ShimmerFrameLayout shimmerViewContainer) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.shimmerViewContainer = shimmerViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaterfallBannerAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaterfallBannerAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand when asked. A true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.waterfall_banner_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaterfallBannerAdsBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, a failed lookup breaks out while id still holds the missing view's
    // id, so the error below can name it.
    missingId: {
      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.shimmerViewContainer;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout, otherwise this cast throws ClassCastException.
      return new WaterfallBannerAdsBinding((FrameLayout) rootView, adViewContainer,
          shimmerViewContainer);
    }
    // getResourceName gives the full package:id/name form, such as a name ending in
    // id/shimmerViewContainer when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
