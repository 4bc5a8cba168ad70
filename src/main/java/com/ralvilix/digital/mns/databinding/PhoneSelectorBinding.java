/*
 * Declares the binding for the phone selector layout. It exposes a country-code spinner, a flag
 * ImageView and the mobile number input pair, a TextInputLayout with its TextInputEditText. Fields
 * are listed alphabetically, and the implementation maps its slots onto that order. There are no
 * bindable variables. Static overloads inflate or bind R.layout.phone_selector through
 * ViewDataBinding, using DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvilix.digital.mns.R;

/**
 * Binding for phone_selector.
 */
public abstract class PhoneSelectorBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatSpinner countryCodeTxtSpinner;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final TextInputEditText tieMobileNumber;

  @NonNull
  public final TextInputLayout tilMobileNumber;

  protected PhoneSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatSpinner countryCodeTxtSpinner,
      ImageView flagImageView,
      TextInputEditText tieMobileNumber,
      TextInputLayout tilMobileNumber) {
    // The four references are stored after the base constructor has run.
    super(_bindingComponent, _root, _localFieldCount);
    this.countryCodeTxtSpinner = countryCodeTxtSpinner;
    this.flagImageView = flagImageView;
    this.tieMobileNumber = tieMobileNumber;
    this.tilMobileNumber = tilMobileNumber;
  }

  @NonNull
  public static PhoneSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form of the attaching inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates phone_selector under root, attaching it when attachToRoot is true,
    // and returns the typed binding.
    return ViewDataBinding.<PhoneSelectorBinding>inflateInternal(inflater, R.layout.phone_selector, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is returned detached, with no parent layout params.
    return ViewDataBinding.<PhoneSelectorBinding>inflateInternal(inflater, R.layout.phone_selector, null, false, component);
  }

  public static PhoneSelectorBinding bind(@NonNull View view) {
    // For a phone_selector view that already exists.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PhoneSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // Selects the binding class by layout id; the cast fails for a view of another layout.
    return (PhoneSelectorBinding)bind(component, view, R.layout.phone_selector);
  }
}
