/*
 * Exposes the close button and the discount image of the layout_flash_message_banner layout as
 * typed fields. Callers use the static factories to inflate the layout or bind a view that already
 * holds it. The overloads without a component pass DataBindingUtil's default component to their
 * deprecated counterparts, which give R.layout.layout_flash_message_banner to ViewDataBinding. The
 * two views arrive through the protected constructor.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.mns.R;

/**
 * Binding for layout_flash_message_banner.
 */
public abstract class LayoutFlashMessageBannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton bannerClose;

  @NonNull
  public final ImageView discountBannerImage;

  /**
   * A subclass must supply both views already cast. _localFieldCount sizes ViewDataBinding's
   * observed-field listeners and is 0 from the subclass.
   */
  protected LayoutFlashMessageBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton bannerClose,
      ImageView discountBannerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerClose = bannerClose;
    this.discountBannerImage = discountBannerImage;
  }

  @NonNull
  public static LayoutFlashMessageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the banner is added to root; with false, root only provides layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutFlashMessageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // DataBindingUtil inflates the layout and yields the binding for its root; component may be
    // null.
    return ViewDataBinding.<LayoutFlashMessageBannerBinding>inflateInternal(inflater, R.layout.layout_flash_message_banner, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFlashMessageBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the banner root comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutFlashMessageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutFlashMessageBannerBinding>inflateInternal(inflater, R.layout.layout_flash_message_banner, null, false, component);
  }

  public static LayoutFlashMessageBannerBinding bind(@NonNull View view) {
    // Use this when the banner view already exists, for instance after inflating it directly.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutFlashMessageBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when view came from layout_flash_message_banner, since the layout id
    // selects the binding.
    return (LayoutFlashMessageBannerBinding)bind(component, view, R.layout.layout_flash_message_banner);
  }
}
