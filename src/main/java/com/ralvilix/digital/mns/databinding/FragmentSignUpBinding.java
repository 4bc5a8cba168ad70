/*
 * Declares the eight views of the sign-up form that a concrete subclass supplies, from the contact
 * details form and password fields to the email checkbox, disclaimer and sign-up button. Static
 * factories either inflate R.layout.fragment_sign_up or attach to a view already inflated from it.
 * The overloads without a component pass DataBindingUtil's default component to the Object-typed
 * ones, which call ViewDataBinding's inflateInternal or bind with this layout id and return the
 * subclass. No bindable variable is declared, so this class acts as a typed holder for views only.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvilix.core.presentation.account.components.PasswordValidatorView;
import com.ralvilix.core.presentation.account.components.SocialLoginView;
import com.ralvilix.digital.mns.R;
import com.ralvilix.mns.view.ContactDetailsFormView;

/**
 * Binding for fragment_sign_up.
 */
public abstract class FragmentSignUpBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null and is assigned once from the constructor argument of
   * the same name.
   */
  @NonNull
  public final MaterialButton btnSignUp;

  @NonNull
  public final CheckBox cbEnabledEmail;

  @NonNull
  public final ContactDetailsFormView contactDetailsFormView;

  @NonNull
  public final PasswordValidatorView passwordValidatorView;

  @NonNull
  public final TextView registrationDisclaimer;

  @NonNull
  public final SocialLoginView socialLoginView;

  @NonNull
  public final TextInputEditText tetNewPassword;

  @NonNull
  public final TextInputLayout tilNewPassword;

  protected FragmentSignUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnSignUp,
      CheckBox cbEnabledEmail,
      ContactDetailsFormView contactDetailsFormView,
      PasswordValidatorView passwordValidatorView,
      TextView registrationDisclaimer,
      SocialLoginView socialLoginView,
      TextInputEditText tetNewPassword,
      TextInputLayout tilNewPassword) {
    // The base class is initialised before the views are stored. The subclass passes 0 for
    // _localFieldCount, so nothing here is observed for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSignUp = btnSignUp;
    this.cbEnabledEmail = cbEnabledEmail;
    this.contactDetailsFormView = contactDetailsFormView;
    this.passwordValidatorView = passwordValidatorView;
    this.registrationDisclaimer = registrationDisclaimer;
    this.socialLoginView = socialLoginView;
    this.tetNewPassword = tetNewPassword;
    this.tilNewPassword = tilNewPassword;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the tree is added to root. When it is false, root is used only
    // for layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSignUpBinding>inflateInternal(inflater, R.layout.fragment_sign_up, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSignUpBinding>inflateInternal(inflater, R.layout.fragment_sign_up, null, false, component);
  }

  public static FragmentSignUpBinding bind(@NonNull View view) {
    // view should be the root of a tree inflated from fragment_sign_up; the binding the base class
    // returns for it is cast here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentSignUpBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSignUpBinding)bind(component, view, R.layout.fragment_sign_up);
  }
}
