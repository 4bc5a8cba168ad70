/*
 * Maps the five core layouts between their resource ids, their root-view tags and their binding
 * classes. getDataBinder turns the R.layout id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag before building the binding.
 * getLayoutId goes from a tag back to the R.layout id through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup. The two nested lookup classes are built only when first
 * used.
 */
package com.ralvilix.digital.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.core.databinding.ActivityBarcodeReaderMlBindingImpl;
import com.ralvilix.digital.core.databinding.ActivityQrcodeReaderMlBindingImpl;
import com.ralvilix.digital.core.databinding.ContentBarcodeReaderMlBindingImpl;
import com.ralvilix.digital.core.databinding.PhoneSelectorBindingImpl;
import com.ralvilix.digital.core.databinding.QrCodeReaderLoyaltyRedemptionLayoutMlBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves the core module's layout ids and tags to binding classes. Ids it does not know give
 * null or 0 and are left to the mappers from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get gives 0 for a missing key, so 0 means the
   * layout is not one of these five.
   */
  private static final int LAYOUT_ACTIVITYBARCODEREADERML = 1;

  private static final int LAYOUT_ACTIVITYQRCODEREADERML = 2;

  private static final int LAYOUT_CONTENTBARCODEREADERML = 3;

  private static final int LAYOUT_PHONESELECTOR = 4;

  private static final int LAYOUT_QRCODEREADERLOYALTYREDEMPTIONLAYOUTML = 5;

  /**
   * Its capacity is 5, one slot for each layout in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.core.R.layout.activity_barcode_reader_ml, LAYOUT_ACTIVITYBARCODEREADERML);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.core.R.layout.activity_qrcode_reader_ml, LAYOUT_ACTIVITYQRCODEREADERML);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.core.R.layout.content_barcode_reader_ml, LAYOUT_CONTENTBARCODEREADERML);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.core.R.layout.phone_selector, LAYOUT_PHONESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.core.R.layout.qr_code_reader_loyalty_redemption_layout_ml, LAYOUT_QRCODEREADERLOYALTYREDEMPTIONLAYOUTML);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that belongs to another module is not in the table and gives 0, so the method skips
    // everything and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag picks the layout variant; only the "_0" variant of each layout is accepted below.
      final Object tag = view.getTag();
      if(tag == null) {
        // A view of a known layout without a tag is an error here, not a reason to return null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBARCODEREADERML: {
          if ("layout/activity_barcode_reader_ml_0".equals(tag)) {
            return new ActivityBarcodeReaderMlBindingImpl(component, view);
          }
          // A known layout whose tag is wrong throws rather than returning null, so another mapper
          // never gets to try it.
          throw new IllegalArgumentException("The tag for activity_barcode_reader_ml is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRCODEREADERML: {
          if ("layout/activity_qrcode_reader_ml_0".equals(tag)) {
            return new ActivityQrcodeReaderMlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qrcode_reader_ml is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTBARCODEREADERML: {
          if ("layout/content_barcode_reader_ml_0".equals(tag)) {
            return new ContentBarcodeReaderMlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_barcode_reader_ml is invalid. Received: " + tag);
        }
        case  LAYOUT_PHONESELECTOR: {
          if ("layout/phone_selector_0".equals(tag)) {
            return new PhoneSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_QRCODEREADERLOYALTYREDEMPTIONLAYOUTML: {
          if ("layout/qr_code_reader_loyalty_redemption_layout_ml_0".equals(tag)) {
            return new QrCodeReaderLoyaltyRedemptionLayoutMlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for qr_code_reader_loyalty_redemption_layout_ml is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Every path of this overload returns null. For a known layout it only checks that the first
   * view has a tag, and throws when it has none.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/phone_selector_0" gives R.layout.phone_selector, while an unknown tag
    // finds no entry and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to "_all"; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // This is the one dependency mapper, which handles ids this class returns null or 0 for.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static nested holder, so the map is filled only on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Fills the same five layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by the exact tag strings that
   * getDataBinder compares.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_barcode_reader_ml_0", com.ralvilix.digital.core.R.layout.activity_barcode_reader_ml);
      sKeys.put("layout/activity_qrcode_reader_ml_0", com.ralvilix.digital.core.R.layout.activity_qrcode_reader_ml);
      sKeys.put("layout/content_barcode_reader_ml_0", com.ralvilix.digital.core.R.layout.content_barcode_reader_ml);
      sKeys.put("layout/phone_selector_0", com.ralvilix.digital.core.R.layout.phone_selector);
      sKeys.put("layout/qr_code_reader_loyalty_redemption_layout_ml_0", com.ralvilix.digital.core.R.layout.qr_code_reader_loyalty_redemption_layout_ml);
    }
  }
}
