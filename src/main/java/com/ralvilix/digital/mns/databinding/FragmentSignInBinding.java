/*
 * Declares the six views of the sign-in screen that a concrete subclass supplies, along with
 * static factories that inflate R.layout.fragment_sign_in or attach to a view already inflated
 * from it. The plain inflate and bind overloads pass DataBindingUtil's default component to the
 * Object-typed overloads. Those overloads call ViewDataBinding's inflateInternal or bind with this
 * layout id and cast the result. No bindable variable is declared, so the binding acts only as a
 * typed holder for these views.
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
import com.ralvilix.core.presentation.account.components.SocialLoginView;
import com.ralvilix.core.presentation.account.components.StaticLinksView;
import com.ralvilix.digital.mns.R;
import com.ralvilix.mns.component.home.HomeFooterView;

/**
 * Binding for fragment_sign_in.
 */
public abstract class FragmentSignInBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null and is set once from the constructor arguments, which
   * the subclass takes from the inflated tree.
   */
  @NonNull
  public final MaterialButton btnForgotPassword;

  @NonNull
  public final MaterialButton btnSignIn;

  @NonNull
  public final HomeFooterView mHomeFooterView;

  @NonNull
  public final SocialLoginView socialLoginView;

  @NonNull
  public final StaticLinksView staticLinksView;

  @NonNull
  public final TextView tvRegister;

  protected FragmentSignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnForgotPassword,
      MaterialButton btnSignIn,
      HomeFooterView mHomeFooterView,
      SocialLoginView socialLoginView,
      StaticLinksView staticLinksView,
      TextView tvRegister) {
    // The base class is initialised first; the assignments after it only copy references and look
    // nothing up.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnForgotPassword = btnForgotPassword;
    this.btnSignIn = btnSignIn;
    this.mHomeFooterView = mHomeFooterView;
    this.socialLoginView = socialLoginView;
    this.staticLinksView = staticLinksView;
    this.tvRegister = tvRegister;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaches the inflated tree to root when attachToRoot is true. When it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSignInBinding>inflateInternal(inflater, R.layout.fragment_sign_in, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, by going through the Object-typed overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSignInBinding>inflateInternal(inflater, R.layout.fragment_sign_in, null, false, component);
  }

  public static FragmentSignInBinding bind(@NonNull View view) {
    // view should be the root of a tree inflated from fragment_sign_in; the base class returns the
    // binding for it, and the result is cast here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentSignInBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSignInBinding)bind(component, view, R.layout.fragment_sign_in);
  }
}
