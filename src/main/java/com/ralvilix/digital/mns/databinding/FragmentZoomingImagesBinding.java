/*
 * Declares the three views of the zooming-images screen: an ImageButton, a ViewPager2 for the
 * images and a TabLayout used as an indicator. Static factories inflate
 * R.layout.fragment_zooming_images or attach to a view already inflated from it. The overloads
 * without a component pass DataBindingUtil's default component to the Object-typed ones, which
 * call ViewDataBinding's inflateInternal or bind with this layout id and return the concrete
 * subclass.
 */
package com.ralvilix.digital.mns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralvilix.digital.mns.R;

/**
 * Binding for fragment_zooming_images.
 */
public abstract class FragmentZoomingImagesBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null and is set exactly once from the constructor arguments
   * that the subclass supplies.
   */
  @NonNull
  public final ImageButton bAction;

  @NonNull
  public final ViewPager2 imagesViewPager;

  @NonNull
  public final TabLayout tabIndicator;

  protected FragmentZoomingImagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton bAction,
      ViewPager2 imagesViewPager,
      TabLayout tabIndicator) {
    // The base class is initialised first; storing the three references needs no lookup.
    super(_bindingComponent, _root, _localFieldCount);
    this.bAction = bAction;
    this.imagesViewPager = imagesViewPager;
    this.tabIndicator = tabIndicator;
  }

  @NonNull
  public static FragmentZoomingImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the tree to root only when attachToRoot is true; otherwise root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentZoomingImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentZoomingImagesBinding>inflateInternal(inflater, R.layout.fragment_zooming_images, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentZoomingImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentZoomingImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentZoomingImagesBinding>inflateInternal(inflater, R.layout.fragment_zooming_images, null, false, component);
  }

  public static FragmentZoomingImagesBinding bind(@NonNull View view) {
    // view should be the root of a tree inflated from fragment_zooming_images; the base class
    // resolves its binding, and the result is cast here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentZoomingImagesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentZoomingImagesBinding)bind(component, view, R.layout.fragment_zooming_images);
  }
}
