/*
 * Every test calls start(), directly or through listenForSpeech. start() builds RootActivity on a
 * 411dp by 3000dp screen, waits until a FeedFragment holds "Special offers", and keeps the home
 * NavController in homeNav. The tests then act on views and read results from several places: the
 * whole fragment tree through all(), shown texts through texts(), DataCaching fetched from Koin,
 * and TestServer's request log. waitFor is the one polling loop, and every wait, including
 * fragment() and waitUntil, goes through it. assertListingOpened reads homeNav, so it needs
 * start() to have run first.
 */
package com.ralvilix.mns.fragment.home

import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.fragment.loyalty.LoyaltyRegistrationStep1Fragment
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.component.DiscountBannerView
import com.ralvilix.mns.component.home.SlotsGenerator
import com.ralvilix.mns.fragment.common.AreaSelectionDialog
import com.ralvilix.mns.fragment.common.NonDeliverableAreasDialog
import com.ralvilix.mns.fragment.common.StoreLocatorFragment
import com.ralvilix.mns.fragment.shop.SearchSuggestionsFragment
import com.ralvilix.mns.fragment.shop.product.ProductListingFragment
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.time.Duration

/**
 * The home tab and its search bar as a user reaches them: the app started from RootActivity
 * against the replacement server, then the feed, the area dialogs and the search bar used
 * through their views.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class HomeAndSearchTest {

    @get:Rule
    val app = AppKoinRule()

    private lateinit var activity: RootActivity
    /**
     * This is captured once in start(). Later listing checks use this controller even after the
     * screen navigates.
     */
    private lateinit var homeNav: NavController
    /**
     * The getter resolves DataCaching from Koin again on every access instead of holding an
     * instance.
     */
    private val dataCaching get() = GlobalContext.get().koin.get<DataCaching>(DataCaching::class, null, null)

    @Test
    fun feedShowsTheSeededSlotsATileOpensItsTargetAndOffersLoadTheirProducts() {
        start()
        val feed = fragment<FeedFragment>().requireView()
        // texts defaults to shownOnly, so each title counts only if the view and all its ancestors
        // are visible.
        assertTrue(texts(feed).containsAll(listOf("Quick links", "Special offers", "Popular categories", "Why shop with us", "Offers")))
        // The "Special offers" slot loads its first tab's products (Cookware) into the feed, their names shown on the cards.
        waitUntil("the offers tab shows its products' names") {
            // productTabbedView is null until the slot builds it. orEmpty then gives an empty
            // list, containsAll fails, and polling continues.
            feed.findViewById<SlotsGenerator>(R.id.slotGenerator).productTabbedView
                ?.let { texts(it) }.orEmpty().containsAll(listOf("Non-stick Frying Pan 28cm", "Stainless Saucepan 18cm"))
        }
        // clickRow clicks the RecyclerView row that holds the exact text "Juice", not the text
        // view itself.
        clickRow(feed, "Juice")
        assertListingOpened("categoryId", "Food > Drinks > Juice")
        // The count is read through safe calls, so the wait continues while the listing has no
        // view yet.
        waitUntil("the juices counted") { fragment<ProductListingFragment>().view?.findViewById<TextView>(R.id.tvProductCount)?.text == "2 items" }
    }

    /** The "Our stores" tile opens the store locator on the account tab. */
    @Test
    fun theOurStoresTileOpensTheStoreLocator() {
        start()
        clickRow(fragment<FeedFragment>().requireView(), "Our stores")
        // Requiring isResumed rules out a StoreLocatorFragment that is present in the tree but not
        // the active screen.
        waitUntil("the store locator shows") { all().any { it is StoreLocatorFragment && it.isResumed } }
    }

    @Test
    fun anAreaChosenChangesTheCachedStoreAndNotifyMeKeepsIt() {
        start()
        val feed = fragment<FeedFragment>().requireView()
        feed.findViewById<InfoView>(R.id.ivDeliveryAreas).performClick()
        // The dialog's view is returned only once "Wan Chai" is among its shown texts, so the
        // clickRow below finds a laid-out row.
        val areas = waitFor("the area dialog lists areas") { fragment<AreaSelectionDialog>().view?.takeIf { "Wan Chai" in texts(it) } }
        clickRow(areas, "Wan Chai")
        waitUntil("the header shows the area") { texts(feed).any { it.contains("Wan Chai") } }
        // This is read after the header has changed, so the test expects the cached store to be
        // st-central at that point.
        assertEquals("st-central", dataCaching.storeId)

        // An unlisted area: the notify-me dialog searches the restricted areas of a city.
        feed.findViewById<InfoView>(R.id.ivDeliveryAreas).performClick()
        waitFor("the area dialog") { fragment<AreaSelectionDialog>().view }.findViewById<View>(R.id.btnAreaNotListed).performClick()
        val notify = fragment<NonDeliverableAreasDialog>()
        waitUntil("the cities load") { notify.view?.findViewById<View>(R.id.tieAreaSearch)?.isEnabled == true }
        // This posts the result on the dialog's parent manager under the request key with the
        // value 2, in the way a picker reports a choice. The next wait expects a request for New
        // Territories to follow.
        notify.parentFragmentManager.setFragmentResult("area-search-list-request", bundleOf("area-search-list-result" to 2))
        // The test accepts any recorded request whose cityCode query value contains
        // new-territories.
        waitUntil("New Territories' areas are asked for") { TestServer.server.requests.any { it.query["cityCode"]?.contains("new-territories") == true } }
        // This sleeps a wall-clock second without running the looper. The following wait then
        // idles it.
        Thread.sleep(1000)
        waitUntil("New Territories is chosen") { texts(notify.requireView()).contains("New Territories") }
        notify.requireView().findViewById<TextInputEditText>(R.id.tieAreaSearch).setText("lan")
        waitUntil("Lantau is found") { "Lantau Island" in texts(notify.requireView()) }
        clickRow(notify.requireView(), "Lantau Island")
        notify.requireView().findViewById<TextInputEditText>(R.id.tieEmail).setText("sam.lee@example.com")
        notify.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        // The dialogs must leave the whole fragment tree, not just stop showing.
        waitUntil("both dialogs close") { all().none { it is AreaSelectionDialog || it is NonDeliverableAreasDialog } }
        // After the notify-me submit, the cached store is still expected to be st-central.
        assertEquals("st-central", dataCaching.storeId)
    }

    @Test
    fun theFlashBannerShowsOverTheHomeTab() {
        start()
        waitUntil("the discount banner shows") { activity.findViewById<DiscountBannerView>(R.id.discountBanner).isShown }
        // The server's request log must contain the flash-message path, so the banner came from a
        // fetched request.
        assertTrue(TestServer.server.requests.any { it.path.endsWith("static-contents/flash-message") })
    }

    @Test
    fun theLoyaltyBannerShowsToASignedInNonMemberAndOpensTheRegistration() {
        // runBlocking finishes the session call before the activity is built, so the app starts
        // with the user session for sam.lee.
        runBlocking { GlobalContext.get().koin.get<AuthRepository>(AuthRepository::class, null, null).createUserSession(SessionType.USER, "sam.lee@example.com", "Passw0rd!") }
        start()
        val feed = fragment<FeedFragment>().requireView()
        waitFor("the loyalty banner shows") { feed.findViewById<View>(R.id.btnRegister)?.takeIf { it.isShown } }.performClick()
        // fragment() throws after the 45 s limit if the registration screen never appears, so this
        // line is the assertion.
        fragment<LoyaltyRegistrationStep1Fragment>()
    }

    @Test
    fun typingShowsSuggestionsASearchOpensTheListingAndIsKeptAsRecent() {
        start()
        val search = searchText()
        // Focus comes before the text is set.
        search.requestFocus()
        search.setText("choc")
        val suggestions = waitFor("suggestions show") {
            all().filterIsInstance<SearchSuggestionsFragment>().firstOrNull()?.view
                ?.takeIf { v -> texts(v).any { it.contains("Chocolate") } }
        }
        assertTrue(texts(suggestions).any { it.contains("Chocolate") })
        // This simulates the keyboard's search key on the field.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertListingOpened("searchTerm", "choc")
        // The recent searches must hold exactly one entry, "choc".
        assertEquals(listOf("choc"), dataCaching.recentSearches)
    }

    @Test
    fun aRecentSearchIsListedAndCleared() {
        // This runs the block on DataCaching right away. It seeds "tea" before start() builds the
        // activity.
        dataCachingBeforeStart { setRecentSearches("tea") }
        start()
        searchText().requestFocus()
        val bar = fragment<HomeFragment>().requireView().findViewById<View>(R.id.searchBarView)
        waitUntil("the recent search shows") { "tea" in texts(bar) }
        bar.findViewById<TextView>(R.id.tvClearAll).performClick()
        // idle runs already posted work without moving the clock.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dataCaching.recentSearches.isEmpty())
        assertFalse("tea" in texts(bar))
    }

    @Test
    fun aScannedCodeRunsItsSearchAndAFailedScanSaysSo() {
        // The camera permission is granted up front, and the test expects the scanner activity to
        // start from the button press.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        start()
        fun scan(resultCode: Int, data: Intent?) {
            fragment<HomeFragment>().requireView().findViewById<ImageButton>(R.id.bBarcodeSearch).performClick()
            val scanner = waitFor("the scanner starts") { shadowOf(activity).peekNextStartedActivityForResult() }
            assertEquals("com.ralvilix.digital.core.BarCodeMLReaderActivity", scanner.intent.component?.className)
            // The earlier peek leaves the request queued so waitFor can see it.
            // nextStartedActivityForResult removes it, so a second scan's peek finds only the new
            // one.
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, resultCode, data)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // An ERROR result with no data must show the unreadable-barcode message.
        scan(CommonStatusCodes.ERROR, null)
        assertTrue(texts(activity.window.decorView).any { it.startsWith("The barcode could not be read") })
        // A SUCCESS result carries the code in the barcode extra. The listing must open with it as
        // the search term.
        scan(CommonStatusCodes.SUCCESS, Intent().putExtra("barcode", "4890001003"))
        assertListingOpened("searchTerm", "4890001003")
    }

    @Test
    fun aRecognizedPhraseRunsItsSearch() {
        // Two candidates are given, and the listing must use the first one, "orange juice".
        listenForSpeech().triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("orange juice", "orange use"))
        })
        assertListingOpened("searchTerm", "orange juice")
    }

    @Test
    fun aSessionThatHeardNoWordsSaysSo() {
        // An empty result list must produce the no-words message.
        listenForSpeech().triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf())
        })
        // shownOnly false also counts texts in views that are not shown.
        waitUntil("the failure shows") { "No matching words found" in texts(activity.window.decorView, shownOnly = false) }
    }

    private fun listenForSpeech(): ShadowSpeechRecognizer {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // SpeechRecognizer.isRecognitionAvailable queries this intent. Registering a resolve info
        // makes a recognition service appear installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "speech"; name = "Recognizer" } }
        )
        start()
        fragment<HomeFragment>().requireView().findViewById<ImageButton>(R.id.bVoiceSearch).performClick()
        // The wait ends only once a recognizer has a recorded recognizer intent, meaning listening
        // has started. The returned shadow lets tests trigger results.
        return shadowOf(waitFor("the recognizer listens") {
            ShadowSpeechRecognizer.getLatestSpeechRecognizer()?.takeIf { shadowOf(it).lastRecognizerIntent != null }
        })
    }

    private fun start() {
        activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        // shownOnly false lets the wait end once the "Special offers" title exists in the feed,
        // even while it is not shown.
        waitUntil("the feed shows its slots") { all().any { it is FeedFragment && it.view?.let { v -> "Special offers" in texts(v, shownOnly = false) } == true } }
        homeNav = fragment<HomeFragment>().findNavController()
    }

    private fun dataCachingBeforeStart(block: DataCaching.() -> Unit) = dataCaching.block()

    private fun searchText() = fragment<HomeFragment>().requireView().findViewById<TextInputEditText>(R.id.searchText)

    private fun assertListingOpened(argument: String, value: String) {
        val nav = homeNav
        waitUntil("the listing opens") { nav.currentDestination?.id == R.id.plpFragment }
        // The argument is read from the current back-stack entry of homeNav. A missing entry or
        // missing arguments throws a NullPointerException.
        assertEquals(value, nav.currentBackStackEntry!!.arguments!!.getString(argument))
    }

    /**
     * This collects the fragments recursively, each parent before its own children.
     */
    private fun all(fm: FragmentManager = activity.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * The fragment type is reified, so filterIsInstance can match it at runtime. The call waits
     * until such a fragment exists anywhere in the tree.
     */
    private inline fun <reified T : Fragment> fragment(): T = waitFor("${T::class.simpleName} shows") { all().filterIsInstance<T>().firstOrNull() }

    /** Runs the main looper with its clock moving on (debounces, delayed posts) until [get] gives a value. */
    private fun <T> waitFor(what: String, get: () -> T?): T {
        // The deadline is wall-clock time, while the looper's clock moves 50 ms per pass. A slow
        // machine therefore gets fewer passes within the 45 s.
        val end = java.time.Instant.now().toEpochMilli() + 45_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            get()?.let { return it }
            check(java.time.Instant.now().toEpochMilli() < end) { "Timed out waiting until $what" }
            // The short real sleep gives other threads time to make progress between looper
            // passes.
            Thread.sleep(10)
        }
    }

    /**
     * true.takeIf turns the condition into true or null, which fits waitFor's non-null stop rule.
     */
    private fun waitUntil(what: String, done: () -> Boolean) = waitFor(what) { true.takeIf { done() } }

    private fun texts(view: View, shownOnly: Boolean = true): List<String> = when {
        // This check comes first, so a hidden group drops its whole subtree.
        shownOnly && !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), shownOnly) }
        // Blank texts are dropped, so empty labels never match a lookup.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }

    /** Clicks the list row that shows [text]. */
    private fun clickRow(root: View, text: String) {
        fun find(v: View): View? = when {
            // Only an exactly equal, shown text matches. A partial match does not count.
            v is TextView && v.text.toString() == text && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var row = find(root) ?: error("'$text' is not shown")
        // The search climbs to the view whose parent is the RecyclerView, which is the row itself,
        // and clicks that row.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }
}
