/*
 * Resolves layout resource ids to binding objects for this module's 23 layouts. getDataBinder
 * turns a resource id into a local index through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's
 * tag string and builds the matching binding. getLayoutId maps a tag string back to its resource
 * id through InnerLayoutIdLookup, and convertBrIdToString maps BR ids to names through
 * InnerBrLookup. Layouts not owned here give null or 0, and collectDependencies returns the
 * mappers of the base adapters library and the core module. The constants, both tables and the
 * switch must stay in step, because each layout appears in all of them.
 */
package com.ralvilix.digital.mns;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvilix.digital.mns.databinding.BannerHkLoyaltyBarcodeCompleteRegistrationBindingImpl;
import com.ralvilix.digital.mns.databinding.BannerHkLoyaltyCompleteRegistrationBindingImpl;
import com.ralvilix.digital.mns.databinding.BannerHkLoyaltyPointsEarnedBindingImpl;
import com.ralvilix.digital.mns.databinding.BannerHkLoyaltyRegistrationBindingImpl;
import com.ralvilix.digital.mns.databinding.BottomSheetCustomBindingImpl;
import com.ralvilix.digital.mns.databinding.FragmentDeleteAccountBindingImpl;
import com.ralvilix.digital.mns.databinding.FragmentMainBindingImpl;
import com.ralvilix.digital.mns.databinding.FragmentMyAccountBindingImpl;
import com.ralvilix.digital.mns.databinding.FragmentSignInBindingImpl;
import com.ralvilix.digital.mns.databinding.FragmentSignUpBindingImpl;
import com.ralvilix.digital.mns.databinding.FragmentZoomingImagesBindingImpl;
import com.ralvilix.digital.mns.databinding.HkLoyaltyRedeemBannerBindingImpl;
import com.ralvilix.digital.mns.databinding.LayoutCategoryVeilGridBindingImpl;
import com.ralvilix.digital.mns.databinding.LayoutExpandableListviewBindingImpl;
import com.ralvilix.digital.mns.databinding.LayoutFlashMessageBannerBindingImpl;
import com.ralvilix.digital.mns.databinding.LayoutProfileMenuBindingImpl;
import com.ralvilix.digital.mns.databinding.ListHkLoyaltyTransactionBindingImpl;
import com.ralvilix.digital.mns.databinding.ListItemRecentSearchBindingImpl;
import com.ralvilix.digital.mns.databinding.LoyaltyRegStep2FragmentBindingImpl;
import com.ralvilix.digital.mns.databinding.LoyaltyRewardsBalanceLayoutBindingImpl;
import com.ralvilix.digital.mns.databinding.PhoneSelectorBindingImpl;
import com.ralvilix.digital.mns.databinding.PhoneViewBindingImpl;
import com.ralvilix.digital.mns.databinding.ViewContactDetailsFormBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes run from 1 to 23 with none at 0, because SparseIntArray.get returns 0 for a
   * missing key and getDataBinder reads 0 as a layout this mapper does not own. A new layout must
   * take the next unused number and also get a put below, a switch case and a tag entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_BANNERHKLOYALTYBARCODECOMPLETEREGISTRATION = 1;

  private static final int LAYOUT_BANNERHKLOYALTYCOMPLETEREGISTRATION = 2;

  private static final int LAYOUT_BANNERHKLOYALTYPOINTSEARNED = 3;

  private static final int LAYOUT_BANNERHKLOYALTYREGISTRATION = 4;

  private static final int LAYOUT_BOTTOMSHEETCUSTOM = 5;

  private static final int LAYOUT_FRAGMENTDELETEACCOUNT = 6;

  private static final int LAYOUT_FRAGMENTMAIN = 7;

  private static final int LAYOUT_FRAGMENTMYACCOUNT = 8;

  private static final int LAYOUT_FRAGMENTSIGNIN = 9;

  private static final int LAYOUT_FRAGMENTSIGNUP = 10;

  private static final int LAYOUT_FRAGMENTZOOMINGIMAGES = 11;

  private static final int LAYOUT_HKLOYALTYREDEEMBANNER = 12;

  private static final int LAYOUT_LAYOUTCATEGORYVEILGRID = 13;

  private static final int LAYOUT_LAYOUTEXPANDABLELISTVIEW = 14;

  private static final int LAYOUT_LAYOUTFLASHMESSAGEBANNER = 15;

  private static final int LAYOUT_LAYOUTPROFILEMENU = 16;

  private static final int LAYOUT_LISTHKLOYALTYTRANSACTION = 17;

  private static final int LAYOUT_LISTITEMRECENTSEARCH = 18;

  private static final int LAYOUT_LOYALTYREGSTEP2FRAGMENT = 19;

  private static final int LAYOUT_LOYALTYREWARDSBALANCELAYOUT = 20;

  private static final int LAYOUT_PHONESELECTOR = 21;

  private static final int LAYOUT_PHONEVIEW = 22;

  private static final int LAYOUT_VIEWCONTACTDETAILSFORM = 23;

  /**
   * Keyed by resource id and valued by local index. The initial capacity of 23 equals the number
   * of puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // The switch works on these local indexes, not on resource ids, so every layout needs its put
    // here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.banner_hk_loyalty_barcode_complete_registration, LAYOUT_BANNERHKLOYALTYBARCODECOMPLETEREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.banner_hk_loyalty_complete_registration, LAYOUT_BANNERHKLOYALTYCOMPLETEREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.banner_hk_loyalty_points_earned, LAYOUT_BANNERHKLOYALTYPOINTSEARNED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.banner_hk_loyalty_registration, LAYOUT_BANNERHKLOYALTYREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.bottom_sheet_custom, LAYOUT_BOTTOMSHEETCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.fragment_delete_account, LAYOUT_FRAGMENTDELETEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.fragment_my_account, LAYOUT_FRAGMENTMYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.fragment_sign_in, LAYOUT_FRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.fragment_sign_up, LAYOUT_FRAGMENTSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.fragment_zooming_images, LAYOUT_FRAGMENTZOOMINGIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.hk_loyalty_redeem_banner, LAYOUT_HKLOYALTYREDEEMBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.layout_category_veil_grid, LAYOUT_LAYOUTCATEGORYVEILGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.layout_expandable_listview, LAYOUT_LAYOUTEXPANDABLELISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.layout_flash_message_banner, LAYOUT_LAYOUTFLASHMESSAGEBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.layout_profile_menu, LAYOUT_LAYOUTPROFILEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.list_hk_loyalty_transaction, LAYOUT_LISTHKLOYALTYTRANSACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.list_item_recent_search, LAYOUT_LISTITEMRECENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.loyalty_reg_step2_fragment, LAYOUT_LOYALTYREGSTEP2FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.loyalty_rewards_balance_layout, LAYOUT_LOYALTYREWARDSBALANCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.phone_selector, LAYOUT_PHONESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.phone_view, LAYOUT_PHONEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvilix.digital.mns.R.layout.view_contact_details_form, LAYOUT_VIEWCONTACTDETAILSFORM);
  }

  /**
   * Example: layoutId R.layout.fragment_main gives index 7. The root tag must then equal
   * "layout/fragment_main_0", and a FragmentMainBindingImpl is built; any other tag throws
   * IllegalArgumentException naming the layout. A layoutId missing from the table gives 0, skips
   * every check and returns null, even when the view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // localizedLayoutId is positive only for the 23 owned layouts, because unowned ids come back
    // as the default 0.
    if(localizedLayoutId > 0) {
      // The null-tag check runs before the switch, so an untagged root fails with RuntimeException
      // for every owned layout, not with the per-layout message.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // The literal-first equals works for a tag of any type. A tag that is not an equal String,
        // such as the tag of a different layout, reaches the throw.
        case  LAYOUT_BANNERHKLOYALTYBARCODECOMPLETEREGISTRATION: {
          if ("layout/banner_hk_loyalty_barcode_complete_registration_0".equals(tag)) {
            return new BannerHkLoyaltyBarcodeCompleteRegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for banner_hk_loyalty_barcode_complete_registration is invalid. Received: " + tag);
        }
        // Every case follows the same pattern: build the binding on an exact tag match, otherwise
        // throw. No case falls through to the next.
        case  LAYOUT_BANNERHKLOYALTYCOMPLETEREGISTRATION: {
          if ("layout/banner_hk_loyalty_complete_registration_0".equals(tag)) {
            return new BannerHkLoyaltyCompleteRegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for banner_hk_loyalty_complete_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_BANNERHKLOYALTYPOINTSEARNED: {
          if ("layout/banner_hk_loyalty_points_earned_0".equals(tag)) {
            return new BannerHkLoyaltyPointsEarnedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for banner_hk_loyalty_points_earned is invalid. Received: " + tag);
        }
        case  LAYOUT_BANNERHKLOYALTYREGISTRATION: {
          if ("layout/banner_hk_loyalty_registration_0".equals(tag)) {
            return new BannerHkLoyaltyRegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for banner_hk_loyalty_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETCUSTOM: {
          if ("layout/bottom_sheet_custom_0".equals(tag)) {
            return new BottomSheetCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDELETEACCOUNT: {
          if ("layout/fragment_delete_account_0".equals(tag)) {
            return new FragmentDeleteAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_delete_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYACCOUNT: {
          if ("layout/fragment_my_account_0".equals(tag)) {
            return new FragmentMyAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNIN: {
          if ("layout/fragment_sign_in_0".equals(tag)) {
            return new FragmentSignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in is invalid. Received: " + tag);
        }
        // Each accepted tag is the layout's file name with the "_0" suffix. The exception message
        // repeats the received tag so that a mismatch can be traced.
        case  LAYOUT_FRAGMENTSIGNUP: {
          if ("layout/fragment_sign_up_0".equals(tag)) {
            return new FragmentSignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTZOOMINGIMAGES: {
          if ("layout/fragment_zooming_images_0".equals(tag)) {
            return new FragmentZoomingImagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zooming_images is invalid. Received: " + tag);
        }
        case  LAYOUT_HKLOYALTYREDEEMBANNER: {
          if ("layout/hk_loyalty_redeem_banner_0".equals(tag)) {
            return new HkLoyaltyRedeemBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hk_loyalty_redeem_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCATEGORYVEILGRID: {
          if ("layout/layout_category_veil_grid_0".equals(tag)) {
            return new LayoutCategoryVeilGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_category_veil_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEXPANDABLELISTVIEW: {
          if ("layout/layout_expandable_listview_0".equals(tag)) {
            return new LayoutExpandableListviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_expandable_listview is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFLASHMESSAGEBANNER: {
          if ("layout/layout_flash_message_banner_0".equals(tag)) {
            return new LayoutFlashMessageBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_flash_message_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPROFILEMENU: {
          if ("layout/layout_profile_menu_0".equals(tag)) {
            return new LayoutProfileMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_profile_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTHKLOYALTYTRANSACTION: {
          if ("layout/list_hk_loyalty_transaction_0".equals(tag)) {
            return new ListHkLoyaltyTransactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_hk_loyalty_transaction is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMRECENTSEARCH: {
          if ("layout/list_item_recent_search_0".equals(tag)) {
            return new ListItemRecentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_recent_search is invalid. Received: " + tag);
        }
        case  LAYOUT_LOYALTYREGSTEP2FRAGMENT: {
          if ("layout/loyalty_reg_step2_fragment_0".equals(tag)) {
            return new LoyaltyRegStep2FragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loyalty_reg_step2_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOYALTYREWARDSBALANCELAYOUT: {
          if ("layout/loyalty_rewards_balance_layout_0".equals(tag)) {
            return new LoyaltyRewardsBalanceLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loyalty_rewards_balance_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PHONESELECTOR: {
          if ("layout/phone_selector_0".equals(tag)) {
            return new PhoneSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_PHONEVIEW: {
          if ("layout/phone_view_0".equals(tag)) {
            return new PhoneViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_view is invalid. Received: " + tag);
        }
        // This is the last case. Because the table holds only indexes 1 to 23 and each has a case,
        // no owned index leaves the switch without returning or throwing.
        case  LAYOUT_VIEWCONTACTDETAILSFORM: {
          if ("layout/view_contact_details_form_0".equals(tag)) {
            return new ViewContactDetailsFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_contact_details_form is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts this mapper does not own.
    return null;
  }

  /**
   * The multi-root variant. A null or empty array returns null at once, and an owned layout whose
   * first view has no tag throws. Every other path returns null, because no case here builds a
   * binding from several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The same resource-id-to-index lookup as the single-view overload, with 0 meaning the layout
    // is not owned here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the tag of views[0] is checked; the tags of the other roots are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The reverse of getDataBinder's tag check: "layout/phone_view_0" gives R.layout.phone_view. A
   * null or unknown tag gives 0, the same not-found value the index table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the map is touched.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, since unboxing a null Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Example: 2 gives "viewModel". An id not in InnerBrLookup, such as 3, gives null from
   * SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding the base adapters mapper and the core module's
   * mapper. This mapper's own tables cover only the 23 layouts listed above.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added: base adapters first, then core.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralvilix.digital.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so the JVM runs its static block on first use and the name table is
   * built only when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 3 matches the ids 0, 1 and 2 stored below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Ids and names must match the constants in BR; a BR id added without an entry here converts
      // to null.
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Built lazily like InnerBrLookup, on the first getLayoutId call with a non-null tag. It holds
   * 23 entries keyed by tag string with resource ids as values.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Each key must equal, character for character, the literal that its layout's case in
      // getDataBinder accepts; otherwise a tag accepted there would map to 0 here.
      sKeys.put("layout/banner_hk_loyalty_barcode_complete_registration_0", com.ralvilix.digital.mns.R.layout.banner_hk_loyalty_barcode_complete_registration);
      sKeys.put("layout/banner_hk_loyalty_complete_registration_0", com.ralvilix.digital.mns.R.layout.banner_hk_loyalty_complete_registration);
      sKeys.put("layout/banner_hk_loyalty_points_earned_0", com.ralvilix.digital.mns.R.layout.banner_hk_loyalty_points_earned);
      sKeys.put("layout/banner_hk_loyalty_registration_0", com.ralvilix.digital.mns.R.layout.banner_hk_loyalty_registration);
      sKeys.put("layout/bottom_sheet_custom_0", com.ralvilix.digital.mns.R.layout.bottom_sheet_custom);
      sKeys.put("layout/fragment_delete_account_0", com.ralvilix.digital.mns.R.layout.fragment_delete_account);
      sKeys.put("layout/fragment_main_0", com.ralvilix.digital.mns.R.layout.fragment_main);
      sKeys.put("layout/fragment_my_account_0", com.ralvilix.digital.mns.R.layout.fragment_my_account);
      sKeys.put("layout/fragment_sign_in_0", com.ralvilix.digital.mns.R.layout.fragment_sign_in);
      sKeys.put("layout/fragment_sign_up_0", com.ralvilix.digital.mns.R.layout.fragment_sign_up);
      sKeys.put("layout/fragment_zooming_images_0", com.ralvilix.digital.mns.R.layout.fragment_zooming_images);
      sKeys.put("layout/hk_loyalty_redeem_banner_0", com.ralvilix.digital.mns.R.layout.hk_loyalty_redeem_banner);
      sKeys.put("layout/layout_category_veil_grid_0", com.ralvilix.digital.mns.R.layout.layout_category_veil_grid);
      sKeys.put("layout/layout_expandable_listview_0", com.ralvilix.digital.mns.R.layout.layout_expandable_listview);
      sKeys.put("layout/layout_flash_message_banner_0", com.ralvilix.digital.mns.R.layout.layout_flash_message_banner);
      sKeys.put("layout/layout_profile_menu_0", com.ralvilix.digital.mns.R.layout.layout_profile_menu);
      sKeys.put("layout/list_hk_loyalty_transaction_0", com.ralvilix.digital.mns.R.layout.list_hk_loyalty_transaction);
      sKeys.put("layout/list_item_recent_search_0", com.ralvilix.digital.mns.R.layout.list_item_recent_search);
      sKeys.put("layout/loyalty_reg_step2_fragment_0", com.ralvilix.digital.mns.R.layout.loyalty_reg_step2_fragment);
      sKeys.put("layout/loyalty_rewards_balance_layout_0", com.ralvilix.digital.mns.R.layout.loyalty_rewards_balance_layout);
      sKeys.put("layout/phone_selector_0", com.ralvilix.digital.mns.R.layout.phone_selector);
      sKeys.put("layout/phone_view_0", com.ralvilix.digital.mns.R.layout.phone_view);
      sKeys.put("layout/view_contact_details_form_0", com.ralvilix.digital.mns.R.layout.view_contact_details_form);
    }
  }
}
