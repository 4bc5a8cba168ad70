/*
 * Declares the binding for the contact details form layout. It exposes eight views as public final
 * fields: a PhoneFieldView, a PhoneSelector, and three TextInputLayout and TextInputEditText pairs
 * for email, first name and last name. There is no bindable variable, so callers read and validate
 * input through these fields directly. The static overloads inflate or bind
 * R.layout.view_contact_details_form through ViewDataBinding. When no component is passed, they
 * use DataBindingUtil.getDefaultComponent().
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvilix.digital.core.view.PhoneSelector;
import com.ralvilix.digital.mns.R;
import com.ralvilix.mns.view.PhoneFieldView;

/**
 * Binding for view_contact_details_form.
 */
public abstract class ViewContactDetailsFormBinding extends ViewDataBinding {
  @NonNull
  public final PhoneFieldView phoneNumberField;

  @NonNull
  public final PhoneSelector phoneSelector;

  @NonNull
  public final TextInputEditText tieEmail;

  @NonNull
  public final TextInputEditText tieFirstName;

  @NonNull
  public final TextInputEditText tieLastName;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  /**
   * Parameters run alphabetically. Any subclass must pass its views in exactly this order, or the
   * typed fields will point at the wrong views.
   */
  protected ViewContactDetailsFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PhoneFieldView phoneNumberField,
      PhoneSelector phoneSelector,
      TextInputEditText tieEmail,
      TextInputEditText tieFirstName,
      TextInputEditText tieLastName,
      TextInputLayout tilEmail,
      TextInputLayout tilFirstName,
      TextInputLayout tilLastName) {
    // The base constructor runs first, and then each field is assigned once.
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneNumberField = phoneNumberField;
    this.phoneSelector = phoneSelector;
    this.tieEmail = tieEmail;
    this.tieFirstName = tieFirstName;
    this.tieLastName = tieLastName;
    this.tilEmail = tilEmail;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
  }

  @NonNull
  public static ViewContactDetailsFormBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ViewContactDetailsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates view_contact_details_form under root, attaching it only when attachToRoot is true,
    // and returns the binding.
    return ViewDataBinding.<ViewContactDetailsFormBinding>inflateInternal(inflater, R.layout.view_contact_details_form, root, attachToRoot, component);
  }

  @NonNull
  public static ViewContactDetailsFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewContactDetailsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached view with no parent layout params.
    return ViewDataBinding.<ViewContactDetailsFormBinding>inflateInternal(inflater, R.layout.view_contact_details_form, null, false, component);
  }

  public static ViewContactDetailsFormBinding bind(@NonNull View view) {
    // Binds a form view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewContactDetailsFormBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class; the cast holds only for a view of this layout.
    return (ViewContactDetailsFormBinding)bind(component, view, R.layout.view_contact_details_form);
  }
}
