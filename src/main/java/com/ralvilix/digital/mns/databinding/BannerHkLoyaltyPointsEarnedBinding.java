/*
 * Gives typed access to the two text views of the banner_hk_loyalty_points_earned layout. Callers
 * either inflate a fresh tree through an inflate overload or wrap an existing one with bind. Both
 * routes reach ViewDataBinding with this layout's resource id, and it returns the matching
 * concrete subclass. Overloads without a component argument substitute DataBindingUtil's default
 * component.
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

import com.ralvilix.digital.mns.R;

/**
 * Binding for banner_hk_loyalty_points_earned.
 */
public abstract class BannerHkLoyaltyPointsEarnedBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCashbackEarned;

  @NonNull
  public final TextView tvLabelUser;

  /**
   * A subclass supplies both views after finding them in the inflated tree. The count of
   * observable fields goes to ViewDataBinding untouched.
   */
  protected BannerHkLoyaltyPointsEarnedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCashbackEarned,
      TextView tvLabelUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCashbackEarned = tvCashbackEarned;
    this.tvLabelUser = tvLabelUser;
  }

  @NonNull
  public static BannerHkLoyaltyPointsEarnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and otherwise behaves exactly like the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BannerHkLoyaltyPointsEarnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates banner_hk_loyalty_points_earned under root, attaching the result when attachToRoot
    // is true, and returns the binding tied to the new tree.
    return ViewDataBinding.<BannerHkLoyaltyPointsEarnedBinding>inflateInternal(inflater, R.layout.banner_hk_loyalty_points_earned, root, attachToRoot, component);
  }

  @NonNull
  public static BannerHkLoyaltyPointsEarnedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BannerHkLoyaltyPointsEarnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching. Placing the returned root in a hierarchy is
    // left to the caller.
    return ViewDataBinding.<BannerHkLoyaltyPointsEarnedBinding>inflateInternal(inflater, R.layout.banner_hk_loyalty_points_earned, null, false, component);
  }

  public static BannerHkLoyaltyPointsEarnedBinding bind(@NonNull View view) {
    // Expects a view inflated from this layout, because the layout id paired with it drives how
    // its children are mapped.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static BannerHkLoyaltyPointsEarnedBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects an implementation of this type, which makes the cast hold.
    return (BannerHkLoyaltyPointsEarnedBinding)bind(component, view, R.layout.banner_hk_loyalty_points_earned);
  }
}
