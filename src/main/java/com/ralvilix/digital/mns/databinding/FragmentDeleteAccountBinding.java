/*
 * Gives typed access to the delete-account screen in fragment_delete_account: a delete button, an
 * email-preference checkbox, a list of reasons, a warning view and the scroll container. Instances
 * come either from an inflate overload, which builds the tree, or from bind, which wraps a tree
 * that already exists. Each route passes the layout resource id to ViewDataBinding, which returns
 * the concrete subclass. Calls without a component fall back to DataBindingUtil's default
 * component.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.ralvilix.core.presentation.common.components.InfoView;
import com.ralvilix.digital.mns.R;
import com.ralvilix.mns.component.account.ExpandableListView;

/**
 * Binding for fragment_delete_account.
 */
public abstract class FragmentDeleteAccountBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btDeleteAccount;

  @NonNull
  public final CheckBox cbEmailPreference;

  /**
   * The app's own ExpandableListView type, so the layout must declare this class for the
   * subclass's cast to succeed.
   */
  @NonNull
  public final ExpandableListView elvDeleteReasons;

  /**
   * Typed as the core module's InfoView, so its element in the layout has to be that view class.
   */
  @NonNull
  public final InfoView ivDeleteAccountWarning;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * A subclass supplies all five views after finding them. The count of observable fields goes to
   * ViewDataBinding unchanged.
   */
  protected FragmentDeleteAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btDeleteAccount,
      CheckBox cbEmailPreference,
      ExpandableListView elvDeleteReasons,
      InfoView ivDeleteAccountWarning,
      NestedScrollView nestedScrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btDeleteAccount = btDeleteAccount;
    this.cbEmailPreference = cbEmailPreference;
    this.elvDeleteReasons = elvDeleteReasons;
    this.ivDeleteAccountWarning = ivDeleteAccountWarning;
    this.nestedScrollView = nestedScrollView;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and otherwise matches the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_delete_account under root, attaching it when attachToRoot is true, and
    // returns the binding for the new tree.
    return ViewDataBinding.<FragmentDeleteAccountBinding>inflateInternal(inflater, R.layout.fragment_delete_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, leaving the placement of the returned root
    // to the caller.
    return ViewDataBinding.<FragmentDeleteAccountBinding>inflateInternal(inflater, R.layout.fragment_delete_account, null, false, component);
  }

  public static FragmentDeleteAccountBinding bind(@NonNull View view) {
    // Expects a view inflated from this layout, because the layout id governs how its children are
    // mapped.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentDeleteAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects an implementation of this type, so the cast holds.
    return (FragmentDeleteAccountBinding)bind(component, view, R.layout.fragment_delete_account);
  }
}
