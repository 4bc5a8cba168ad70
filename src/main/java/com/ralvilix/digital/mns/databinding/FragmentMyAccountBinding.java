/*
 * Declares the views of the my-account screen and a bindable AccountViewModel slot that a concrete
 * subclass fills in. It also provides static factories that either inflate
 * R.layout.fragment_my_account or attach to a view already inflated from it. Each overload without
 * a component passes DataBindingUtil's default component to its Object-typed counterpart, which
 * hands the layout id to ViewDataBinding's inflateInternal or bind and returns the concrete
 * subclass. The constructor only stores the references it receives, so the subclass must locate
 * the views in the inflated tree before calling it.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.core.presentation.account.components.StaticLinksView;
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel;
import com.ralvilix.core.presentation.common.components.InfoView;
import com.ralvilix.digital.mns.R;
import com.ralvilix.mns.component.home.HomeFooterView;
import com.ralvilix.mns.component.home.LoyaltyCompleteRegistrationBarCodeView;
import com.ralvilix.mns.component.home.LoyaltyRedeemInStoreView;
import com.ralvilix.mns.component.home.LoyaltyRegistrationView;

/**
 * Binding for fragment_my_account.
 */
public abstract class FragmentMyAccountBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null and is assigned exactly once in the constructor, from
   * the views that the subclass located in the inflated tree.
   */
  @NonNull
  public final InfoView ivDeleteAccount;

  @NonNull
  public final ImageView ivSignOut;

  @NonNull
  public final LoyaltyCompleteRegistrationBarCodeView loyaltyCompleteRegisterBarcode;

  @NonNull
  public final LoyaltyRedeemInStoreView loyaltyRedeemView;

  @NonNull
  public final LoyaltyRegistrationView loyaltyRegister;

  @NonNull
  public final HomeFooterView mHomeFooterView;

  /**
   * Holds the binding of the included profile menu layout rather than a plain view; this parent's
   * binding drives its invalidation, lifecycle owner and pending work.
   */
  @NonNull
  public final LayoutProfileMenuBinding profileView;

  @NonNull
  public final StaticLinksView staticLinksView;

  @NonNull
  public final TextView tvProfileName;

  /**
   * Holds whatever setViewModel last stored and stays null until then; getViewModel reads it back.
   */
  @Bindable
  protected AccountViewModel mViewModel;

  protected FragmentMyAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InfoView ivDeleteAccount,
      ImageView ivSignOut,
      LoyaltyCompleteRegistrationBarCodeView loyaltyCompleteRegisterBarcode,
      LoyaltyRedeemInStoreView loyaltyRedeemView,
      LoyaltyRegistrationView loyaltyRegister,
      HomeFooterView mHomeFooterView,
      LayoutProfileMenuBinding profileView,
      StaticLinksView staticLinksView,
      TextView tvProfileName) {
    // The base class must be initialised before any view is stored. _localFieldCount tells it how
    // many observed fields to track, and the concrete subclass passes 1 here, for the profile menu
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDeleteAccount = ivDeleteAccount;
    this.ivSignOut = ivSignOut;
    this.loyaltyCompleteRegisterBarcode = loyaltyCompleteRegisterBarcode;
    this.loyaltyRedeemView = loyaltyRedeemView;
    this.loyaltyRegister = loyaltyRegister;
    this.mHomeFooterView = mHomeFooterView;
    this.profileView = profileView;
    this.staticLinksView = staticLinksView;
    this.tvProfileName = tvProfileName;
  }

  /**
   * Implemented by the subclass; setVariable routes BR.viewModel to this method.
   */
  public abstract void setViewModel(@Nullable AccountViewModel viewModel);

  @Nullable
  public AccountViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree is added to root. When it is false, root only
    // supplies layout parameters, and root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyAccountBinding>inflateInternal(inflater, R.layout.fragment_my_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, by going through the Object-typed overload
    // below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMyAccountBinding>inflateInternal(inflater, R.layout.fragment_my_account, null, false, component);
  }

  public static FragmentMyAccountBinding bind(@NonNull View view) {
    // Expects view to be the root of a tree inflated from fragment_my_account; the base class
    // resolves the binding for this layout id, and the result is cast here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentMyAccountBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMyAccountBinding)bind(component, view, R.layout.fragment_my_account);
  }
}
