/*
 * Routes app-wide navigation requests to the correct Navigation-component action for whatever
 * screen the controller is currently showing. Every extension reads `currentDestination?.id` and
 * picks the generated Directions factory belonging to that source screen, because an action id
 * only resolves from the destination (or enclosing graph) that declares it. If the current screen
 * matches no branch, the request is silently dropped instead of being navigated. Most routes then
 * call the plain `navigate`, while a few go through `navigateSafe`, which also skips the call when
 * the action cannot be resolved or would land on the screen already shown. `isOnBackStack` lets
 * callers check the back stack before choosing a route.
 */
package com.ralvilix.mns.utilities

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.fragment.FragmentNavigator

import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.LoginTabViewFragmentDirections
import com.ralvilix.digital.mns.NavShoppingListDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.fragment.loyalty.LoyaltyRegistrationStep2FragmentDirections
import com.ralvilix.mns.fragment.account.MyAccountFragmentDirections
import com.ralvilix.mns.fragment.account.address.AddressBookFragmentDirections
import com.ralvilix.mns.fragment.account.address.AddressFormDialogDirections
import com.ralvilix.mns.fragment.account.card.CardFormFragmentDirections
import com.ralvilix.mns.fragment.account.login.ForgotPasswordDialogDirections
import com.ralvilix.mns.fragment.account.login.RegisterLoyaltyDialogDirections
import com.ralvilix.mns.fragment.account.order.OrderDetailFragmentDirections
import com.ralvilix.mns.fragment.account.profile.ChangePasswordFragmentDirections
import com.ralvilix.mns.fragment.account.profile.ProfileDetailsFragmentDirections
import com.ralvilix.mns.fragment.bag.BagFragmentDirections
import com.ralvilix.mns.fragment.bag.BasketFragmentDirections
import com.ralvilix.mns.fragment.checkout.CheckoutFragmentDirections
import com.ralvilix.mns.fragment.checkout.GuestSignInFragmentDirections
import com.ralvilix.mns.fragment.checkout.GuestSignUpFragmentDirections
import com.ralvilix.mns.fragment.checkout.confirmation.OrderConfirmationFragmentDirections
import com.ralvilix.mns.fragment.checkout.fulfillment.FulfillmentFragmentDirections
import com.ralvilix.mns.fragment.checkout.payment.PayCardFormFragmentDirections
import com.ralvilix.mns.fragment.checkout.payment.SecureCardFragmentDirections
import com.ralvilix.mns.fragment.common.AreaSelectionDialogDirections
import com.ralvilix.mns.fragment.common.ListDialogModel
import com.ralvilix.mns.fragment.common.NonDeliverableAreasDialogDirections
import com.ralvilix.mns.fragment.home.FeedFragmentDirections
import com.ralvilix.mns.fragment.home.HomeFragmentDirections
import com.ralvilix.mns.fragment.home.PDPFragmentDirections
import com.ralvilix.mns.fragment.home.PLPFragmentDirections
import com.ralvilix.mns.fragment.loyalty.CashbackExpiryFragmentDirections
import com.ralvilix.mns.fragment.loyalty.HKLoyaltyTransactionFragmentDirections
import com.ralvilix.mns.fragment.shop.SearchSuggestionsFragmentDirections
import com.ralvilix.mns.fragment.shop.ShopFragmentDirections
import com.ralvilix.mns.fragment.shop.category.CategoryFragmentDirections
import com.ralvilix.mns.fragment.shop.category.SubCategoryFragmentDirections
import com.ralvilix.mns.fragment.shop.product.ProductDetailFragmentDirections
import com.ralvilix.mns.fragment.shop.product.ProductListingFragmentDirections
import com.ralvilix.mns.fragment.wishlist.MyListsFragmentDirections
import com.ralvilix.mns.fragment.wishlist.ShoppingFragmentDirections

/**
 * Splits static links into two routes by an exact, case-sensitive match on the link path: only the
 * literal "/store-locator" opens the native locator, and every other value, including an empty
 * link, goes to the in-app browser action with the whole StaticLink as its argument.
 */
fun NavController.onStaticLinkSelected(staticLink: StaticLink) {
    if (staticLink.link == "/store-locator") {
        openStoreLocator()
    } else {
        openBrowser(staticLink)
    }
}

@Suppress("DEPRECATION")
private fun NavController.openBrowser(staticLink: StaticLink) {
    // Each listed screen has its own generated browser action; the same StaticLink is passed to
    // whichever one matches.
    val directions = when (currentDestination?.id) {
        R.id.homeFragment -> {
            HomeFragmentDirections.actionOpenBrowser(staticLink)
        }
        R.id.loginTabViewFragment -> {
            LoginTabViewFragmentDirections.actionOpenBrowser(staticLink)
        }
        R.id.guestSignUpFragment -> {
            GuestSignUpFragmentDirections.actionOpenBrowser(staticLink)
        }
        R.id.guestSignInFragment -> {
            GuestSignInFragmentDirections.actionOpenBrowser(staticLink)
        }
        R.id.myAccountFragment -> {
            MyAccountFragmentDirections.actionOpenBrowser(staticLink)
        }
        R.id.orderDetailFragment -> {
            OrderDetailFragmentDirections.actionOpenBrowser(staticLink)
        }
        R.id.loyalty_step1_fragment -> {
            // The join form also opens from the home feed, whose graph has no browser; navigateSafe
            // skips the link there.
            return navigateSafe(MyAccountFragmentDirections.actionOpenBrowser(staticLink))
        }
        else -> {
            // Any screen not listed, such as a product page, leaves directions null, so the link
            // is ignored without an error.
            null
        }
    }
    // Plain navigate is used here, so a listed screen whose graph lacks the action would throw
    // rather than skip; only the join-form branch above goes through navigateSafe.
    directions?.let { navigate(it) }
}

@Suppress("DEPRECATION")
fun NavController.openStoreLocator() {
    // Reached either from onStaticLinkSelected or directly; only the four listed screens have a
    // locator action, and anywhere else the call does nothing.
    val directions = when (currentDestination?.id) {
        R.id.loginTabViewFragment -> {
            LoginTabViewFragmentDirections.actionSignInFragmentToStoreLocatorFragment()
        }
        R.id.myAccountFragment -> {
            MyAccountFragmentDirections.actionMyAccountFragmentToStoreLocatorFragment()
        }
        R.id.guestSignInFragment -> {
            GuestSignInFragmentDirections.actionSignInFragmentToStoreLocatorFragment()
        }
        R.id.homeFragment -> {
            HomeFragmentDirections.actionHomeFragmentToStoreLocatorFragment()
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(it) }
}

/**
 * The email is forwarded so the dialog can be pre-filled; it may be null when the user has typed
 * nothing, and it is passed through unchanged.
 */
fun NavController.onForgotPassword(email: String?) {
    val directions = when (currentDestination?.id) {
        R.id.loginTabViewFragment -> {
            LoginTabViewFragmentDirections.actionSignInFragmentToForgotPasswordDialog(email)
        }
        R.id.guestSignInFragment -> {
            GuestSignInFragmentDirections.actionSignInFragmentToForgotPasswordDialog(email)
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(it) }
}

/**
 * listSize is forwarded only from the address book and fulfillment screens; from either card form
 * the form always receives 0, so for example a user with 3 saved addresses opening the form from
 * cardFormFragment still gets listSize 0.
 */
fun NavController.openAddressForm(
    address: Address?,
    listSize: Int
) {
    val directions = when (currentDestination?.id) {
        R.id.addressBookFragment -> {
            AddressBookFragmentDirections.actionAddressBookFragmentToAddressFormFragment(
                address,
                listSize
            )
        }
        R.id.cardFormFragment -> {
            CardFormFragmentDirections.actionCardFormFragmentToAddressFormFragment(address, 0)
        }
        R.id.payCardFormFragment -> {
            PayCardFormFragmentDirections.actionPayCardFormFragmentToAddressFormFragment(address, 0)
        }
        R.id.fulfillmentFragment -> {
            FulfillmentFragmentDirections.actionFulfillmentFragmentToAddressFormFragment(
                address,
                listSize
            )
        }
        else -> {
            null
        }
    }
    // When the current screen is none of the four, no form opens and the address argument is
    // discarded.
    directions?.let { navigate(it) }
}

/**
 * From the account screen this runs the sign-out action, while from checkout it opens the guest
 * sign-in step; the two branches lead to different flows despite the shared name.
 */
fun NavController.goToSignIn() {
    val directions = when (currentDestination?.id) {
        R.id.myAccountFragment -> {
            MyAccountFragmentDirections.actionSignOut()
        }
        R.id.checkout -> {
            CheckoutFragmentDirections.actionCheckoutToCheckoutGuestFragment()
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(it) }
}

fun NavController.openSignUp() {
    val directions = when (currentDestination?.id) {
        R.id.guestSignInFragment -> {
            GuestSignInFragmentDirections.actionSignInFragmentToSignUpFragment()
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(it) }
}

/**
 * Where the user lands after signing in depends on where sign-in started: the login tabs go to the
 * account screen, both guest screens return to checkout, and the loyalty dialog goes to the
 * account screen.
 */
fun NavController.onSignInSuccess(isCompleteRegistration: Boolean = false) {
    val directions = when (currentDestination?.id) {
        R.id.loginTabViewFragment -> {
            LoginTabViewFragmentDirections.actionSignInFragmentToMyAccountFragment()
        }
        R.id.guestSignInFragment -> {
            GuestSignInFragmentDirections.actionGuestFragmentToCheckout()
        }
        R.id.guestSignUpFragment -> {
            GuestSignUpFragmentDirections.actionSignUpToCheckout()
        }
        // isCompleteRegistration is forwarded only on this branch; callers from the other screens
        // can omit it because the default false is never read there.
        R.id.loyaltyRegistrationDialog -> {
            RegisterLoyaltyDialogDirections.actionLoyaltyRegistrationDialogToMyAccountFragment(
                isCompleteRegistration
            )
        }
        else -> {
            null
        }
    }

    // Uses the captured directions value rather than the lambda parameter; both refer to the same
    // non-null object inside let.
    directions?.let { navigate(directions) }
}

fun NavController.showLoyaltyRegistrationDialog() {
    val directions = when (currentDestination?.id) {
        R.id.loginTabViewFragment -> {
            LoginTabViewFragmentDirections.actionLoginTabViewFragmentToLoyaltyRegistrationDialog()
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(directions) }
}

/**
 * Two screens can show the balance dialog, and each passes the same Loyalty object as the dialog
 * argument.
 */
fun NavController.showLoyaltyRewardsBalanceDialog(loyalty: Loyalty) {
    val directions = when (currentDestination?.id) {
        R.id.checkout -> {
            CheckoutFragmentDirections.openLoyaltyRewardsBalanceDialog(loyalty)
        }
        R.id.hkLoyaltyTransactions -> {
            HKLoyaltyTransactionFragmentDirections.openLoyaltyRewardsBalanceDialog(loyalty)
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(directions) }
}

/**
 * This route and the cashback filter below go through navigateSafe, so a repeated tap while the
 * target is already showing does not push a second copy.
 */
fun NavController.openCashbackExpiryFragment(loyalty: Loyalty) {
    val directions = when (currentDestination?.id) {
        R.id.hkLoyaltyTransactions -> {
            HKLoyaltyTransactionFragmentDirections.actionHkLoyaltyTransactionToCashbackExpiry(loyalty)
        }
        else -> {
            null
        }
    }
    directions?.let { navigateSafe(directions) }
}

fun NavController.showCashbackFilterDialog() {
    val directions = when (currentDestination?.id) {
        R.id.cashbackExpiryFragment -> {
            CashbackExpiryFragmentDirections.showCashbackFilterDialog()
        }
        else -> {
            null
        }
    }
    directions?.let { navigateSafe(directions) }
}

/**
 * Both checkout and the secure-card step can finish an order, so both need their own action to the
 * confirmation screen carrying the Order.
 */
fun NavController.openOrderConfirmation(order: Order) {
    val directions = when (currentDestination?.id) {
        R.id.checkout -> {
            CheckoutFragmentDirections.actionOrderConfirmationFragment(order)
        }
        R.id.secureCardFragment -> {
            SecureCardFragmentDirections.actionSecureCardFragmentToOrderConfirmation(order)
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(it) }
}

/**
 * The list dialog is shared by many forms; each branch only swaps the source Directions class
 * while passing the same ListDialogModel through.
 */
fun NavController.openListDialog(listDialogModel: ListDialogModel) {
    val directions = when (currentDestination?.id) {
        R.id.cardFormFragment -> {
            CardFormFragmentDirections.actionListDialog(listDialogModel)
        }
        R.id.payCardFormFragment -> {
            PayCardFormFragmentDirections.actionListDialog(listDialogModel)
        }
        R.id.addressFormFragment -> {
            AddressFormDialogDirections.actionListDialog(listDialogModel)
        }
        R.id.fulfillmentFragment -> {
            FulfillmentFragmentDirections.actionListDialog(listDialogModel)
        }
        R.id.productDetailFragment -> {
            ProductDetailFragmentDirections.actionListDialog(listDialogModel)
        }
        R.id.profileDetailsFragment -> {
            ProfileDetailsFragmentDirections.actionListDialog(listDialogModel)
        }
        R.id.loyalty_step1_fragment  -> {
            ProfileDetailsFragmentDirections.actionListDialog(listDialogModel)
        }
        R.id.areaSelectDialog -> {
            AreaSelectionDialogDirections.actionListDialog(listDialogModel)
        }
        R.id.noAreaSelectDialog -> {
            NonDeliverableAreasDialogDirections.actionListDialog(listDialogModel)
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(it) }
}

/**
 * The shopping screen's branch uses the shopping-list graph's Directions class rather than a
 * per-fragment one, so that action is looked up on the enclosing graph.
 */
fun NavController.openAreaSelector() {
    val directions = when (currentDestination?.id) {
        R.id.feedFragment -> {
            FeedFragmentDirections.actionAreaSelection()
        }
        R.id.productListingFragment -> {
            ProductListingFragmentDirections.actionAreaSelection()
        }
        R.id.productDetailFragment -> {
            ProductDetailFragmentDirections.actionAreaSelection()
        }
        R.id.shoppingFragment -> {
            NavShoppingListDirections.actionAreaSelection()
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(it) }
}

/**
 * Only the feed can open the address selector; selectionEnabled and title are passed through
 * untouched.
 */
fun NavController.openAddressSelector(selectionEnabled: Boolean, title: String) {
    val directions = when (currentDestination?.id) {
        R.id.feedFragment -> {
            FeedFragmentDirections.actionAddressSelection(selectionEnabled, title)
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(it) }
}

/**
 * Only reachable from the area-selection dialog, which chains into the non-delivery notice.
 */
fun NavController.openAreaNonDelivery() {
    val directions = when (currentDestination?.id) {
        R.id.areaSelectDialog -> {
            AreaSelectionDialogDirections.actionAreaNotDelivered()
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(it) }
}

/**
 * disableCancel is forwarded only by the checkout, secure-card, fulfillment and payment-method
 * branches; every other branch builds the error dialog from the Error alone and ignores the flag.
 */
fun NavController.openConfirmationDialog(error: Error, disableCancel: Boolean = false) {
    val directions = when (currentDestination?.id) {
        R.id.cardFormFragment -> {
            CardFormFragmentDirections.actionShowError(error)
        }
        R.id.payCardFormFragment -> {
            PayCardFormFragmentDirections.actionShowError(error = error)
        }
        R.id.loginTabViewFragment -> {
            LoginTabViewFragmentDirections.actionShowError(error)
        }
        R.id.guestSignInFragment -> {
            GuestSignInFragmentDirections.actionShowError(error = error)
        }
        R.id.guestSignUpFragment -> {
            GuestSignUpFragmentDirections.actionShowError(error = error)
        }
        R.id.checkout -> {
            CheckoutFragmentDirections.actionShowError(disableCancel, error)
        }
        R.id.productDetailFragment -> {
            ProductDetailFragmentDirections.actionShowError(error)
        }
        R.id.myAccountFragment -> {
            MyAccountFragmentDirections.actionShowError(error)
        }
        R.id.addressFormFragment -> {
            AddressFormDialogDirections.actionShowError(error)
        }
        R.id.secureCardFragment -> {
            SecureCardFragmentDirections.actionShowError(disableCancel, error)
        }
        R.id.basketFragment -> {
            BasketFragmentDirections.actionShowError(error)
        }
        R.id.shoppingFragment -> {
            ShoppingFragmentDirections.actionShowError(error)
        }
        R.id.fulfillmentFragment -> {
            FulfillmentFragmentDirections.actionShowError(disableCancel, error)
        }
        R.id.paymentMethodFragment -> {
            FulfillmentFragmentDirections.actionShowError(disableCancel, error)
        }
        R.id.loyalty_step2_fragment -> {
            LoyaltyRegistrationStep2FragmentDirections.actionShowError(error)
        }
        R.id.changePasswordFragment -> {
            ChangePasswordFragmentDirections.actionShowError(error)
        }
        R.id.forgotPasswordDialog -> {
            ForgotPasswordDialogDirections.actionShowError(error)
        }
        R.id.orderDetailFragment -> {
            OrderDetailFragmentDirections.actionShowError(error)
        }
        else -> if (graph.id == R.id.nav_account)
            // Any unlisted screen still gets an error dialog when the controller's graph is the
            // account graph, borrowing the account screen's action; outside that graph the error
            // is not shown.
            MyAccountFragmentDirections.actionShowError(error) else null
    }
    directions?.let { navigate(it) }
}

/**
 * Two-button prompts exist only for checkout; from anywhere else the model is dropped.
 */
fun NavController.openTwoButtonDialog(twoButtonModel: TwoButtonModel) {
    val directions = when (currentDestination?.id) {
        R.id.checkout -> {
            CheckoutFragmentDirections.actionShowTwoButtonDialog(twoButtonModel)
        }
        else -> null
    }
    directions?.let { navigate(it) }
}

/**
 * Both login entry points can hand a SocialLogin over to the social sign-up form dialog.
 */
fun NavController.openSocialLoginForm(socialLogin: SocialLogin) {
    val directions = when (currentDestination?.id) {
        R.id.loginTabViewFragment -> {
            LoginTabViewFragmentDirections.actionSignInFragmentToSocialFormDialog(socialLogin)
        }
        R.id.guestSignInFragment -> {
            GuestSignInFragmentDirections.actionGuestCheckoutFragmentToSocialFormDialog(socialLogin)
        }
        else -> {
            null
        }
    }
    directions?.let { navigate(it) }
}

/**
 * Overload of the argument-free openStoreLocator: this one opens the map for a single Store and is
 * only wired from the order detail and confirmation screens.
 */
fun NavController.openStoreLocator(store: Store) {
    val directions = when (currentDestination?.id) {
        R.id.orderDetailFragment -> {
            OrderDetailFragmentDirections.actionOrderDetailToMap(store)
        }
        R.id.orderConfirmation -> {
            OrderConfirmationFragmentDirections.actionOrderConfirmToMap(store)
        }
        else -> null
    }
    directions?.let { navigate(it) }
}

/**
 * Search suggestions can open from most browsing screens; the shopping screen again resolves
 * through the shopping-list graph's Directions.
 */
fun NavController.showSuggestions() {
    val directions = when (currentDestination?.id) {
        R.id.feedFragment -> {
            FeedFragmentDirections.actionSearchSuggestions()
        }
        R.id.categoryFragment -> {
            CategoryFragmentDirections.actionSearchSuggestions()
        }
        R.id.subCategoryFragment -> {
            SubCategoryFragmentDirections.actionSearchSuggestions()
        }
        R.id.productListingFragment -> {
            ProductListingFragmentDirections.actionSearchSuggestions()
        }
        R.id.productDetailFragment -> {
            ProductDetailFragmentDirections.actionSearchSuggestions()
        }
        R.id.basketFragment -> {
            BasketFragmentDirections.actionSearchSuggestions()
        }
        R.id.shoppingFragment -> {
            NavShoppingListDirections.actionSearchSuggestions()
        }
        else -> null
    }
    directions?.let { navigate(it) }
}

/**
 * Drilling into sub-categories is only possible from the category screen; subCategories is
 * required here, whereas openPLP accepts null.
 */
fun NavController.openCategory(
    title: String?,
    categoryId: String? = null,
    brandId: String? = null,
    searchTerm: String? = null,
    categoryImage: String? = null,
    categoryBannerImage: String? = null,
    subCategories: Array<Category>
) {
    val directions = when (currentDestination?.id) {
        R.id.categoryFragment -> {
            CategoryFragmentDirections.actionOpenSubCategory(
                title = title,
                categoryId = categoryId,
                brandId = brandId,
                searchTerm = searchTerm,
                subCategories = subCategories,
                categoryImage = categoryImage,
                bannerImage = categoryBannerImage
            )
        }
        else -> null
    }
    directions?.let { navigate(it) }
}

/**
 * Every optional argument defaults to null or false, so callers pass only the filters they need,
 * for example a title plus searchTerm for a search result list.
 */
fun NavController.openPLP(
    title: String?,
    categoryId: String? = null,
    brandId: String? = null,
    searchTerm: String? = null,
    categoryImage: String? = null,
    subCategories: Array<Category>? = null,
    categoryLevel: String? = null,
    categoryNameForAlgolia: String? = null,
    isFromDeepLink: Boolean = false,
) {
    val directions = when (currentDestination?.id) {
        // isFromDeepLink is forwarded only from the home screen; the other five branches do not
        // pass it, so it is never sent from those sources.
        R.id.homeFragment -> {
            HomeFragmentDirections.actionProductListingFragment(
                title = title,
                categoryId = categoryId,
                brandId = brandId,
                searchTerm = searchTerm,
                subCategories = subCategories,
                categoryImage = categoryImage,
                categoryNameAlgolia = categoryNameForAlgolia,
                categoryLevel = categoryLevel,
                isFromDeepLink = isFromDeepLink
            )
        }
        R.id.shopFragment -> {
            ShopFragmentDirections.actionProductListingFragment(
                title = title,
                categoryId = categoryId,
                brandId = brandId,
                searchTerm = searchTerm,
                subCategories = subCategories,
                categoryImage = categoryImage,
                categoryNameAlgolia = categoryNameForAlgolia,
                categoryLevel = categoryLevel
            )
        }
        R.id.bagFragment -> {
            BagFragmentDirections.actionProductListingFragment(
                title = title,
                categoryId = categoryId,
                brandId = brandId,
                searchTerm = searchTerm,
                subCategories = subCategories,
                categoryImage = categoryImage,
                categoryNameAlgolia = categoryNameForAlgolia,
                categoryLevel = categoryLevel
            )
        }
        R.id.myListsFragment -> {
            MyListsFragmentDirections.actionProductListingFragment(
                title = title,
                categoryId = categoryId,
                brandId = brandId,
                searchTerm = searchTerm,
                subCategories = subCategories,
                categoryImage = categoryImage,
                categoryNameAlgolia = categoryNameForAlgolia,
                categoryLevel = categoryLevel
            )
        }
        R.id.plpFragment -> {
            PLPFragmentDirections.actionProductListingFragment(
                title = title,
                categoryId = categoryId,
                brandId = brandId,
                searchTerm = searchTerm,
                subCategories = subCategories,
                categoryImage = categoryImage,
                categoryNameAlgolia = categoryNameForAlgolia,
                categoryLevel = categoryLevel
            )
        }
        R.id.pdpFragment -> {
            PDPFragmentDirections.actionProductListingFragment(
                title = title,
                categoryId = categoryId,
                brandId = brandId,
                searchTerm = searchTerm,
                subCategories = subCategories,
                categoryImage = categoryImage,
                categoryNameAlgolia = categoryNameForAlgolia,
                categoryLevel = categoryLevel
            )
        }
        else -> null
    }
    directions?.let { navigate(it) }
}

/**
 * extraInfo carries FragmentNavigator extras, such as shared-element views, for the transition
 * into the product page.
 */
fun NavController.openPDP(product: Product, extraInfo: FragmentNavigator.Extras? = null) {
    val directions = when (currentDestination?.id) {
        R.id.homeFragment -> {
            HomeFragmentDirections.actionPDP(product)
        }
        R.id.shopFragment -> {
            ShopFragmentDirections.actionPDP(product)
        }
        R.id.bagFragment -> {
            BagFragmentDirections.actionPDP(product)
        }
        R.id.plpFragment -> {
            PLPFragmentDirections.actionPDP(product)
        }
        R.id.pdpFragment -> {
            PDPFragmentDirections.actionPDP(product)
        }
        R.id.myListsFragment -> {
            MyListsFragmentDirections.actionPDP(product)
        }
        else -> null
    }
    // The extras overload is only used when extras are supplied; otherwise the plain navigate call
    // runs.
    directions?.let {
        if (extraInfo != null) {
            navigate(it, extraInfo)
        } else {
            navigate(it)
        }
    }
}

/**
 * stock is forwarded to the quantity selector as its argument; the search-suggestions screen uses
 * a differently named action for the same selector.
 */
fun NavController.openProductQuantity(stock: Int) {
    val directions = when (currentDestination?.id) {
        R.id.productDetailFragment -> {
            ProductDetailFragmentDirections.actionPdpToQuantitySelector(stock)
        }
        R.id.productListingFragment -> {
            ProductListingFragmentDirections.actionPdpToQuantitySelector(stock)
        }
        R.id.feedFragment -> {
            FeedFragmentDirections.actionPdpToQuantitySelector(stock)
        }
        R.id.shoppingFragment -> {
            NavShoppingListDirections.actionPdpToQuantitySelector(stock)
        }
        R.id.searchSuggestionsFragment -> {
            SearchSuggestionsFragmentDirections.actionSearchSuggestionsToQuantitySelector(stock)
        }
        else -> null
    }
    directions?.let { navigate(it) }
}

/**
 * A reset-password token can only be handled from the home screen; from any other screen the token
 * is dropped.
 */
fun NavController.resetPassword(token: String) {
    val directions = when (currentDestination?.id) {
        R.id.homeFragment -> {
            HomeFragmentDirections.actionToResetPasswordDialog(token)
        }
        else -> null
    }
    directions?.let { navigate(it) }
}

/**
 * Use this method when navigating with the same [NavController] multiple times but may or may not be navigating from the correct source.
 */
fun NavController.navigateSafe(directions: NavDirections) {
    // Looks the action up from the current destination, or from the graph root when there is none
    // yet; NavDestination.getAction also searches enclosing graphs, so global actions resolve too.
    // An unresolvable action returns quietly instead of letting navigate throw.
    val action =
        (currentDestination ?: graph).getAction(directions.actionId) ?: return
    var destinationId = action.destinationId

    // When the action targets a nested graph, the screen actually shown after navigating is that
    // graph's start destination, so that id is used for the comparison; if findNode returns null
    // the raw destination id is kept.
    destinationId = graph.findNode(destinationId).let {
        when (it) {
            //Check if the navigation action's destination is a nested graph.
            is NavGraph -> it.startDestination
            else -> destinationId
        }
    }

    //Check if the current destination is not same as the destination of the navigation action.
    if (destinationId != currentDestination?.id) {
        // Skips navigation when the target already equals the current screen, so repeated calls,
        // such as a double tap, do not stack a duplicate entry.
        navigate(directions)
    }

}

/**
 * Starts loyalty registration from the feed or the account screen, the latter through a global
 * action; both go through navigateSafe so a repeat call is ignored if registration is already
 * showing.
 */
fun NavController.openLoyaltyRegistration() {
    val directions = when (currentDestination?.id) {
        R.id.feedFragment -> {
            FeedFragmentDirections.actionFeedFragmentToLoyaltyRegistration()
        }
        R.id.myAccountFragment -> {
            MyAccountFragmentDirections.actionGlobalToLoyalty()
        }
        else -> null
    }
    directions?.let { navigateSafe(it) }
}

/**
 * Returns whether a destination with this id is on the back stack, letting callers branch without
 * handling exceptions themselves.
 */
fun NavController.isOnBackStack(id: Int): Boolean {
    return try {
        // getBackStackEntry throws IllegalArgumentException when no entry has this id; reaching
        // the next line means one was found.
        getBackStackEntry(id)
        true
    } catch (e: Throwable) {
        false
    }
}
