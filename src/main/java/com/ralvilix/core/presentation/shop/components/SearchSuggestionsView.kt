/*
 * Displays search suggestions: a "did you mean" keyword row, a list of suggested categories and a
 * no-matches panel with the typed query. The view inflates its layout and wires the category
 * RecyclerView to an adapter fetched from Koin at construction time. It passes itself to that
 * adapter as the category-selection function, so selections come back through invoke() to whatever
 * callback build() stored. build() should run before the keyword row can be clicked, and
 * environment.isAlgoliaEnabled decides whether the no-matches and "did you mean" parts are touched
 * at all.
 */
package com.ralvilix.core.presentation.shop.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.search.model.SearchSuggestions
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.google.android.material.textview.MaterialTextView

import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class SearchSuggestionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), KoinComponent, (Category, String?, String?) -> Unit {

    private val mainView = inflate(context, R.layout.search_suggestions_view, this)
    /**
     * Being lateinit, a click on the "did you mean" row before build() has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keywordCallback: (String) -> Unit
    private var searchCategoryCallback: ((Category, String?, String?) -> Unit)? = null
    private val categorySuggestionsAdapter: CategorySuggestionsAdapter by lazy {
        // parametersOf(this) hands this view, as the selection function, to the adapter's Koin
        // definition; the first access happens in init.
        getKoin().rootScope.get(CategorySuggestionsAdapter::class, null) { parametersOf(this) }
    }
    private val environment: Environment by lazy {
        getKoin().rootScope.get(Environment::class, null, null)
    }

    init {
        mainView.findViewById<RecyclerView>(R.id.rvCategorySuggestion).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(false)
            adapter = categorySuggestionsAdapter
        }
    }

    fun build(keywordSearch: (String) -> Unit, searchCategoryCallback: ((Category, String?, String?) -> Unit)?) {
        keywordCallback = keywordSearch
        this.searchCategoryCallback = searchCategoryCallback
    }

    fun bindData() {
    }

    fun showSuggestions(query: String, searchSuggestions: SearchSuggestions) {
        // With an empty category list and the flag off, the no-matches panel shows; with the flag
        // on, the panel is hidden even when there are no categories.
        if (searchSuggestions.categories.isEmpty() && !environment.isAlgoliaEnabled) {
            showNothingFound(query)
        } else {
            mainView.findViewById<ConstraintLayout>(R.id.noMatchesLayout).gone()
        }

        // When the flag is on, this block is skipped and the "did you mean" row keeps whatever
        // visibility an earlier call left it with.
        if (!environment.isAlgoliaEnabled) {
            searchSuggestions.keyword?.let { suggestedKeyword ->
                mainView.findViewById<LinearLayout>(R.id.llDidYouMean).show()
                mainView.findViewById<TextView>(R.id.tvDidYouMean).text = Formatter.buildMultipleSpannedString(
                    context, context.getString(R.string.did_you_mean),
                    SpanWord(suggestedKeyword, font = R.font.primary_bold)
                )
                // The listener is replaced on every call, so a click always reports the most
                // recently suggested keyword.
                mainView.findViewById<LinearLayout>(R.id.llDidYouMean).setOnClickListener {
                    keywordCallback(suggestedKeyword)
                }
            } ?: mainView.findViewById<LinearLayout>(R.id.llDidYouMean).gone()
        }

        // An empty category list hides the RecyclerView without submitting anything, so the
        // adapter keeps its previous list while hidden.
        if (searchSuggestions.categories.isNotEmpty()) {
            mainView.findViewById<RecyclerView>(R.id.rvCategorySuggestion).show()
            categorySuggestionsAdapter.submitList(searchSuggestions.categories)
        } else {
            mainView.findViewById<RecyclerView>(R.id.rvCategorySuggestion).gone()
        }
    }

    fun showNothingFound(query: String) {
        mainView.findViewById<ConstraintLayout>(R.id.noMatchesLayout).show()
        // The query is inserted into the R.string.query format string using the default locale.
        mainView.findViewById<MaterialTextView>(R.id.tvQuery).text =
            String.format(resources.getString(R.string.query), query)
    }

    // Forwards a category selection to the callback set in build()
    override operator fun invoke(category: Category, filterString: String?, categoryKey: String?) {
        // If build() received null, category selections are silently ignored.
        searchCategoryCallback?.invoke(category, filterString, categoryKey)
    }
}
