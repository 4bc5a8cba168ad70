/*
 * Typed access to the barcode reader activity layout, whose only exposed member is the binding of
 * its included content layout. The static inflate and bind overloads either inflate the layout
 * resource or attach to a view that is already inflated. Both paths end in the ViewDataBinding
 * base, which builds the concrete binding for that layout id. The overloads without a component
 * argument pass DataBindingUtil's default component, so callers normally only need those.
 */
package com.ralvilix.digital.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.core.R;

public abstract class ActivityBarcodeReaderMlBinding extends ViewDataBinding {
  /**
   * Binding of the included content layout, set once from the mapped views; the reader's own views
   * are reached through this child binding rather than through fields of this class.
   */
  @NonNull
  public final ContentBarcodeReaderMlBinding barcodeReaderLayout;

  protected ActivityBarcodeReaderMlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentBarcodeReaderMlBinding barcodeReaderLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeReaderLayout = barcodeReaderLayout;
  }

  @NonNull
  public static ActivityBarcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater rules: when true the new tree is added to root, and when
    // false root only supplies layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBarcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every public inflate path ends here, with the layout id fixed to activity_barcode_reader_ml.
    return ViewDataBinding.<ActivityBarcodeReaderMlBinding>inflateInternal(inflater, R.layout.activity_barcode_reader_ml, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBarcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBarcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root has no parent layout parameters until the
    // caller adds it somewhere.
    return ViewDataBinding.<ActivityBarcodeReaderMlBinding>inflateInternal(inflater, R.layout.activity_barcode_reader_ml, null, false, component);
  }

  public static ActivityBarcodeReaderMlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityBarcodeReaderMlBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Reuses an existing view tree for this layout id instead of inflating a new one; the cast
    // narrows the general ViewDataBinding that the base returns.
    return (ActivityBarcodeReaderMlBinding)bind(component, view, R.layout.activity_barcode_reader_ml);
  }
}
