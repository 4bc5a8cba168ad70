/*
 * Exposes the action button, error text and category list of the layout_category_veil_grid layout
 * as typed fields. Inflation and binding enter through the static factories. The overloads without
 * a component fill in DataBindingUtil's default component and forward to the deprecated versions,
 * which hand R.layout.layout_category_veil_grid to ViewDataBinding. A subclass supplies the
 * already-cast views through the protected constructor.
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
import com.ralvilix.core.utils.shimmer.VeilRecyclerFrameView;
import com.ralvilix.digital.mns.R;

/**
 * Binding for layout_category_veil_grid.
 */
public abstract class LayoutCategoryVeilGridBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton bAction;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final VeilRecyclerFrameView rvCategory;

  /**
   * The three views are stored once here. _localFieldCount sizes ViewDataBinding's observed-field
   * table, and the subclass passes 0 for it.
   */
  protected LayoutCategoryVeilGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton bAction,
      TextView errorText,
      VeilRecyclerFrameView rvCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bAction = bAction;
    this.errorText = errorText;
    this.rvCategory = rvCategory;
  }

  @NonNull
  public static LayoutCategoryVeilGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false only borrows root's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutCategoryVeilGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding that DataBindingUtil creates while inflating the layout; a null
    // component is allowed.
    return ViewDataBinding.<LayoutCategoryVeilGridBinding>inflateInternal(inflater, R.layout.layout_category_veil_grid, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCategoryVeilGridBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is a detached root view with no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutCategoryVeilGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCategoryVeilGridBinding>inflateInternal(inflater, R.layout.layout_category_veil_grid, null, false, component);
  }

  public static LayoutCategoryVeilGridBinding bind(@NonNull View view) {
    // Intended for a view that is already the root of layout_category_veil_grid, such as one
    // inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutCategoryVeilGridBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is resolved from the layout id, so the cast only succeeds for a view inflated
    // from this layout.
    return (LayoutCategoryVeilGridBinding)bind(component, view, R.layout.layout_category_veil_grid);
  }
}
