/*
 * Wraps the activity_language layout: a LinearLayout root with a nested native-ads section, a next
 * button, eight RadioButtons and their RadioGroup. bind finds each child under the given root in a
 * fixed order and turns the ads container into its own LanguageNativeAdsBinding. It builds the
 * binding only after every lookup succeeds; the first missing id stops the chain and is reported
 * by its resource name. inflate is the entry point when no view exists yet, and it hands the built
 * layout to bind.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the LanguageNativeAdsBinding made from the ads_native_container view, not that view
   * itself.
   */
  @NonNull
  public final LanguageNativeAdsBinding adsNativeContainer;

  @NonNull
  public final AppCompatButton nextAct;

  /**
   * Each of the eight RadioButtons below is found by its own id under the root, separately from
   * rgLanguage, and bind fails if any one of them is absent.
   */
  @NonNull
  public final RadioButton rbLanguageEn;

  @NonNull
  public final RadioButton rbLanguageFrench;

  @NonNull
  public final RadioButton rbLanguageIndia;

  @NonNull
  public final RadioButton rbLanguageIndonesian;

  @NonNull
  public final RadioButton rbLanguageJapanese;

  @NonNull
  public final RadioButton rbLanguageKorean;

  @NonNull
  public final RadioButton rbLanguagePortugal;

  @NonNull
  public final RadioButton rbLanguageSpanish;

  @NonNull
  public final RadioGroup rgLanguage;

  public ActivityLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull LanguageNativeAdsBinding adsNativeContainer, @NonNull AppCompatButton nextAct,
      @NonNull RadioButton rbLanguageEn, @NonNull RadioButton rbLanguageFrench,
      @NonNull RadioButton rbLanguageIndia, @NonNull RadioButton rbLanguageIndonesian,
      @NonNull RadioButton rbLanguageJapanese, @NonNull RadioButton rbLanguageKorean,
      @NonNull RadioButton rbLanguagePortugal, @NonNull RadioButton rbLanguageSpanish,
      @NonNull RadioGroup rgLanguage) {
    this.rootView = rootView;
    this.adsNativeContainer = adsNativeContainer;
    this.nextAct = nextAct;
    this.rbLanguageEn = rbLanguageEn;
    this.rbLanguageFrench = rbLanguageFrench;
    this.rbLanguageIndia = rbLanguageIndia;
    this.rbLanguageIndonesian = rbLanguageIndonesian;
    this.rbLanguageJapanese = rbLanguageJapanese;
    this.rbLanguageKorean = rbLanguageKorean;
    this.rbLanguagePortugal = rbLanguagePortugal;
    this.rbLanguageSpanish = rbLanguageSpanish;
    this.rgLanguage = rgLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then adding the root by hand keeps the inflated LinearLayout as the view
    // handed to bind. Letting the inflater attach the root would return parent instead.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ads_native_container;
      View adsNativeContainer = ViewBindings.findChildViewById(rootView, id);
      // The null check comes before the nested bind, so LanguageNativeAdsBinding.bind never
      // receives a null view. A missing container ends the chain with id still set to
      // ads_native_container.
      if (adsNativeContainer == null) {
        break missingId;
      }
      // Any exception thrown inside this nested bind leaves this method directly; it does not
      // reach the missing-id message below.
      LanguageNativeAdsBinding binding_adsNativeContainer = LanguageNativeAdsBinding.bind(adsNativeContainer);

      id = R.id.next_act;
      AppCompatButton nextAct = ViewBindings.findChildViewById(rootView, id);
      if (nextAct == null) {
        break missingId;
      }

      // Lookups run in this order and stop at the first miss. For example, if both rb_language_en
      // and rg_language are absent, only rb_language_en is named in the exception.
      id = R.id.rb_language_en;
      RadioButton rbLanguageEn = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageEn == null) {
        break missingId;
      }

      id = R.id.rb_language_french;
      RadioButton rbLanguageFrench = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageFrench == null) {
        break missingId;
      }

      id = R.id.rb_language_india;
      RadioButton rbLanguageIndia = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageIndia == null) {
        break missingId;
      }

      id = R.id.rb_language_indonesian;
      RadioButton rbLanguageIndonesian = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageIndonesian == null) {
        break missingId;
      }

      id = R.id.rb_language_japanese;
      RadioButton rbLanguageJapanese = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageJapanese == null) {
        break missingId;
      }

      id = R.id.rb_language_korean;
      RadioButton rbLanguageKorean = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageKorean == null) {
        break missingId;
      }

      id = R.id.rb_language_portugal;
      RadioButton rbLanguagePortugal = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguagePortugal == null) {
        break missingId;
      }

      id = R.id.rb_language_spanish;
      RadioButton rbLanguageSpanish = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageSpanish == null) {
        break missingId;
      }

      id = R.id.rg_language;
      RadioGroup rgLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rgLanguage == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws a ClassCastException if bind is given a root of
      // another type, even when every child was found.
      return new ActivityLanguageBinding((LinearLayout) rootView, binding_adsNativeContainer,
          nextAct, rbLanguageEn, rbLanguageFrench, rbLanguageIndia, rbLanguageIndonesian,
          rbLanguageJapanese, rbLanguageKorean, rbLanguagePortugal, rbLanguageSpanish, rgLanguage);
    }
    // Reached only by a break, when id holds the resource that was not found. getResourceName
    // turns that id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
