/*
 * Declares the binding type for the recent-search row layout, which carries one bindable String
 * named item, along with the static ways to obtain it. Each inflate and bind overload ends in a
 * ViewDataBinding helper called with R.layout.list_item_recent_search. That helper builds the
 * concrete binding for the layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). setItem is abstract; the implementation in this package
 * stores the value, marks it dirty and schedules a rebind.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.mns.R;

/**
 * Binding for list_item_recent_search.
 */
public abstract class ListItemRecentSearchBinding extends ViewDataBinding {
  @Bindable
  protected String mItem;

  protected ListItemRecentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The local field count tells the base class how many observable fields to track. The
    // implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    // Returns whatever setItem stored last. This is null until a non-null string is set, and after
    // null is set.
    return mItem;
  }

  @NonNull
  public static ListItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ListItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding built for the new view tree.
    return ViewDataBinding.<ListItemRecentSearchBinding>inflateInternal(inflater, R.layout.list_item_recent_search, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ListItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the new view detached, and no layout params are
    // taken from a parent.
    return ViewDataBinding.<ListItemRecentSearchBinding>inflateInternal(inflater, R.layout.list_item_recent_search, null, false, component);
  }

  public static ListItemRecentSearchBinding bind(@NonNull View view) {
    // For a view already inflated from list_item_recent_search; binds it with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ListItemRecentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout. The layout id is passed so the right
    // binding class is chosen.
    return (ListItemRecentSearchBinding)bind(component, view, R.layout.list_item_recent_search);
  }
}
