/*
 * Loads and changes the signed-in user's account data through the injected repositories and use
 * cases, and hands the results to the UI through LiveData. Almost every action follows the same
 * pattern: launch in viewModelScope, report PROGRESS to AppStateManager, call a suspend repository
 * method, pass the Result's appState back to AppStateManager, and publish data only when the
 * result is Success with non-null data. Address and card changes end by calling getAddressList or
 * getSavedCards, so the lists are reloaded from the repository rather than patched in memory.
 * Profile and loyalty are also combined into one flow. getLoyaltyAndUserProfile loads both at the
 * same time and fires a one-shot event once both loads have finished.
 */
package com.ralvilix.core.presentation.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.banner.model.DiscountBanner
import com.ralvilix.core.domain.account.card.CardRepository
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.SaveCardRequest
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.delete.model.DeleteAccountRequest
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.usecase.DeleteAccountUseCase
import com.ralvilix.core.domain.usecase.DiscountBannerUseCase
import com.ralvilix.core.domain.usecase.LoyaltyUserDetailUseCase
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.core.utils.discountBanner.DiscountBannerManager
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.extension.getTAG
import com.ralvilix.core.utils.defaultSuperVisorScope
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.event.Event
import com.ralvilix.digital.core.util.event.SingleLiveEvent
import com.orhanobut.logger.Logger
import java.net.URLEncoder
import kotlin.Pair
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Every collaborator is passed in through the constructor. sessionManager holds the user id that
 * the profile loads write and that getUserId and getDiscountBannerData read.
 */
class AccountViewModel(
    private val profileRepository: ProfileRepository,
    private val addressRepository: AddressRepository,
    private val cardRepository: CardRepository,
    private val appAnalyticsLogger: AppAnalyticsLogger,
    private val sessionManager: SessionManager,
    private val discountBannerUseCase : DiscountBannerUseCase,
    private val discountBannerManager : DiscountBannerManager,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val loyaltyUserDetailUseCase: LoyaltyUserDetailUseCase,
) : BaseViewModel() {

    /**
     * The profile is wrapped in an Event. A failed load posts an Event holding null rather than
     * posting nothing, so observers still get a value when the request fails.
     */
    private val _profile = MutableLiveData<Event<Profile?>>()
    val profile: LiveData<Event<Profile?>> = _profile

    /**
     * Posts an Event holding null for every loyalty error and for every non-success result,
     * mirroring how _profile is handled.
     */
    private val _loyalty = MutableLiveData<Event<Loyalty?>>()
    val loyalty: LiveData<Event<Loyalty?>> = _loyalty

    /**
     * Posted once, in getLoyaltyAndUserProfile, after both the profile job and the loyalty job
     * have returned, whether they succeeded or not. Because it is a public var, callers can
     * replace the instance.
     */
    var profileAndLoyaltyLCalledSingleLiveEvent = SingleLiveEvent<Unit>()

    /**
     * Profile and loyalty of the user as they are loaded, once both have been loaded.
     */
    val accountDetails: Flow<Pair<Profile?, Loyalty?>> =
        combine(profile.asFlow(), loyalty.asFlow()) { profile, loyalty ->
            Pair(profile.peekContent(), loyalty.peekContent())
        }

    /**
     * Fired by updateProfileDetails just before the rebuilt profile is posted to _profile.
     */
    val isProfileUpdated = SingleLiveEvent<Void>()
    val isLoyaltyLinked = SingleLiveEvent<Void>()

    /**
     * Each time, the whole list is replaced, either with a fresh repository load in getAddressList
     * or with a caller's list in setAddress.
     */
    private val _addressList = MutableLiveData<List<Address>>()
    val addressList: LiveData<List<Address>> = _addressList

    private val _hasChangedPassword = MutableLiveData<Boolean>()
    val hasChangedPassword: LiveData<Boolean> = _hasChangedPassword

    /**
     * Holds true only when registration succeeds and returns true. Null data, false data and every
     * failed result all post false.
     */
    private val _isRegistered = MutableLiveData<Event<Boolean>>()
    val isRegistered: LiveData<Event<Boolean>> = _isRegistered

    private val _cardList = MutableLiveData<List<Card>>()
    val cardList: LiveData<List<Card>> = _cardList

    /**
     * Carries the gateway URL and the form-encoded body that getSignedCardData builds. It is a
     * single-shot event, so each request is delivered for one submission.
     */
    private val _saveCardRequest = SingleLiveEvent<SaveCardRequest>()
    val saveCardRequest: SingleLiveEvent<SaveCardRequest> = _saveCardRequest

    private val _isPreferencesUpdated = MutableLiveData<Boolean>()
    val isPreferencesUpdated: LiveData<Boolean> = _isPreferencesUpdated

    /**
     * Carries the lowercased email that the reset link was sent to, and only when the repository
     * reports true.
     */
    val isLinkSent = SingleLiveEvent<String>()

    private val _isPasswordReset = MutableLiveData<Boolean>()
    val isPasswordReset: LiveData<Boolean> = _isPasswordReset

    private val _discountBanner = MutableLiveData<DiscountBanner>()
    val discountBanner: LiveData<DiscountBanner> = _discountBanner
    /**
     * The first element is true only when deletion is confirmed. In every other case the first
     * element is null and the second carries the message to show.
     */
    private val _isAccountDeleted = MutableLiveData<Event<Pair<Boolean?,String?>>>()
    val isAccountDeleted: LiveData<Event<Pair<Boolean?,String?>>> = _isAccountDeleted

    private var addressSelectionView = false

    /**
     * On success, stores the returned user id in sessionManager (or null when the data is null)
     * and posts the profile. On any other result, clears the user id and posts null.
     */
    fun getProfile() {
        viewModelScope.launch {
            // Reports PROGRESS before the request so the UI can show loading. The result's own
            // appState replaces it afterwards, on both branches.
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Profile::class.java}")
            when (val profileResult = profileRepository.getProfileDetails()) {
                is Result.Success -> {
                    var profileData = profileResult.data
                    AppStateManager.handleState(profileResult.appState)
                    // This id is the value that getUserId returns later and that the discount
                    // banner check relies on.
                    sessionManager.setUserId(profileData?.userId)
                    _profile.postValue(Event(profileData))
                }
                else -> {
                    AppStateManager.handleState(profileResult.appState)
                    sessionManager.setUserId(null)
                    _profile.postValue(Event(null))
                }
            }
        }
    }

    /**
     * Runs the profile load and getLoyalty concurrently as two async children, launched with
     * defaultSuperVisorScope added to the coroutine context. The profile block repeats getProfile
     * inline so that it can be awaited.
     */
    fun getLoyaltyAndUserProfile() {
        viewModelScope.launch(defaultSuperVisorScope) {
            val profileJob = async {
                AppStateManager.handleState(AppState.PROGRESS)
                Logger.d("ResponseType type -> ${Profile::class.java}")
                when (val profileResult = profileRepository.getProfileDetails()) {
                    is Result.Success -> {
                        var profileData = profileResult.data
                        AppStateManager.handleState(profileResult.appState)
                        sessionManager.setUserId(profileData?.userId)
                        _profile.postValue(Event(profileData))
                    }
                    else -> {
                        AppStateManager.handleState(profileResult.appState)
                        sessionManager.setUserId(null)
                        _profile.postValue(Event(null))
                    }
                }
            }
            val loyaltyJob = async {
                getLoyalty()
            }

            // Awaiting both jobs means the event below is posted only after each load has returned
            // and posted its own value. Posting earlier could let observers react before profile
            // and loyalty are both set.
            profileJob.await()
            loyaltyJob.await()

            // postValue is used, so the event is delivered on the main thread no matter which
            // thread completes the jobs.
            profileAndLoyaltyLCalledSingleLiveEvent.postValue(Unit)
        }
    }

    /**
     * Collects the use case's flow, so it returns only when that flow completes; loyaltyJob.await
     * therefore waits for completion. Every emission posts to _loyalty, and most emissions also
     * set the shared flag LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND.
     */
    suspend fun getLoyalty(){
        loyaltyUserDetailUseCase.execute().collect { loyaltyResult ->
            when (loyaltyResult) {
                is Result.Success -> {
                    // Success clears the shared flag. The two error codes below set it, and any
                    // other error code or result kind leaves it at its previous value.
                    LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND = false

                    _loyalty.postValue(Event(loyaltyResult.data))
                    // If data or points is null, toString on the null value produces the text
                    // "null", and that text is what gets logged.
                    appAnalyticsLogger.setLoyaltyPoints(
                        loyaltyResult.data?.points.toString()
                    )
                }
                is Result.Error -> {
                    val errorCode = loyaltyResult.error.errorCode
                    if (errorCode == "LOYALTY_CUSTOMER_NOT_FOUND") {
                        LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND = true
                    }else if(errorCode == "UNKNOWN_ERROR"){
                        LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND = true
                    }
                    // Null is posted for every error code, including the two that set the flag.
                    _loyalty.postValue(Event(null))
                    Logger.d(getTAG(), "error" + loyaltyResult.appState.error)
                }
                else -> {
                    _loyalty.postValue(Event(null))
                    Logger.d(getTAG(), "error" + loyaltyResult.appState.error)
                }
            }
        }
    }

    /**
     * On success with non-null data, fires isProfileUpdated and posts a profile rebuilt from the
     * argument, not from the response. Constructor parameters not named here take their defaults.
     * On failure only the appState is reported, and _profile keeps its old value.
     */
    fun updateProfileDetails(profile: Profile) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Profile::class.java}")
            when (val updateProfileResult = profileRepository.updateProfileDetails(profile)) {
                is Result.Success -> {
                    var updateProfileData = updateProfileResult.data
                    AppStateManager.handleState(updateProfileResult.appState)
                    updateProfileData?.let {
                        isProfileUpdated.call()
                        // The rebuilt profile copies ContactDetails and Phone into new objects, so
                        // the posted value shares no nested objects with the caller's argument.
                        val updatedProfile = Profile(
                            salutation = profile.salutation,
                            contactDetails = ContactDetails(
                                firstName = profile.contactDetails.firstName,
                                lastName = profile.contactDetails.lastName,
                                email = profile.contactDetails.email,
                                phone = Phone(profile.contactDetails.phone.extension, profile.contactDetails.phone.number)
                            ),
                            dob = profile.dob,
                            gender = profile.gender,
                            isLoyaltyLinked = profile.isLoyaltyLinked,
                            enableEmail = profile.enableEmail,
                            enableSMS = profile.enableSMS,
                            nationality = profile.nationality,
                        )
                        _profile.postValue(Event(updatedProfile))
                    }
                }
                else -> {
                    AppStateManager.handleState(updateProfileResult.appState)
                }
            }
        }
    }

    /**
     * Assigning with value is done on the coroutine's own thread; viewModelScope runs on the main
     * dispatcher. Null data leaves the current list unchanged.
     */
    fun getAddressList() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            when (val addressListResult = addressRepository.getAddressList()) {
                is Result.Success -> {
                    val addressListData = addressListResult.data
                    AppStateManager.handleState(addressListResult.appState)
                    addressListData?.let {
                        _addressList.value = it
                    }
                }
                else -> {
                    AppStateManager.handleState(addressListResult.appState)
                }
            }
        }
    }

    /**
     * Sends a mapped copy of the address. On success with non-null data, reloads the list, and
     * that reload reports its own PROGRESS and appState.
     */
    fun addAddress(address: Address) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Address::class.java}")
            val addressRequest = mapAddressRequestObject(address)
            when (val addressData = addressRepository.addAddress(addressRequest)) {
                is Result.Success -> {
                    var addedAddress = addressData.data
                    AppStateManager.handleState(addressData.appState)
                    addedAddress?.let {
                        // The list is reloaded from the repository instead of appending the
                        // returned address, so local state follows what the repository returns.
                        getAddressList()
                    }
                }
                else -> {
                    AppStateManager.handleState(addressData.appState)
                }
            }
        }
    }

    /**
     * Follows the same path as addAddress but calls editAddress, which makeAddressDefault also
     * uses with isDefault forced to true.
     */
    fun editAddress(address: Address) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Address::class.java}")
            val addressRequest = mapAddressRequestObject(address)
            when (val editAddressResult = addressRepository.editAddress(addressRequest)) {
                is Result.Success -> {
                    var editedAddress = editAddressResult.data
                    AppStateManager.handleState(editAddressResult.appState)
                    editedAddress?.let {
                        getAddressList()
                    }
                }
                else -> {
                    AppStateManager.handleState(editAddressResult.appState)
                }
            }
        }
    }

    fun makeAddressDefault(address: Address) {
        // The mapper runs twice on this path, here and again inside editAddress; the copy made
        // here is the one marked as the default address.
        editAddress(mapAddressRequestObject(address).apply { isDefault = true })
    }

    /**
     * Replaces the list without calling the repository. postValue makes this callable from a
     * background thread.
     */
    fun setAddress(list: List<Address>) {
        _addressList.postValue(list)
    }

    /**
     * Builds a new Address and a new ContactDetails and Phone from the given one, so the request
     * never shares those nested objects with the caller. Only id, contact details, country code,
     * type, area, both address lines, note, default flag, post code and store id are carried over.
     */
    private fun mapAddressRequestObject(address: Address) : Address {
        return Address(
            id = address.id,
            contactDetails = ContactDetails(
                firstName = address.contactDetails.firstName,
                lastName = address.contactDetails.lastName,
                email = address.contactDetails.email,
                phone = Phone(address.contactDetails.phone.extension, address.contactDetails.phone.number)
            ),
            countryCode = address.countryCode,
            addressType = address.addressType,
            area = address.area,
            addressLine1 = address.addressLine1,
            addressLine2 = address.addressLine2,
            note = address.note,
            postCode = address.postCode,
            isDefault = address.isDefault,
            storeId = address.storeId
        )
    }

    /**
     * Any non-null data, whatever its value, triggers a reload of the address list. Null data or a
     * failed result reports only the appState.
     */
    fun deleteAddress(id: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            when (val deleteAddressResult = addressRepository.deleteAddress(id)) {
                is Result.Success -> {
                    var deleteReuslt = deleteAddressResult.data
                    AppStateManager.handleState(deleteAddressResult.appState)
                    deleteReuslt?.let {
                        getAddressList()
                    }
                }
                else -> {
                    AppStateManager.handleState(deleteAddressResult.appState)
                }
            }
        }
    }

    /**
     * Publishes the returned flag as is, so observers may receive false as well as true.
     */
    fun changePassword(currentPassword: String, newPassword: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            when (val updatePasswordResult = profileRepository.changePassword(currentPassword, newPassword)) {
                is Result.Success -> {
                    var updatePasswordData = updatePasswordResult.data
                    AppStateManager.handleState(updatePasswordResult.appState)
                    updatePasswordData?.let {
                        _hasChangedPassword.value = it
                    }
                }
                else -> {
                    AppStateManager.handleState(updatePasswordResult.appState)
                }
            }
        }
    }

    /**
     * Logs the sign-up method as SessionType.USER after posting, on both branches, so a failed
     * attempt is logged too.
     */
    fun registerProfile(profile: Profile) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            when (val registerProfileResult = profileRepository.registerProfileDetails(profile)) {
                is Result.Success -> {
                    var isProfileRegistered = registerProfileResult.data
                    AppStateManager.handleState(registerProfileResult.appState)
                    // A null result is posted as false, so observers always receive a definite
                    // Boolean.
                    _isRegistered.postValue(Event(isProfileRegistered ?: false))
                    appAnalyticsLogger.logSignUpMethod(SessionType.USER)
                }
                else -> {
                    AppStateManager.handleState(registerProfileResult.appState)
                    _isRegistered.postValue(Event(false))
                    appAnalyticsLogger.logSignUpMethod(SessionType.USER)
                }
            }
        }
    }
    
    /**
     * The card list is replaced only when the data is non-null. A failure leaves the previous
     * cards in place.
     */
    fun getSavedCards() {
        viewModelScope.launch { 
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            when (val cardListResult = cardRepository.getSavedCards()) {
                is Result.Success -> {
                    var savedCards = cardListResult.data
                    AppStateManager.handleState(cardListResult.appState)
                    savedCards?.let { 
                        _cardList.value = it
                    }
                }
                else -> {
                    AppStateManager.handleState(cardListResult.appState)
                }
            }
        }
    }

    /**
     * Only the name on the card is sent for signing. The remaining card fields are added locally
     * by mapRequestParams to the form body of the request that is published.
     */
    fun getSignedCardData(card: Card) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${SignedCardResponse::class.java}")
            when (val signedCardResult = cardRepository.signCardData(card.nameOnCard)) {
                is Result.Success -> {
                    var signedData = signedCardResult.data
                    AppStateManager.handleState(signedCardResult.appState)
                    signedData?.let {
                        // The URL falls back to String.getEmpty() when the gateway URL is missing.
                        // For example, signedData "s=1" and a card number "12 34" give a body that
                        // starts "s=1&card_number=12+34&card_expiry_month=…". With null signedData
                        // the body starts at card_number. URLEncoder turns a space into "+" and
                        // "/" into "%2F".
                        val saveCardRequest = SaveCardRequest(
                            requestUrl = it.paymentGatewayUrl ?: String.getEmpty(),
                            requestParams = mapRequestParams(it.signedData, card),
                            merchantScreenReturnUrl = String.getEmpty()
                        )
                        _saveCardRequest.value = saveCardRequest
                    }
                }
                else -> {
                    AppStateManager.handleState(signedCardResult.appState)
                }
            }
        }
    }

    /**
     * The signed form followed by the card's details, form-encoded, as the card-saving page takes
     * them.
     */
    private fun mapRequestParams(signedData: String?, card: Card): String = listOf(
        "card_number" to card.cardNumber,
        "card_expiry_month" to card.expiryMonth,
        "card_expiry_year" to card.expiryYear,
        "card_cvn" to card.cvv.orEmpty(),
        "card_holder_name" to card.nameOnCard,
        "card_type" to card.cardType.name
    ).joinToString("&", prefix = signedData?.let { "$it&" }.orEmpty()) { (name, value) ->
        "$name=${URLEncoder.encode(value, "UTF-8")}"
    }

    /**
     * Reloads the cards only when the returned id equals the requested cardId. Any other returned
     * value leaves the list as it is.
     */
    fun deleteCard(cardId: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${String::class.java}")
            when (val deletedCardResult = cardRepository.deleteSavedCard(cardId)) {
                is Result.Success -> {
                    var deletedCard = deletedCardResult.data
                    AppStateManager.handleState(deletedCardResult.appState)
                    deletedCard?.let {
                        if (cardId == it)
                            getSavedCards()
                    }
                }
                else -> {
                    AppStateManager.handleState(deletedCardResult.appState)
                }
            }
        }
    }

    /**
     * Publishes the returned flag as is, including false. Null data or a failed result reports
     * only the appState.
     */
    fun updateCommunicationPreferences(communicationPreference: CommunicationPreference) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            when (val updatePreferenceResult = profileRepository.updateCommunicationPreferences(communicationPreference)) {
                is Result.Success -> {
                    var preference = updatePreferenceResult.data
                    AppStateManager.handleState(updatePreferenceResult.appState)
                    preference?.let {
                        _isPreferencesUpdated.value = it
                    }
                }
                else -> {
                    AppStateManager.handleState(updatePreferenceResult.appState)
                }
            }
        }
    }

    fun sendResetLink(_email: String) {
        val email = _email.lowercase()
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            when (val sendResetLinkResult = profileRepository.sendResetLink(email)) {
                is Result.Success -> {
                    var isResetLinkSent = sendResetLinkResult.data
                    AppStateManager.handleState(sendResetLinkResult.appState)
                    isResetLinkSent?.let {
                        // A false or null result emits nothing, so observers hear only of a link
                        // that was actually sent.
                        if (it)
                        isLinkSent.value = email
                    }
                }
                else -> {
                    AppStateManager.handleState(sendResetLinkResult.appState)
                }
            }
        }
    }

    /**
     * Publishes only a true result. A false result posts nothing, so observers cannot tell false
     * apart from no response.
     */
    fun resetPassword(token: String, password: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            when (val passwordResetResult = profileRepository.resetPassword(token, password)) {
                is Result.Success -> {
                    var isPasswordReset = passwordResetResult.data
                    AppStateManager.handleState(passwordResetResult.appState)
                    isPasswordReset?.let {
                        if (it)
                            _isPasswordReset.value = it
                    }
                }
                else -> {
                    AppStateManager.handleState(passwordResetResult.appState)
                }
            }
        }
    }

    /**
     * Loads the banner only if discountBannerManager allows the popup for the current user id,
     * falling back to String.getEmpty() when no id is set.
     */
    fun getDiscountBannerData(){
        if(discountBannerManager.isAllowedToShowPopup(getUserId() ?: String.getEmpty())){
            viewModelScope.launch {
                discountBannerUseCase.execute(background = false).collect{
                    // Ignores every emission except a Success whose data is non-null and active.
                    // Inactive banners and errors leave the previous banner in place.
                    if(it is Result.Success && it.data != null && it.data!!.active == true){
                        _discountBanner.value = it.data
                    }
                }
            }
        }
    }

    /**
     * Reads the id that the profile loads stored. It is null before a profile has loaded or after
     * a failed load.
     */
    fun getUserId() : String? {
        return sessionManager.userId
    }

    /**
     * The setters are private, so these flags change only through the two functions below. Nothing
     * in this class resets them.
     */
    var isToBeNavigatedToOrderHistory: Boolean = false
        private set
    var isToBeNavigatedToPreferences: Boolean = false
        private set

    fun shouldNavigateToOrderHistory(isToBeNavigatedToOrderHistory: Boolean) {
        this.isToBeNavigatedToOrderHistory = isToBeNavigatedToOrderHistory
    }

    fun shouldNavigateToPreferences(isToBeNavigatedToPreferences: Boolean) {
        this.isToBeNavigatedToPreferences = isToBeNavigatedToPreferences
    }

    /**
     * Unlike the other actions, this reports no state to AppStateManager. Every outcome reaches
     * the UI only through isAccountDeleted.
     */
    fun deleteAccount(deleteAccountRequest: DeleteAccountRequest) {
        viewModelScope.launch {
            deleteAccountUseCase.execute(deleteAccountRequest).collect{ result ->
                when(result) {
                    is Result.Success -> {
                        // Only a data value of exactly true counts as deleted. False or null posts
                        // the fixed retry message instead.
                        if (result.data == true) {
                            _isAccountDeleted.postValue(Event(Pair(result.data, null)))
                        } else _isAccountDeleted.postValue(
                            Event(
                                Pair(
                                    null,
                                    "Something went wrong!. Please try again later"
                                )
                            )
                        )
                    }
                    is Result.Error -> {
                        _isAccountDeleted.postValue(Event(Pair(null, result.error.errorMessage)))
                    }
                    is Result.HttpError -> {
                        // HttpError takes its text from the error's message, while Error takes
                        // errorMessage. Any other Result subtype posts nothing.
                        _isAccountDeleted.postValue(Event(Pair(null, result.error.message)))
                    }
                    else -> {}
                }
            }
        }
    }
}
