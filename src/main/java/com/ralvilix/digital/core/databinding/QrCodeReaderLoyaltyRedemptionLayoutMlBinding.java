/*
 * Typed access to the QR redemption layout, which pairs a camera preview, back and flash buttons
 * with texts for scanning and an in-store redemption area. All twelve views are final fields
 * assigned once in the constructor, and the class has no variables or observable state. The
 * inflate overloads build the tree from qr_code_reader_loyalty_redemption_layout_ml, and the bind
 * overloads wrap an existing tree of that layout. Every path ends in the ViewDataBinding base,
 * which creates the concrete class for the layout id.
 */
package com.ralvilix.digital.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.core.R;

public abstract class QrCodeReaderLoyaltyRedemptionLayoutMlBinding extends ViewDataBinding {
  /**
   * Heading text; this binding only exposes it and sets no text.
   */
  @NonNull
  public final TextView availableCashBackTitle;

  /**
   * Back and flash ImageButtons share their names with the barcode content layout's fields, but
   * they belong to this layout's own view tree.
   */
  @NonNull
  public final ImageButton backButton;

  /**
   * A TextView named as a button; tapping it only does something if a click listener is set
   * elsewhere.
   */
  @NonNull
  public final TextView editButton;

  @NonNull
  public final ImageButton flashButton;

  /**
   * Plain View exposed only for direct access to its visibility or layout.
   */
  @NonNull
  public final View lineSeparator;

  /**
   * CameraX preview surface; it shows frames only after a preview use case is attached to it.
   */
  @NonNull
  public final PreviewView mPreview;

  /**
   * LinearLayout exposed as main; its children in the layout file are not fields here.
   */
  @NonNull
  public final LinearLayout main;

  /**
   * ConstraintLayout holding the redeeming-amount area, exposed so the whole group can be shown or
   * hidden at once.
   */
  @NonNull
  public final ConstraintLayout redeemingAmount;

  @NonNull
  public final TextView scanQrTitle;

  /**
   * Warning text beside scanQrTitle; its wording and visibility are set outside this binding.
   */
  @NonNull
  public final TextView scanQrWarning;

  /**
   * ConstraintLayout for the top bar area of this layout.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView txtRedeemInStore;

  /**
   * Parameters follow alphabetical field order, so the concrete class must pass its mapped views
   * in exactly this order.
   */
  protected QrCodeReaderLoyaltyRedemptionLayoutMlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView availableCashBackTitle, ImageButton backButton,
      TextView editButton, ImageButton flashButton, View lineSeparator, PreviewView mPreview,
      LinearLayout main, ConstraintLayout redeemingAmount, TextView scanQrTitle,
      TextView scanQrWarning, ConstraintLayout topLayout, TextView txtRedeemInStore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.availableCashBackTitle = availableCashBackTitle;
    this.backButton = backButton;
    this.editButton = editButton;
    this.flashButton = flashButton;
    this.lineSeparator = lineSeparator;
    this.mPreview = mPreview;
    this.main = main;
    this.redeemingAmount = redeemingAmount;
    this.scanQrTitle = scanQrTitle;
    this.scanQrWarning = scanQrWarning;
    this.topLayout = topLayout;
    this.txtRedeemInStore = txtRedeemInStore;
  }

  @NonNull
  public static QrCodeReaderLoyaltyRedemptionLayoutMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root; false only borrows root's layout parameters, and
    // root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QrCodeReaderLoyaltyRedemptionLayoutMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QrCodeReaderLoyaltyRedemptionLayoutMlBinding>inflateInternal(inflater, R.layout.qr_code_reader_loyalty_redemption_layout_ml, root, attachToRoot, component);
  }

  @NonNull
  public static QrCodeReaderLoyaltyRedemptionLayoutMlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QrCodeReaderLoyaltyRedemptionLayoutMlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the root comes back detached and without parent layout
    // parameters.
    return ViewDataBinding.<QrCodeReaderLoyaltyRedemptionLayoutMlBinding>inflateInternal(inflater, R.layout.qr_code_reader_loyalty_redemption_layout_ml, null, false, component);
  }

  public static QrCodeReaderLoyaltyRedemptionLayoutMlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static QrCodeReaderLoyaltyRedemptionLayoutMlBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a tree already inflated from this layout; the cast narrows the base's general return
    // type.
    return (QrCodeReaderLoyaltyRedemptionLayoutMlBinding)bind(component, view, R.layout.qr_code_reader_loyalty_redemption_layout_ml);
  }
}
