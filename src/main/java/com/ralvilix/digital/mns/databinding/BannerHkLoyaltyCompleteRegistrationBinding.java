/*
 * Gives typed access to the views of the banner_hk_loyalty_complete_registration layout: one
 * registration button and five text views. A caller gets an instance in one of two ways. The
 * static inflate overloads build a new view tree, while bind attaches to a tree that was already
 * inflated. Both paths end in ViewDataBinding, which chooses the concrete subclass from the layout
 * id. Overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated Object-typed overloads. Each view field is final and is set only once, in the
 * constructor.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.ralvilix.digital.mns.R;

/**
 * Binding for banner_hk_loyalty_complete_registration.
 */
public abstract class BannerHkLoyaltyCompleteRegistrationBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCompleteRegistration;

  @NonNull
  public final TextView tvCashback;

  @NonNull
  public final TextView tvCompleteRegisterDenied;

  @NonNull
  public final TextView tvTotalBalance;

  @NonNull
  public final TextView tvTotalBalanceValue;

  @NonNull
  public final TextView tvUserLabel;

  /**
   * The constructor is protected, so it is reached through a subclass, which passes views it has
   * already found in the inflated tree. _localFieldCount is handed unchanged to ViewDataBinding as
   * the number of observable fields the subclass tracks.
   */
  protected BannerHkLoyaltyCompleteRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCompleteRegistration,
      TextView tvCashback,
      TextView tvCompleteRegisterDenied,
      TextView tvTotalBalance,
      TextView tvTotalBalanceValue,
      TextView tvUserLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCompleteRegistration = btnCompleteRegistration;
    this.tvCashback = tvCashback;
    this.tvCompleteRegisterDenied = tvCompleteRegisterDenied;
    this.tvTotalBalance = tvTotalBalance;
    this.tvTotalBalanceValue = tvTotalBalanceValue;
    this.tvUserLabel = tvUserLabel;
  }

  @NonNull
  public static BannerHkLoyaltyCompleteRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument form, so both overloads
    // behave the same apart from that argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BannerHkLoyaltyCompleteRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root and returns the binding attached to the new
    // tree. When attachToRoot is true, the new tree is added to root as well as returned.
    return ViewDataBinding.<BannerHkLoyaltyCompleteRegistrationBinding>inflateInternal(inflater, R.layout.banner_hk_loyalty_complete_registration, root, attachToRoot, component);
  }

  @NonNull
  public static BannerHkLoyaltyCompleteRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BannerHkLoyaltyCompleteRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This form has no parent and does not attach. The caller must therefore add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<BannerHkLoyaltyCompleteRegistrationBinding>inflateInternal(inflater, R.layout.banner_hk_loyalty_complete_registration, null, false, component);
  }

  public static BannerHkLoyaltyCompleteRegistrationBinding bind(@NonNull View view) {
    // The view must come from this same layout, because the layout id it is paired with decides
    // how its children are mapped.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static BannerHkLoyaltyCompleteRegistrationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id picks the implementation of this type.
    return (BannerHkLoyaltyCompleteRegistrationBinding)bind(component, view, R.layout.banner_hk_loyalty_complete_registration);
  }
}
