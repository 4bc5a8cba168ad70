/*
 * Typed access to the camera scanning content layout: a top-level ConstraintLayout with a preview
 * surface and back and flash buttons. The layout has no variables, so the binding only holds view
 * references. The inflate overloads build the tree from content_barcode_reader_ml, and the bind
 * overloads wrap one that already exists. Both go through the ViewDataBinding base, which creates
 * the concrete class for this layout id.
 */
package com.ralvilix.digital.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.core.R;

public abstract class ContentBarcodeReaderMlBinding extends ViewDataBinding {
  /**
   * Back button; the concrete class takes it from mapped slot 2, and the field is final, so it
   * never changes after construction.
   */
  @NonNull
  public final ImageButton backButton;

  /**
   * Flash button, taken from mapped slot 3.
   */
  @NonNull
  public final ImageButton flashButton;

  /**
   * CameraX preview surface from slot 1; it only shows frames once a camera preview use case is
   * connected to it.
   */
  @NonNull
  public final PreviewView mPreview;

  /**
   * Root view of the layout, from slot 0; the concrete class clears its tag after mapping.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  protected ContentBarcodeReaderMlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton backButton, ImageButton flashButton, PreviewView mPreview,
      ConstraintLayout topLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.flashButton = flashButton;
    this.mPreview = mPreview;
    this.topLayout = topLayout;
  }

  @NonNull
  public static ContentBarcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree joins root; otherwise root only supplies layout parameters
    // and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ContentBarcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentBarcodeReaderMlBinding>inflateInternal(inflater, R.layout.content_barcode_reader_ml, root, attachToRoot, component);
  }

  @NonNull
  public static ContentBarcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ContentBarcodeReaderMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the root stays detached and has no parent layout parameters.
    return ViewDataBinding.<ContentBarcodeReaderMlBinding>inflateInternal(inflater, R.layout.content_barcode_reader_ml, null, false, component);
  }

  public static ContentBarcodeReaderMlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ContentBarcodeReaderMlBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a tree already inflated from this layout; the cast narrows the base's general return
    // type.
    return (ContentBarcodeReaderMlBinding)bind(component, view, R.layout.content_barcode_reader_ml);
  }
}
