/*
 * Binds one loyalty transaction row of the list_hk_loyalty_transaction layout. It exposes four
 * text views for the store name, cashback value, order date and total balance, plus one bindable
 * Transactions item. Callers inflate or bind through the static factories, and the overloads
 * without a component pass DataBindingUtil's default component on to the deprecated forms, which
 * hand R.layout.list_hk_loyalty_transaction to ViewDataBinding. The item enters through the
 * abstract setItem, and getItem reads back whatever a subclass stored in mItem.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.core.domain.account.loyalty.model.Transactions;
import com.ralvilix.digital.mns.R;

/**
 * Binding for list_hk_loyalty_transaction.
 */
public abstract class ListHkLoyaltyTransactionBinding extends ViewDataBinding {
  @NonNull
  public final TextView storeNAme;

  @NonNull
  public final TextView tvCashBackVal;

  @NonNull
  public final TextView tvOrderDateValue;

  @NonNull
  public final TextView tvTotalBalance;

  @Bindable
  protected Transactions mItem;

  /**
   * The four views are stored once. _localFieldCount sizes ViewDataBinding's observed-field
   * listeners for this row.
   */
  protected ListHkLoyaltyTransactionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView storeNAme,
      TextView tvCashBackVal,
      TextView tvOrderDateValue,
      TextView tvTotalBalance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.storeNAme = storeNAme;
    this.tvCashBackVal = tvCashBackVal;
    this.tvOrderDateValue = tvOrderDateValue;
    this.tvTotalBalance = tvTotalBalance;
  }

  /**
   * Abstract, so how the item reaches the text views depends on the subclass; null is permitted.
   */
  public abstract void setItem(@Nullable Transactions item);

  @Nullable
  public Transactions getItem() {
    // Returns mItem directly, so it is null if nothing has been stored.
    return mItem;
  }

  @NonNull
  public static ListHkLoyaltyTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // In a list adapter, passing the parent with attachToRoot false gives the row its layout
    // params without adding it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ListHkLoyaltyTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // DataBindingUtil inflates the row and returns its binding; component may be null.
    return ViewDataBinding.<ListHkLoyaltyTransactionBinding>inflateInternal(inflater, R.layout.list_hk_loyalty_transaction, root, attachToRoot, component);
  }

  @NonNull
  public static ListHkLoyaltyTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ListHkLoyaltyTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListHkLoyaltyTransactionBinding>inflateInternal(inflater, R.layout.list_hk_loyalty_transaction, null, false, component);
  }

  public static ListHkLoyaltyTransactionBinding bind(@NonNull View view) {
    // Useful for a row view that was already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ListHkLoyaltyTransactionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding, so the cast requires a view from
    // list_hk_loyalty_transaction.
    return (ListHkLoyaltyTransactionBinding)bind(component, view, R.layout.list_hk_loyalty_transaction);
  }
}
