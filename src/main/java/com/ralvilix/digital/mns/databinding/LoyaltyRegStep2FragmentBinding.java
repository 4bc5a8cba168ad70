/*
 * Declares the binding for the loyalty registration step-two layout. It exposes the PhoneSelector
 * and the sendCode MaterialButton as public final fields and offers static ways to build or attach
 * the binding. There are no bindable variables; the class only gives typed access to the two
 * views. Every inflate and bind overload resolves through ViewDataBinding with
 * R.layout.loyalty_reg_step2_fragment. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.ralvilix.digital.core.view.PhoneSelector;
import com.ralvilix.digital.mns.R;

/**
 * Binding for loyalty_reg_step2_fragment.
 */
public abstract class LoyaltyRegStep2FragmentBinding extends ViewDataBinding {
  @NonNull
  public final PhoneSelector phoneSelector;

  @NonNull
  public final MaterialButton sendCode;

  protected LoyaltyRegStep2FragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PhoneSelector phoneSelector,
      MaterialButton sendCode) {
    // The base constructor runs first; the two view references are stored after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneSelector = phoneSelector;
    this.sendCode = sendCode;
  }

  @NonNull
  public static LoyaltyRegStep2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LoyaltyRegStep2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it when attachToRoot is true, and
    // returns the typed binding.
    return ViewDataBinding.<LoyaltyRegStep2FragmentBinding>inflateInternal(inflater, R.layout.loyalty_reg_step2_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LoyaltyRegStep2FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // For inflating without a parent; the default component is supplied here.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LoyaltyRegStep2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the root view comes back detached and without layout params
    // from a parent.
    return ViewDataBinding.<LoyaltyRegStep2FragmentBinding>inflateInternal(inflater, R.layout.loyalty_reg_step2_fragment, null, false, component);
  }

  public static LoyaltyRegStep2FragmentBinding bind(@NonNull View view) {
    // Wraps a view already inflated from loyalty_reg_step2_fragment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LoyaltyRegStep2FragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class. The cast holds only for a view of this layout.
    return (LoyaltyRegStep2FragmentBinding)bind(component, view, R.layout.loyalty_reg_step2_fragment);
  }
}
