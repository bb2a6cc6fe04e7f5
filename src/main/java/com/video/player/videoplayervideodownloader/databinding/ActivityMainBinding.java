/*
 * Binds the activity_main layout, whose root is a LinearLayoutCompat holding a nested native-ads
 * section, a ViewStub, two AppCompatButtons, five TextViews and a RelativeLayout. bind looks up
 * ten ids in a fixed order, wraps ads_native_container in a MainNativeAdsBinding, and builds the
 * object only when every lookup has succeeded. A missing view stops the lookups at once. Its id,
 * still held in the local variable, is turned into a resource name for the thrown exception. Both
 * inflate overloads end in bind.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Holds the MainNativeAdsBinding made from ads_native_container rather than that view itself.
   * nativeInfoAds is a separate RelativeLayout found by its own id.
   */
  @NonNull
  public final MainNativeAdsBinding adsNativeContainer;

  /**
   * The stub is kept as found. Once ViewStub.inflate replaces it in the tree, this field still
   * refers to the removed stub.
   */
  @NonNull
  public final ViewStub bottomAdsHolder;

  @NonNull
  public final TextView facebookView;

  @NonNull
  public final AppCompatButton finishedButton;

  @NonNull
  public final TextView goBrowser;

  @NonNull
  public final TextView instagramView;

  @NonNull
  public final RelativeLayout nativeInfoAds;

  @NonNull
  public final AppCompatButton playerButton;

  @NonNull
  public final TextView tiktokView;

  @NonNull
  public final TextView whatsappView;

  public ActivityMainBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MainNativeAdsBinding adsNativeContainer, @NonNull ViewStub bottomAdsHolder,
      @NonNull TextView facebookView, @NonNull AppCompatButton finishedButton,
      @NonNull TextView goBrowser, @NonNull TextView instagramView,
      @NonNull RelativeLayout nativeInfoAds, @NonNull AppCompatButton playerButton,
      @NonNull TextView tiktokView, @NonNull TextView whatsappView) {
    this.rootView = rootView;
    this.adsNativeContainer = adsNativeContainer;
    this.bottomAdsHolder = bottomAdsHolder;
    this.facebookView = facebookView;
    this.finishedButton = finishedButton;
    this.goBrowser = goBrowser;
    this.instagramView = instagramView;
    this.nativeInfoAds = nativeInfoAds;
    this.playerButton = playerButton;
    this.tiktokView = tiktokView;
    this.whatsappView = whatsappView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root is built on its own and addView is never reached,
    // so the null parent is never used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent needs a non-null parent. The root is added by hand after inflating so
    // that the root, not parent, reaches bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ads_native_container;
      View adsNativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsNativeContainer == null) {
        break missingId;
      }
      // Runs only after the null check, so MainNativeAdsBinding.bind always gets a real view. An
      // exception from inside it propagates directly and does not go through the missing-id
      // message.
      MainNativeAdsBinding binding_adsNativeContainer = MainNativeAdsBinding.bind(adsNativeContainer);

      id = R.id.bottom_ads_holder;
      ViewStub bottomAdsHolder = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdsHolder == null) {
        break missingId;
      }

      id = R.id.facebook_view;
      TextView facebookView = ViewBindings.findChildViewById(rootView, id);
      if (facebookView == null) {
        break missingId;
      }

      id = R.id.finished_button;
      AppCompatButton finishedButton = ViewBindings.findChildViewById(rootView, id);
      if (finishedButton == null) {
        break missingId;
      }

      id = R.id.goBrowser;
      TextView goBrowser = ViewBindings.findChildViewById(rootView, id);
      if (goBrowser == null) {
        break missingId;
      }

      id = R.id.instagram_view;
      TextView instagramView = ViewBindings.findChildViewById(rootView, id);
      if (instagramView == null) {
        break missingId;
      }

      // nativeInfoAds and ads_native_container are looked up separately. If ads_native_container
      // is found but this one is missing, the exception names nativeInfoAds.
      id = R.id.nativeInfoAds;
      RelativeLayout nativeInfoAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeInfoAds == null) {
        break missingId;
      }

      id = R.id.player_button;
      AppCompatButton playerButton = ViewBindings.findChildViewById(rootView, id);
      if (playerButton == null) {
        break missingId;
      }

      id = R.id.tiktok_view;
      TextView tiktokView = ViewBindings.findChildViewById(rootView, id);
      if (tiktokView == null) {
        break missingId;
      }

      id = R.id.whatsapp_view;
      TextView whatsappView = ViewBindings.findChildViewById(rootView, id);
      if (whatsappView == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayoutCompat; any other root type throws a
      // ClassCastException after all ten lookups have passed.
      return new ActivityMainBinding((LinearLayoutCompat) rootView, binding_adsNativeContainer,
          bottomAdsHolder, facebookView, finishedButton, goBrowser, instagramView, nativeInfoAds,
          playerButton, tiktokView, whatsappView);
    }
    // id is assigned before each lookup, so here it names the view whose lookup failed. For
    // example, it is R.id.tiktok_view if the first eight views were found and the ninth was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
