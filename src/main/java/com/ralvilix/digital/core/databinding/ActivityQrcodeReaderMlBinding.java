/*
 * Typed access to the QR code reader activity layout, which exposes one member: the binding of its
 * included loyalty redemption layout. The inflate overloads create the view tree from the layout
 * resource, and the bind overloads wrap a tree that already exists. All of them funnel into the
 * ViewDataBinding base, which picks the concrete class for the layout id. Overloads without a
 * component use DataBindingUtil's default, so the deprecated variants taking Object are rarely
 * needed.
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

public abstract class ActivityQrcodeReaderMlBinding extends ViewDataBinding {
  /**
   * Child binding of the included redemption layout, assigned once in the constructor; the
   * scanner, buttons and texts are reached through it.
   */
  @NonNull
  public final QrCodeReaderLoyaltyRedemptionLayoutMlBinding qrCodeLoyaltyRedemptionLayout;

  protected ActivityQrcodeReaderMlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QrCodeReaderLoyaltyRedemptionLayoutMlBinding qrCodeLoyaltyRedemptionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qrCodeLoyaltyRedemptionLayout = qrCodeLoyaltyRedemptionLayout;
  }

  @NonNull
  public static ActivityQrcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree joins root; with false, root only lends layout parameters
    // and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityQrcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Shared end point of the inflate overloads, pinned to the activity_qrcode_reader_ml layout.
    return ViewDataBinding.<ActivityQrcodeReaderMlBinding>inflateInternal(inflater, R.layout.activity_qrcode_reader_ml, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQrcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityQrcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root comes back detached and without parent layout parameters.
    return ViewDataBinding.<ActivityQrcodeReaderMlBinding>inflateInternal(inflater, R.layout.activity_qrcode_reader_ml, null, false, component);
  }

  public static ActivityQrcodeReaderMlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityQrcodeReaderMlBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to a tree already inflated from this layout; the cast narrows the base's general
    // return type.
    return (ActivityQrcodeReaderMlBinding)bind(component, view, R.layout.activity_qrcode_reader_ml);
  }
}
