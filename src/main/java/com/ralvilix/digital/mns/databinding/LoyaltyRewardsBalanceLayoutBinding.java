/*
 * Declares the binding for the loyalty rewards balance layout. It exposes three TextViews for the
 * available, pending and total cash-back values as public final fields. There is no bindable
 * variable, so callers set the texts through these fields. The static inflate and bind overloads
 * all go through ViewDataBinding with R.layout.loyalty_rewards_balance_layout. Those that take no
 * component pass DataBindingUtil.getDefaultComponent().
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
 * Binding for loyalty_rewards_balance_layout.
 */
public abstract class LoyaltyRewardsBalanceLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView availableCashBackValue;

  @NonNull
  public final TextView cashBackPendingValue;

  @NonNull
  public final TextView totalCashBackValue;

  protected LoyaltyRewardsBalanceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView availableCashBackValue,
      TextView cashBackPendingValue,
      TextView totalCashBackValue) {
    // The base class is set up before the view references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.availableCashBackValue = availableCashBackValue;
    this.cashBackPendingValue = cashBackPendingValue;
    this.totalCashBackValue = totalCashBackValue;
  }

  @NonNull
  public static LoyaltyRewardsBalanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LoyaltyRewardsBalanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaching it only when attachToRoot is true, and returns the
    // binding for the new tree.
    return ViewDataBinding.<LoyaltyRewardsBalanceLayoutBinding>inflateInternal(inflater, R.layout.loyalty_rewards_balance_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LoyaltyRewardsBalanceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LoyaltyRewardsBalanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is detached, and no parent layout params are applied.
    return ViewDataBinding.<LoyaltyRewardsBalanceLayoutBinding>inflateInternal(inflater, R.layout.loyalty_rewards_balance_layout, null, false, component);
  }

  public static LoyaltyRewardsBalanceLayoutBinding bind(@NonNull View view) {
    // Attaches a binding to a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LoyaltyRewardsBalanceLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view came from loyalty_rewards_balance_layout, whose id is
    // passed to select the binding class.
    return (LoyaltyRewardsBalanceLayoutBinding)bind(component, view, R.layout.loyalty_rewards_balance_layout);
  }
}
