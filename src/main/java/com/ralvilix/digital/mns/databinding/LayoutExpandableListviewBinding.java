/*
 * Gives typed access to the layout_expandable_listview layout's item text, its ExpandableLayout
 * and the RecyclerView inside it. The static factories either inflate
 * R.layout.layout_expandable_listview or bind an existing view of it. Each overload without a
 * component substitutes DataBindingUtil's default component and delegates to the deprecated form
 * that passes the resource to ViewDataBinding. A subclass must call the protected constructor with
 * views already cast to the field types.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilix.core.presentation.shop.components.ExpandableLayout;
import com.ralvilix.digital.mns.R;

/**
 * Binding for layout_expandable_listview.
 */
public abstract class LayoutExpandableListviewBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvItem;

  /**
   * The fields are final and set only here. _localFieldCount is forwarded to ViewDataBinding to
   * size its observed-field listeners.
   */
  protected LayoutExpandableListviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableLayout expandableLayout,
      RecyclerView recyclerView,
      TextView tvItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandableLayout = expandableLayout;
    this.recyclerView = recyclerView;
    this.tvItem = tvItem;
  }

  @NonNull
  public static LayoutExpandableListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root with attachToRoot false yields a standalone view; a non-null root with false
    // contributes only layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutExpandableListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal runs the inflation through DataBindingUtil and returns the binding attached
    // to the new root.
    return ViewDataBinding.<LayoutExpandableListviewBinding>inflateInternal(inflater, R.layout.layout_expandable_listview, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutExpandableListviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutExpandableListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutExpandableListviewBinding>inflateInternal(inflater, R.layout.layout_expandable_listview, null, false, component);
  }

  public static LayoutExpandableListviewBinding bind(@NonNull View view) {
    // Binds a view that is already the root of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutExpandableListviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding class, so the cast only holds for views inflated from
    // layout_expandable_listview.
    return (LayoutExpandableListviewBinding)bind(component, view, R.layout.layout_expandable_listview);
  }
}
