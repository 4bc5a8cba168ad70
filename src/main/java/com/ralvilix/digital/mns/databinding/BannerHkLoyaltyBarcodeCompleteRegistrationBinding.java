/*
 * Holds the five views of the loyalty barcode banner layout that the screen code reads. Each
 * static inflate or bind overload either fills in the default binding component or passes one
 * through. All of them end in ViewDataBinding's inflateInternal or bind with this layout's id. The
 * subclass finds the views and hands them to the protected constructor, which stores them once.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.ralvilix.digital.mns.R;

/**
 * Binding for banner_hk_loyalty_barcode_complete_registration.
 */
public abstract class BannerHkLoyaltyBarcodeCompleteRegistrationBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null. It is set once in the constructor from the view the
   * subclass found by id.
   */
  @NonNull
  public final ImageView barcode;

  @NonNull
  public final MaterialButton btnCompleteRegistrationBarcode;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvCashbackBarCode;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * The argument order must match the order in which the subclass passes its found views.
   */
  protected BannerHkLoyaltyBarcodeCompleteRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView barcode,
      MaterialButton btnCompleteRegistrationBarcode,
      ImageView ivArrow,
      TextView tvCashbackBarCode,
      TextView tvPhoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcode = barcode;
    this.btnCompleteRegistrationBarcode = btnCompleteRegistrationBarcode;
    this.ivArrow = ivArrow;
    this.tvCashbackBarCode = tvCashbackBarCode;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  /**
   * As with LayoutInflater, root supplies layout parameters, and attachToRoot decides whether the
   * new view is also added to root.
   */
  @NonNull
  public static BannerHkLoyaltyBarcodeCompleteRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BannerHkLoyaltyBarcodeCompleteRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BannerHkLoyaltyBarcodeCompleteRegistrationBinding>inflateInternal(inflater, R.layout.banner_hk_loyalty_barcode_complete_registration, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching the view, so the caller must add the root view
   * to a container itself.
   */
  @NonNull
  public static BannerHkLoyaltyBarcodeCompleteRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BannerHkLoyaltyBarcodeCompleteRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BannerHkLoyaltyBarcodeCompleteRegistrationBinding>inflateInternal(inflater, R.layout.banner_hk_loyalty_barcode_complete_registration, null, false, component);
  }

  /**
   * Binds a view that already exists instead of inflating a new one.
   */
  public static BannerHkLoyaltyBarcodeCompleteRegistrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static BannerHkLoyaltyBarcodeCompleteRegistrationBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type because the layout id names this banner.
    return (BannerHkLoyaltyBarcodeCompleteRegistrationBinding)bind(component, view, R.layout.banner_hk_loyalty_barcode_complete_registration);
  }
}
