/*
 * Gives typed access to the five views of the hk_loyalty_redeem_banner layout: a barcode image,
 * the redeem button, a transactions icon and two text views. Callers get an instance from the
 * static factories, either by inflating the layout anew or by binding a view already inflated from
 * it. Each factory without a component argument supplies DataBindingUtil's default component and
 * delegates to its deprecated twin, which passes the layout resource to ViewDataBinding. The
 * constructor that a concrete subclass calls sets the fields once.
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
 * Binding for hk_loyalty_redeem_banner.
 */
public abstract class HkLoyaltyRedeemBannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView barcodeRedeem;

  @NonNull
  public final MaterialButton btnRedeem;

  @NonNull
  public final ImageView ivTransactions;

  @NonNull
  public final TextView tvCashbackBarCode;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * A subclass must pass each view already cast to its field type. _localFieldCount goes to
   * ViewDataBinding, which sizes its table of observed fields with it.
   */
  protected HkLoyaltyRedeemBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView barcodeRedeem,
      MaterialButton btnRedeem,
      ImageView ivTransactions,
      TextView tvCashbackBarCode,
      TextView tvPhoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeRedeem = barcodeRedeem;
    this.btnRedeem = btnRedeem;
    this.ivTransactions = ivTransactions;
    this.tvCashbackBarCode = tvCashbackBarCode;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @NonNull
  public static HkLoyaltyRedeemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless DataBindingUtil.setDefaultComponent was called. With
    // attachToRoot false, a non-null root still supplies layout params to the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static HkLoyaltyRedeemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding created
    // for its root view.
    return ViewDataBinding.<HkLoyaltyRedeemBannerBinding>inflateInternal(inflater, R.layout.hk_loyalty_redeem_banner, root, attachToRoot, component);
  }

  @NonNull
  public static HkLoyaltyRedeemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // The component-only overload passes a null parent, so the root view comes back detached and
    // without parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static HkLoyaltyRedeemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HkLoyaltyRedeemBannerBinding>inflateInternal(inflater, R.layout.hk_loyalty_redeem_banner, null, false, component);
  }

  public static HkLoyaltyRedeemBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static HkLoyaltyRedeemBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from hk_loyalty_redeem_banner, because the binding
    // is resolved from the layout id passed here.
    return (HkLoyaltyRedeemBannerBinding)bind(component, view, R.layout.hk_loyalty_redeem_banner);
  }
}
