package com.ralvilix.digital.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvilix.digital.core.api.shop.basket.BasketResponse;
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse;
import com.ralvilix.digital.core.model.AppConfig;
import com.ralvilix.digital.core.model.user.RecentSearch;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.gson.Gson;

import java.util.ArrayList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Values the app keeps between screens and launches, in one private preferences file: the
 * selected store and delivery area, recent searches, the discount banner times and the age
 * disclaimer flag. Written in Java so that callers can use both the property form
 * ({@code storeId}) and the getter form ({@code getStoreId()}).
 */
public class DataCaching {

    private static final String PREFS_NAME = "data_caching";
    private static final String KEY_STORE_ID = "store_id";
    private static final String KEY_PREFERRED_AREA = "preferred_area";
    private static final String KEY_RECENT_SEARCHES = "recent_searches";
    private static final String KEY_DISCOUNT_BANNER_TIME = "discount_banner_last_shown_";
    private static final String KEY_SHOW_BANNER = "show_banner";
    private static final String KEY_DISCLAIMER_OPENED = "disclaimer_opened";
    private static final String KEY_LOCALE = "locale";
    // Kept for the older storefront layer (digital/core/api), which no job of the app runs through.
    private static final String KEY_APP_CONFIG = "app_config";
    private static final String KEY_ONLINE_CONFIG = "online_config";
    private static final String KEY_WISHLIST_ID = "wishlist_id";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_BASKET = "basket";
    private static final String KEY_CREDENTIAL_ID = "credential_id";
    private static final String KEY_CREDENTIAL_TYPE = "credential_account_type";

    /** Most recent first; older entries drop off past this count. */
    private static final int MAX_RECENT_SEARCHES = 5;

    private final SharedPreferences preferences;

    /** Emits the store id each time it is set; collectors get the current one first. */
    private final MutableStateFlow<String> areChange;

    public DataCaching(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        areChange = StateFlowKt.MutableStateFlow(getStoreId());
    }

    public String getStoreId() {
        return preferences.getString(KEY_STORE_ID, null);
    }

    public void setStoreId(String storeId) {
        preferences.edit().putString(KEY_STORE_ID, storeId).apply();
        areChange.setValue(storeId);
    }

    public StateFlow<String> getAreChange() {
        return areChange;
    }

    public String getPreferredArea() {
        return preferences.getString(KEY_PREFERRED_AREA, null);
    }

    public void setPreferredArea(String preferredArea) {
        preferences.edit().putString(KEY_PREFERRED_AREA, preferredArea).apply();
    }

    public ArrayList<String> getRecentSearches() {
        String json = preferences.getString(KEY_RECENT_SEARCHES, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, RecentSearch.class).getList();
    }

    /**
     * Puts the query first, removing an earlier copy of it; null clears the list.
     */
    public void setRecentSearches(String query) {
        if (query == null) {
            preferences.edit().remove(KEY_RECENT_SEARCHES).apply();
            return;
        }
        ArrayList<String> list = getRecentSearches();
        list.remove(query);
        list.add(0, query);
        while (list.size() > MAX_RECENT_SEARCHES) {
            list.remove(list.size() - 1);
        }
        preferences.edit().putString(KEY_RECENT_SEARCHES, new Gson().toJson(new RecentSearch(list))).apply();
    }

    /** 0 when the banner was never shown to this user. */
    public long getDiscountBannerLastShownTime(String userId) {
        return preferences.getLong(KEY_DISCOUNT_BANNER_TIME + userId, 0L);
    }

    public void setDiscountBannerLastShownTime(String userId, long time) {
        preferences.edit().putLong(KEY_DISCOUNT_BANNER_TIME + userId, time).apply();
    }

    public void setShowBanner(boolean showBanner) {
        preferences.edit().putBoolean(KEY_SHOW_BANNER, showBanner).apply();
    }

    /** Read and written under two names by its callers; both use the same flag. */
    public boolean isDisclaimerOpened() {
        return getDisclaimerOpenedOnce();
    }

    public boolean getDisclaimerOpenedOnce() {
        return preferences.getBoolean(KEY_DISCLAIMER_OPENED, false);
    }

    public void setDisclaimerOpenedOnce(boolean opened) {
        preferences.edit().putBoolean(KEY_DISCLAIMER_OPENED, opened).apply();
    }

    /** Language code such as "ar", or null for the device language. */
    public String getLocale() {
        return preferences.getString(KEY_LOCALE, null);
    }

    /** The older API client's hosts; defaults when none is cached. */
    public AppConfig getAppConfig() {
        String json = preferences.getString(KEY_APP_CONFIG, null);
        return json == null ? new AppConfig() : new Gson().fromJson(json, AppConfig.class);
    }

    /** The cached online config as a map of its keys, or null. */
    public Object getOnlineConfig() {
        String json = preferences.getString(KEY_ONLINE_CONFIG, null);
        return json == null ? null : new Gson().fromJson(json, Object.class);
    }

    public String getWishlistID() {
        return preferences.getString(KEY_WISHLIST_ID, null);
    }

    public CustomerDetailsResponse getUser() {
        String json = preferences.getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, CustomerDetailsResponse.class);
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    /** Null user and token sign the customer out. */
    public void setUser(CustomerDetailsResponse user, String token) {
        preferences.edit()
                .putString(KEY_USER, user == null ? null : new Gson().toJson(user))
                .putString(KEY_TOKEN, token)
                .apply();
    }

    public void setBasketDetails(BasketResponse basket) {
        preferences.edit().putString(KEY_BASKET, basket == null ? null : new Gson().toJson(basket)).apply();
    }

    public String getBasketID() {
        String json = preferences.getString(KEY_BASKET, null);
        return json == null ? null : new Gson().fromJson(json, BasketResponse.class).getBasket_id();
    }

    /** Keeps the id and account type of a saved sign-in (never its password); null forgets it. */
    public void setCredentials(Credential credential) {
        preferences.edit()
                .putString(KEY_CREDENTIAL_ID, credential == null ? null : credential.getId())
                .putString(KEY_CREDENTIAL_TYPE, credential == null ? null : credential.getAccountType())
                .apply();
    }

    public Credential getCredentials() {
        String id = preferences.getString(KEY_CREDENTIAL_ID, null);
        if (id == null) {
            return null;
        }
        Credential.Builder builder = new Credential.Builder(id);
        String accountType = preferences.getString(KEY_CREDENTIAL_TYPE, null);
        if (accountType != null) {
            builder.setAccountType(accountType);
        }
        return builder.build();
    }

    /** Forgets the signed-in customer, its token and basket. */
    public void clearUserData() {
        preferences.edit().remove(KEY_USER).remove(KEY_TOKEN).remove(KEY_BASKET).apply();
    }
}
