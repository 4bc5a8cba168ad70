/*
 * A search bar view that inflates its layout into itself and connects the text field, nav icon,
 * cancel and clear-all labels, and barcode and voice buttons to callbacks passed into create.
 * Focusing an empty field can show cached recent searches. Typing schedules suggestions through a
 * 300 ms coroutine that each keystroke restarts, and the keyboard's search action saves the query
 * and runs search. The flags isStaticTextSet and hasUserClearedSearch pass state from
 * setTextInSearchBar and from clearing the field into the text watcher. None of the listeners
 * exist until create runs; the public helpers act on the views directly.
 */
package com.ralvilix.mns.component.shop

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.adapter.RecentSearchAdapter
import com.google.android.material.textfield.TextInputEditText

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * inflate with a non-null root attaches the layout to this view and returns the root, so
     * searchBar is this view itself.
     */
    val searchBar = layoutInflater.inflate(R.layout.view_search_bar, this)
    /**
     * Holds the pending delayed suggestion coroutine; it is cancelled before each new launch so
     * only the latest query reaches showSuggestions.
     */
    var queryTextChangedJob: Job? = null
    /**
     * Set by setTextInSearchBar so the text watcher skips suggestions for text set in code rather
     * than typed.
     */
    var isStaticTextSet = false
    /**
     * Set true when the watcher sees blank text while the field has focus; callers read it through
     * isSearchClearedExplicitly.
     */
    var hasUserClearedSearch = false

    /**
     * Installs every listener; block runs last with this view as receiver, so it can adjust views
     * after the wiring is done.
     */
    internal fun create(
        search: (String) -> Unit,
        showSuggestions: (String) -> Unit,
        openBarcodeScanner: () -> Unit,
        openVoice: () -> Unit,
        hideSuggestion: () -> Unit,
        handleBack: () -> Unit,
        isAlgoliaEnabled: Boolean=false,
        isRecentSearchRequired: Boolean = false,
        dataCaching: DataCaching,
        block: (SearchBarView.() -> Unit)? = null,
        shouldShowRecentView:(Boolean)->Unit
    ) {
        // Dropping focus at setup hides the keyboard and keeps the field from opening focused.
        searchBar.findViewById<TextInputEditText>(R.id.searchText).clearFocus()
        removeSearchFocus()
        // Hides the keyboard before handing control to handleBack, then tells the caller to hide
        // suggestions.
        searchBar.findViewById<ImageView>(R.id.ivNavIcon).setOnClickListener (object : OnClickListener {
            override fun onClick(it: View?) {
                removeSearchFocus()
                handleBack()
                hideSuggestion()
            }
        })
        // Passes null to setRecentSearches, hides the recent list, drops focus and reports the
        // recent view as hidden.
        searchBar.findViewById<TextView>(R.id.tvClearAll).setOnClickListener (object : OnClickListener {
            override fun onClick(it: View?) {
                dataCaching.setRecentSearches(null)
                searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                removeSearchFocus()
                shouldShowRecentView(false)
            }
        })

        // Without this flag no focus listener is set, so focusing the field never shows recent
        // searches.
        if(isRecentSearchRequired){
            searchBar.findViewById<TextInputEditText>(R.id.searchText).setOnFocusChangeListener(object :
                View.OnFocusChangeListener{


                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        // With empty text on focus, the recent list appears only if the cache
                        // holds entries; tapping one drops focus and then runs search with that
                        // entry.
                        if (searchBar.findViewById<TextInputEditText>(R.id.searchText).text.isNullOrEmpty()) {
                                searchBar.findViewById<TextView>(R.id.tvCancel).show()
                                if (dataCaching.getRecentSearches().isNotEmpty()) {
                                searchBar.findViewById<Group>(R.id.groupRecentSearch).show()
                                shouldShowRecentView(true)
                                viewRecentSearch(dataCaching.getRecentSearches(),{
                                    removeSearchFocus()
                                    search(it)
                                })
                                }
                            searchBar.findViewById<TextView>(R.id.tvCancel).show()

                        } else {
                            // When focus returns to a field that still has text, suggestions are
                            // scheduled for that text.
                            showSearchSuggestions(showSuggestions,searchBar.findViewById<TextInputEditText>(R.id.searchText).text.toString())
                            searchBar.findViewById<TextView>(R.id.tvCancel).show()

                        }

                    } else {
                        // Losing focus hides the cancel label and recent list and reports the
                        // recent view as hidden.
                        searchBar.findViewById<TextView>(R.id.tvCancel).gone()
                            searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                            shouldShowRecentView(false)
                    }
                }
            })
        }

        searchBar.findViewById<TextView>(R.id.tvCancel).setOnClickListener(object :SingleClick(){
            override fun singleClick(v: View) {
                searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                shouldShowRecentView(false)
                removeSearchFocus()

            }
        })
        // The query is trimmed, so "  shoes " is stored and searched as "shoes"; a blank query
        // still returns true, so the action is consumed without a search.
        searchBar.findViewById<TextInputEditText>(R.id.searchText).setOnEditorActionListener(object :  TextView.OnEditorActionListener{
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        val searchQuery = textView?.text?.toString()?.trim().orEmpty()
                        if (searchQuery.isNotBlank()) {
                            DeviceUtils(context).hideKeyboard()
                            dataCaching.setRecentSearches(searchQuery)
                            searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                            search(searchQuery)
                        }
                        return true
                    }
                    // Other editor actions return false and are left to the default handling.
                    return false
            }
           })

        searchBar.findViewById<TextInputEditText>(R.id.searchText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Check if search text is empty
                editable?.toString()?.let { searchQuery ->
                    if (searchQuery.isBlank() && searchBar.findViewById<TextInputEditText>(R.id.searchText).hasFocus()) {
                        // Blank text in a focused field counts as the user clearing it; cancelling
                        // the pending job stops old suggestions from appearing after the clear.
                        queryTextChangedJob?.cancel()
                        removeSearchFocus()
                        searchBar.findViewById<TextView>(R.id.tvCancel).gone()
                        searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                        shouldShowRecentView(false)
                        hasUserClearedSearch = true
                        hideSuggestion()
                    }else {
                        if(!hasUserClearedSearch) {
                            hasUserClearedSearch = false
                        }
                        //if isAlgoliaEnabled we don't care length of string.
                         if(((isAlgoliaEnabled && searchQuery.trim().isNotBlank() && searchBar.findViewById<TextInputEditText>(R.id.searchText).hasFocus()) ||
                            (searchQuery.trim().isNotBlank() && searchQuery.trim().length > 3 && searchBar.findViewById<TextInputEditText>(R.id.searchText).hasFocus()))&&
                            !isStaticTextSet
                        ) {
                            //query change job execution delay 300ms
                            showSearchSuggestions(showSuggestions,searchQuery)
                        }
                        // Cleared after one pass, so only the single change made by
                        // setTextInSearchBar is skipped.
                        isStaticTextSet = false
                    }
                }
            }

        })
        searchBar.findViewById<ImageButton>(R.id.bBarcodeSearch).setOnClickListener(object : OnClickListener{
            override fun onClick(it: View?) {
                openBarcodeScanner()
            }
        })
        searchBar.findViewById<ImageButton>(R.id.bVoiceSearch).setOnClickListener(object : OnClickListener{
            override fun onClick(it: View?) {
                openVoice()
            }
        })

        block?.invoke(this)
    }

    /**
     * Returns early when the field is empty. Otherwise it cancels the previous job and launches in
     * the view tree's lifecycle scope; if no lifecycle owner is found, nothing is scheduled.
     * Typing "shoes" quickly cancels each earlier job, so only "shoes" reaches showSuggestions,
     * 300 ms after the last change.
     */
    private fun showSearchSuggestions(
        showSuggestions: (String) -> Unit,
        searchQuery: String
    ) {
        if(searchBar.findViewById<TextInputEditText>(R.id.searchText).text.toString().length==0){
            return
        }
        queryTextChangedJob?.cancel()
        queryTextChangedJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {

                delay(300)
                // The recent list is hidden just before suggestions appear so the two do not
                // overlap.
                searchBar.findViewById<Group>(R.id.groupRecentSearch).gone()
                showSuggestions(searchQuery)
        }
    }

    private fun showRecentSearchView(dataCaching: DataCaching,
                                     search: (String) -> Unit,
                                     shouldShowRecentView:(Boolean)->Unit){
        searchBar.findViewById<TextView>(R.id.tvCancel).show()
        if (dataCaching.getRecentSearches().isNotEmpty()) {
            searchBar.findViewById<Group>(R.id.groupRecentSearch).show()
            shouldShowRecentView(true)
            viewRecentSearch(dataCaching.getRecentSearches(),{
                removeSearchFocus()
                search(it)
            })

        }
    }

    /**
     * A new adapter is built on every call; taps on items are forwarded to executeSearch.
     */
    fun viewRecentSearch(recentSearches: ArrayList<String>, executeSearch: (String) -> Unit) {
        val adapter = RecentSearchAdapter {
            executeSearch(it)
        }
        findViewById<RecyclerView>(R.id.rvRecentSearch).adapter = adapter
        adapter.submitList(recentSearches)

    }
    fun clear() {
        findViewById<TextInputEditText>(R.id.searchText).text?.clear()
    }
    fun requestEditFocus() {
        findViewById<TextInputEditText>(R.id.searchText).requestFocus()
    }
    /**
     * The flag is set before setText because setText fires afterTextChanged, which reads the flag
     * to skip suggestions.
     */
    fun setTextInSearchBar(searchText: String){
        isStaticTextSet = true
        findViewById<TextInputEditText>(R.id.searchText).setText(searchText)
    }

    /**
     * When the focus listener is installed, clearing focus here triggers its lost-focus branch.
     */
    fun removeSearchFocus(){
         DeviceUtils(context).hideKeyboard()
        searchBar.findViewById<TextInputEditText>(R.id.searchText).clearFocus()
    }
    /**
     * Enabling the icon lets clicks reach the back handler set in create.
     */
    fun setNavIconAsBack(){
        searchBar.findViewById<ImageView>(R.id.ivNavIcon).isEnabled =true
        searchBar.findViewById<ImageView>(R.id.ivNavIcon)
            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_back))
    }

    /**
     * A disabled image view does not perform clicks, so handleBack cannot be reached while the
     * search icon is shown.
     */
    fun disableNavIcon(){
        searchBar.findViewById<ImageView>(R.id.ivNavIcon)
            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_search_24))
        searchBar.findViewById<ImageView>(R.id.ivNavIcon).isEnabled =false
    }
    /**
     * Only the RecyclerView is checked; hiding groupRecentSearch changes the visibility of its
     * member views, so this reads false after the group is hidden.
     */
    fun isRecentSearchVisible(): Boolean {
        return searchBar.findViewById<RecyclerView>(R.id.rvRecentSearch).visibility == VISIBLE
    }

    /**
     * Hides the cancel label and recent list without calling shouldShowRecentView; the caller is
     * told only if the focus listener fires when focus clears.
     */
    fun hideRecentSearch(){
        findViewById<TextView>(R.id.tvCancel).gone()
        findViewById<Group>(R.id.groupRecentSearch).gone()
        removeSearchFocus()
    }
    /**
     * Reports the flag set by the text watcher when a focused field became blank.
     */
    fun isSearchClearedExplicitly(): Boolean {
        return hasUserClearedSearch
    }
}
