/*
 * Typed access to the phone number entry layout: a country code spinner with a flag image beside
 * it, a view2 element, and a Material text field for the number. The layout has no variables, so
 * the binding only holds view references. The inflate overloads build the tree from phone_selector
 * and the bind overloads wrap an existing one. Both paths end in the ViewDataBinding base, which
 * creates the concrete class for the layout id, and overloads without a component argument use
 * DataBindingUtil's default component.
 */
package com.ralvilix.digital.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.core.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class PhoneSelectorBinding extends ViewDataBinding {
  /**
   * Country code spinner from mapped slot 2; its entries and selection are handled by code outside
   * this binding.
   */
  @NonNull
  public final AppCompatSpinner countryCodeTxtSpinner;

  /**
   * Flag image from slot 1, shown next to the spinner; nothing here sets its drawable.
   */
  @NonNull
  public final ImageView flagImageView;

  /**
   * Editable number field from slot 5; read its text here and set errors on tilMobileNumber, which
   * wraps it.
   */
  @NonNull
  public final TextInputEditText tieMobileNumber;

  /**
   * Material wrapper from slot 4 that holds the hint and error display for the number field.
   */
  @NonNull
  public final TextInputLayout tilMobileNumber;

  /**
   * Plain View from slot 3, used as it stands with no behaviour attached here.
   */
  @NonNull
  public final View view2;

  protected PhoneSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatSpinner countryCodeTxtSpinner, ImageView flagImageView,
      TextInputEditText tieMobileNumber, TextInputLayout tilMobileNumber, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryCodeTxtSpinner = countryCodeTxtSpinner;
    this.flagImageView = flagImageView;
    this.tieMobileNumber = tieMobileNumber;
    this.tilMobileNumber = tilMobileNumber;
    this.view2 = view2;
  }

  @NonNull
  public static PhoneSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root; false only uses root for layout parameters, and
    // root may then be null.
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
    return ViewDataBinding.<PhoneSelectorBinding>inflateInternal(inflater, R.layout.phone_selector, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneSelectorBinding inflate(@NonNull LayoutInflater inflater) {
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
    // No parent is given, so the root comes back detached and without parent layout parameters.
    return ViewDataBinding.<PhoneSelectorBinding>inflateInternal(inflater, R.layout.phone_selector, null, false, component);
  }

  public static PhoneSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PhoneSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a tree already inflated from phone_selector; the cast narrows the base's return type.
    return (PhoneSelectorBinding)bind(component, view, R.layout.phone_selector);
  }
}
