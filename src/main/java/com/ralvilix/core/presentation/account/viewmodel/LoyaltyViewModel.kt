/*
 * Loads and holds loyalty-account state for the account screens: member details, transactions, OTP
 * generation and verification, offline redemption, a country list and cashback expiry filtering.
 * Each request runs in viewModelScope, reads a repository or use case, and publishes to LiveData
 * that the UI observes, with several results wrapped in Event. getLoyalty also writes a companion
 * flag that is shared by every instance. Filtering depends on call order:
 * updateSelectedCashbackFilter stores the chosen filter, and filterCashback later reads it back as
 * a label string.
 */
package com.ralvilix.core.presentation.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.account.loyalty.model.CashbackFilter
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.LoyaltyPointsDetails
import com.ralvilix.core.domain.account.loyalty.model.OfflineRedemption
import com.ralvilix.core.domain.account.loyalty.model.Redemption
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.domain.usecase.LoyaltyUserDetailUseCase
import com.ralvilix.core.domain.usecase.VerifyOtpUseCase
import com.ralvilix.core.utils.extension.TAG
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.event.Event
import com.ralvilix.digital.core.util.event.SingleLiveEvent
import com.orhanobut.logger.Logger

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LoyaltyViewModel(
    private val loyaltyRepository: LoyaltyRepository,
    private val loyaltyUserDetailUseCase: LoyaltyUserDetailUseCase,
    private val verifyOtpUseCase: VerifyOtpUseCase,
    private val appAnalyticsLogger: AppAnalyticsLogger
) : BaseViewModel() {

    /**
     * These flags live on the companion, so one value is shared by all instances in the process
     * rather than held per view model.
     */
    companion object {
        var isLoyaltyRegistrationSuccessful = false
        var LOYALTY_CUSTOMER_NOT_FOUND = false
    }

    private val _loyalty = MutableLiveData<Event<Loyalty?>>()
    val loyalty: LiveData<Event<Loyalty?>> = _loyalty

    private val _OTPGenerated = MutableLiveData<Event<Boolean>>()
    val isOTPGenerated: LiveData<Event<Boolean>> = _OTPGenerated

    private val _offlineRedemption = MutableLiveData<OfflineRedemption?>()
    val offlineRedemption: LiveData<OfflineRedemption?> = _offlineRedemption

    private val _transactions = MutableLiveData<List<Transactions>?>()
    val transactions: LiveData<List<Transactions>?> = _transactions

    private val _countriesList = MutableLiveData<Event<ArrayList<String>?>>()
    val countries: LiveData<Event<ArrayList<String>?>> = _countriesList

    //Used to check if the OTP is verified or not
    private val _otpVerified = MutableLiveData<Event<Pair<Boolean, String?>?>>()
    val otpVerified: LiveData<Event<Pair<Boolean, String?>?>> = _otpVerified

    var selectedFilter = SingleLiveEvent<CashbackFilter>()
    /**
     * Holds the last filter passed to updateSelectedCashbackFilter; while it is null,
     * getSelectedCashbackFilter treats the selection as "Show All".
     */
    private var selectedCashbackFilter: CashbackFilter? = null


    fun getLoyalty() {
        viewModelScope.launch {
            // Handles every emission from the use case: success clears the not-found flag,
            // publishes the data and reports the points as a string to analytics, while any other
            // result publishes null so observers still get a reply.
            loyaltyUserDetailUseCase.execute().collect {
                if (it is Result.Success) {
                    LOYALTY_CUSTOMER_NOT_FOUND = false
                    _loyalty.postValue(Event(it.data))
                    it.data?.points.apply { appAnalyticsLogger.setLoyaltyPoints(toString()) }
                } else if (it is Result.Error) {
                    // Both listed codes set the flag to true; any other error code leaves it as it
                    // was.
                    when (it.error.errorCode) {
                        "LOYALTY_CUSTOMER_NOT_FOUND" -> LOYALTY_CUSTOMER_NOT_FOUND = true
                        "UNKNOWN_ERROR" -> LOYALTY_CUSTOMER_NOT_FOUND = true
                        else -> Unit
                    }
                    _loyalty.postValue(Event(null))
                    Logger.d(TAG, "error" + it.appState.error)
                } else {
                    _loyalty.postValue(Event(null))
                    Logger.d(TAG, "error" + it.appState.error)
                }
            }
        }
    }

    fun getLoyaltyTransactions() {
        viewModelScope.launch {
            // Only a non-null result from requestData is published, so the list is left unchanged
            // when nothing is returned.
            requestData<List<Transactions>> { loyaltyRepository.getUserTransactions() }?.let {
                _transactions.value = it
            }
        }
    }

    /**
     * Publishes a Loyalty the caller already has, without a network fetch.
     */
    fun updateLoyalty(loyalty: Loyalty?) {
        _loyalty.postValue(Event(loyalty))
    }

    fun generateOTP() {
        viewModelScope.launch {
            requestData<Boolean> { loyaltyRepository.generateOTP() }?.let {
                _OTPGenerated.postValue(Event(it))
            }
        }
    }

    fun verifyOTP(otp: String) {
        viewModelScope.launch {
            // Every outcome posts a pair: (true, empty string) on success, (false, server message)
            // on error, and (false, null) for any other result.
            verifyOtpUseCase.execute(VerifyOtpUseCase.Params.create(otp)).collect {
                if (it is Result.Success) {
                    _otpVerified.postValue(Event(Pair(true, String.empty)))
                } else if (it is Result.Error) {
                    _otpVerified.postValue(Event(Pair(false, it.error.errorMessage)))
                } else {
                    _otpVerified.postValue(Event(Pair(false, null)))
                }
            }
        }
    }

    fun setOfflineRedemption(redemption: Redemption) {
        viewModelScope.launch {
            requestData<OfflineRedemption> { loyaltyRepository.getOfflineRedemption(redemption) }?.let {
                _offlineRedemption.value = it
            }
        }
    }

    /**
     * Builds a display name in the default locale for each ISO country code and sorts them
     * alphabetically.
     */
    fun getCountriesList(title: String) {
        viewModelScope.launch {
            val countries = ArrayList<String>()
            Locale.getISOCountries().forEach { country ->
                val countryName = Locale("", country).displayCountry ?: "UnIdentified"
                countries.add(countryName)
            }
            countries.sortWith(compareBy { it })
            // The title is inserted after sorting so that it stays at index 0 above the country
            // names.
            countries.add(0, title)
            _countriesList.postValue(Event(countries))
        }
    }

    /**
     * These labels must match the branch strings in filterCashback exactly; a label with no
     * matching branch falls through to the unfiltered list.
     */
    fun getFilterOptions(): List<String> {
        return arrayListOf(
            "Show All",
            "Within 7 days",
            "Within 14 days",
            "Within 30 days",
            "Within 3 months",
            "Within 6 months",
        )
    }

    fun getSelectedCashbackFilter(): String {
        return selectedCashbackFilter?.filterOption ?: "Show All"
    }

    /**
     * Posting to selectedFilter after storing the value lets observers re-run filterCashback
     * against the new selection.
     */
    fun updateSelectedCashbackFilter(cashbackFilter: CashbackFilter) {
        selectedCashbackFilter = cashbackFilter
        selectedFilter.postValue(cashbackFilter)
    }

    /**
     * Chooses a branch by comparing the filter's label text. A null input list always yields an
     * empty list, and an unrecognised label returns the input unchanged.
     */
    fun filterCashback(pointsExpiryDetails: List<LoyaltyPointsDetails>?): List<LoyaltyPointsDetails> {
        return when (getSelectedCashbackFilter()) {
            "Show All" -> {
                pointsExpiryDetails ?: emptyList()
            }

            "Within 7 days" -> {
                isWithinDays(pointsExpiryDetails, 7)
            }

            "Within 14 days" -> {
                isWithinDays(pointsExpiryDetails, 14)
            }

            "Within 30 days" -> {
                isWithinDays(pointsExpiryDetails, 30)
            }

            "Within 3 months" -> {
                isWithinMonths(pointsExpiryDetails, 3)
            }

            "Within 6 months" -> {
                isWithinMonths(pointsExpiryDetails, 6)
            }

            else -> {
                pointsExpiryDetails ?: listOf()
            }
        }
    }

    private fun isWithinDays(pointsExpiryDetails: List<LoyaltyPointsDetails>?, daysWithin: Int): List<LoyaltyPointsDetails> {
        // An entry whose daysToExpiry is null counts as 0, so it is kept in every window; for
        // example, an entry 10 days from expiry is excluded by the 7-day filter and kept by the
        // 14-day filter.
        return pointsExpiryDetails?.filter { (it.daysToExpiry?.toInt() ?: 0) <= daysWithin } ?: listOf()
    }

    private fun isWithinMonths(pointsExpiryDetails: List<LoyaltyPointsDetails>?, months: Int): List<LoyaltyPointsDetails> {
        val cal = Calendar.getInstance()
        cal.add(Calendar.MONTH, months)
        // Turns a month count into a day limit by moving the calendar forward, so the limit
        // follows real month lengths; for example, three months from mid-January gives roughly 90
        // days.
        val daysToExpiry = TimeUnit.MILLISECONDS.toDays(cal.timeInMillis - System.currentTimeMillis()).toInt()
        return pointsExpiryDetails?.filter { (it.daysToExpiry?.toInt() ?: 0) <= daysToExpiry } ?: listOf()
    }

    /**
     * The percentage is truncated toward zero, so 250 of 1000 points gives 25. A total of zero or
     * below returns 0 and avoids dividing by zero.
     */
    fun calculatePercentageOFCashBack(availablePointsToRedeem: Double, totalPoints: Double): Int {
        return if (totalPoints > 0)
            (availablePointsToRedeem / totalPoints * 100).toInt()
        else
            0
    }
}
