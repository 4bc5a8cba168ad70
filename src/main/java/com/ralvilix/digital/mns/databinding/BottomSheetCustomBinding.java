/*
 * Gives typed access to the parts of the bottom_sheet_custom layout: a title, two image buttons, a
 * frame for content and a frame for progress. Callers inflate a fresh sheet through an inflate
 * overload, or wrap an inflated one with bind. Every overload ends in ViewDataBinding with this
 * layout's id, and it returns the concrete subclass. Overloads without a component use
 * DataBindingUtil's default component.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.mns.R;

/**
 * Binding for bottom_sheet_custom.
 */
public abstract class BottomSheetCustomBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton cancelAction;

  @NonNull
  public final ImageButton clearAction;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final FrameLayout progressLayoutBottomSheet;

  @NonNull
  public final TextView title;

  /**
   * A subclass passes the five views it found in the tree. The observable-field count is forwarded
   * to ViewDataBinding unchanged.
   */
  protected BottomSheetCustomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton cancelAction,
      ImageButton clearAction,
      FrameLayout contentLayout,
      FrameLayout progressLayoutBottomSheet,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelAction = cancelAction;
    this.clearAction = clearAction;
    this.contentLayout = contentLayout;
    this.progressLayoutBottomSheet = progressLayoutBottomSheet;
    this.title = title;
  }

  @NonNull
  public static BottomSheetCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so this overload behaves like the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BottomSheetCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bottom_sheet_custom under root, attaching it when attachToRoot is true, and returns
    // the binding for the new tree.
    return ViewDataBinding.<BottomSheetCustomBinding>inflateInternal(inflater, R.layout.bottom_sheet_custom, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BottomSheetCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds the tree without a parent and without attaching, so the caller must add the returned
    // root somewhere itself.
    return ViewDataBinding.<BottomSheetCustomBinding>inflateInternal(inflater, R.layout.bottom_sheet_custom, null, false, component);
  }

  public static BottomSheetCustomBinding bind(@NonNull View view) {
    // Works only on a view inflated from this layout, because the layout id decides how its
    // children are mapped.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static BottomSheetCustomBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id resolves to an implementation of this type, so the cast holds.
    return (BottomSheetCustomBinding)bind(component, view, R.layout.bottom_sheet_custom);
  }
}
