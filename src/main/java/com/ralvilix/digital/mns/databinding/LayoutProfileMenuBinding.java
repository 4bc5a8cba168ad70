/*
 * Gives typed access to the single InfoView, ivChangePassword, in the layout_profile_menu layout.
 * The static factories inflate R.layout.layout_profile_menu or bind an already inflated view of
 * it. The overloads without a component insert DataBindingUtil's default component before
 * delegating to the deprecated forms that call into ViewDataBinding. A subclass hands the cast
 * view to the protected constructor.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.core.presentation.common.components.InfoView;
import com.ralvilix.digital.mns.R;

/**
 * Binding for layout_profile_menu.
 */
public abstract class LayoutProfileMenuBinding extends ViewDataBinding {
  @NonNull
  public final InfoView ivChangePassword;

  /**
   * Stores the one view. _localFieldCount is forwarded to ViewDataBinding, which allocates that
   * many field listeners.
   */
  protected LayoutProfileMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InfoView ivChangePassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChangePassword = ivChangePassword;
  }

  @NonNull
  public static LayoutProfileMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false supplies layout params without adding the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutProfileMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the menu through DataBindingUtil and returns its binding.
    return ViewDataBinding.<LayoutProfileMenuBinding>inflateInternal(inflater, R.layout.layout_profile_menu, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutProfileMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as a null parent: the menu root comes back unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutProfileMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutProfileMenuBinding>inflateInternal(inflater, R.layout.layout_profile_menu, null, false, component);
  }

  public static LayoutProfileMenuBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutProfileMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides the binding, so the cast needs a view from layout_profile_menu.
    return (LayoutProfileMenuBinding)bind(component, view, R.layout.layout_profile_menu);
  }
}
