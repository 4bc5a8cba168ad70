/*
 * Declares the binding for the phone view layout. It exposes a BlueTooltipView, the LinearLayout
 * phoneNumberField, and the mobile TextInputLayout with its TextInputEditText, all as public final
 * fields set once by the constructor. There is no bindable variable. The static overloads inflate
 * or bind R.layout.phone_view through ViewDataBinding, passing
 * DataBindingUtil.getDefaultComponent() where no component is supplied.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvilix.digital.core.view.BlueTooltipView;
import com.ralvilix.digital.mns.R;

/**
 * Binding for phone_view.
 */
public abstract class PhoneViewBinding extends ViewDataBinding {
  @NonNull
  public final BlueTooltipView blueRewards;

  @NonNull
  public final LinearLayout phoneNumberField;

  @NonNull
  public final TextInputEditText tieMobile;

  @NonNull
  public final TextInputLayout tilMobile;

  protected PhoneViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BlueTooltipView blueRewards,
      LinearLayout phoneNumberField,
      TextInputEditText tieMobile,
      TextInputLayout tilMobile) {
    // The references are stored once the base constructor returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.blueRewards = blueRewards;
    this.phoneNumberField = phoneNumberField;
    this.tieMobile = tieMobile;
    this.tilMobile = tilMobile;
  }

  @NonNull
  public static PhoneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component with the given parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates phone_view into root, attaching it only when attachToRoot is true, and returns the
    // binding.
    return ViewDataBinding.<PhoneViewBinding>inflateInternal(inflater, R.layout.phone_view, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view comes back detached, and no parent layout params are applied.
    return ViewDataBinding.<PhoneViewBinding>inflateInternal(inflater, R.layout.phone_view, null, false, component);
  }

  public static PhoneViewBinding bind(@NonNull View view) {
    // Binds an existing phone_view view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PhoneViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class; the cast needs a view of this layout.
    return (PhoneViewBinding)bind(component, view, R.layout.phone_view);
  }
}
