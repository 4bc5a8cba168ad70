/*
 * Gives typed access to the registration banner's button and its denial text view in
 * banner_hk_loyalty_registration. Instances come either from an inflate overload, which builds a
 * new tree, or from bind, which wraps a tree that already exists. Each path passes the layout
 * resource id to ViewDataBinding, which supplies the concrete subclass. Where no component is
 * given, DataBindingUtil's default component is used.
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
 * Binding for banner_hk_loyalty_registration.
 */
public abstract class BannerHkLoyaltyRegistrationBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final TextView tvRegisterDenied;

  /**
   * A subclass passes btnRegister and tvRegisterDenied after finding them. The local field count
   * is forwarded to ViewDataBinding as is.
   */
  protected BannerHkLoyaltyRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnRegister,
      TextView tvRegisterDenied) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegister = btnRegister;
    this.tvRegisterDenied = tvRegisterDenied;
  }

  @NonNull
  public static BannerHkLoyaltyRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the result matches the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BannerHkLoyaltyRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates banner_hk_loyalty_registration under root, adding it there when attachToRoot is
    // true, and returns the binding for that tree.
    return ViewDataBinding.<BannerHkLoyaltyRegistrationBinding>inflateInternal(inflater, R.layout.banner_hk_loyalty_registration, root, attachToRoot, component);
  }

  @NonNull
  public static BannerHkLoyaltyRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BannerHkLoyaltyRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller is responsible for placing the returned root view.
    return ViewDataBinding.<BannerHkLoyaltyRegistrationBinding>inflateInternal(inflater, R.layout.banner_hk_loyalty_registration, null, false, component);
  }

  public static BannerHkLoyaltyRegistrationBinding bind(@NonNull View view) {
    // The view must have been inflated from this layout, because the layout id determines how its
    // children are mapped.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static BannerHkLoyaltyRegistrationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid because the layout id resolves to an implementation of this type.
    return (BannerHkLoyaltyRegistrationBinding)bind(component, view, R.layout.banner_hk_loyalty_registration);
  }
}
