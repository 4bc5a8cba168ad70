/*
 * Shows search suggestions and reports taps through the constructor callback. Each suggestion is a
 * Triple of suggestion text, category and search text, rendered as one styled line per row. Rows
 * are matched by category id. A new list that keeps a category but changes its text therefore
 * updates that row in place instead of replacing it.
 */
package com.ralvilix.core.presentation.shop.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Adapter class to show search category items
 **/
class CategorySuggestionsAdapter(
    private val searchCategoryCallback: (Category, suggestionText: String, searchText: String) -> Unit
) :
    ListAdapter<Triple<String, Category, String>, ViewHolder>(SuggestionDiff()), KoinComponent {

    private val environment by inject<Environment>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_search_suggestions, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        val suggestionText = item.first
        val queryText = SpanWord(string = suggestionText, font = R.font.primary)
        // When the flag is on, only the part after the last ">" is shown, so "Home > Kitchen >
        // Cups" becomes "Cups". A name with no ">" gives index -1 + 1 = 0, so the whole name is
        // kept and only trimmed.
        val categoryName = if(environment.isAlgoliaEnabled){
            item.second.categoryName.substring(item.second.categoryName.lastIndexOf(">") + 1).trim()
        } else {
            item.second.categoryName
        }
        val categoryText = SpanWord(string = categoryName, font = R.font.primary_bold)
        // Puts the suggestion text in the primary font and the category name in bold, both
        // inserted into the category_suggestion string resource.
        holder.itemView.findViewById<TextView>(R.id.tvCategoryName).text = Formatter.buildMultipleSpannedString(
            context,
            context.getString(R.string.category_suggestion),
            queryText,
            categoryText
        )
        // The callback receives the Category with its full categoryName, not the shortened name
        // shown in the row.
        holder.itemView.setOnClickListener { searchCategoryCallback(item.second, item.first, item.third.safeGet()) }
    }

    class SuggestionDiff: DiffUtil.ItemCallback<Triple<String, Category, String>>() {
        /**
         * Two suggestions count as the same item whenever their categories share an id, even if
         * their texts differ.
         */
        override fun areItemsTheSame(
            oldItem: Triple<String, Category, String>,
            newItem: Triple<String, Category, String>
        ) = oldItem.second.categoryId == newItem.second.categoryId

        override fun areContentsTheSame(
            oldItem: Triple<String, Category, String>,
            newItem: Triple<String, Category, String>
        ) = oldItem == newItem
    }
}
