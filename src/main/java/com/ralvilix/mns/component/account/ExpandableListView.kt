/*
 * A vertical layout that shows a prompt header ending in a red star, with a collapsible list of
 * reason strings below it. Tapping the header opens or closes the ExpandableLayout. Picking a row
 * puts that row's text in the header, closes the list and runs the caller's callback. The adapter
 * is fetched lazily from the Koin root scope, with this view passed as a parameter. The view is
 * also the ItemClickListener<Int>, and its onItemSelected takes a row position. bindData and
 * onItemSelected(callback) must both run before a row is picked, because they set lateinit fields
 * that onItemSelected(itemPos) reads.
 */
package com.ralvilix.mns.component.account

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvilix.core.presentation.common.adapters.SimpleListAdapter
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.LayoutExpandableListviewBinding
import com.ralvilix.mns.view.DividerItemDecorator
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class ExpandableListView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defaultStyle: Int = 0
): LinearLayout(context, attributeSet, defaultStyle), KoinComponent, ItemClickListener<Int> {

    var viewDataBinding: LayoutExpandableListviewBinding

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val rootScope: Scope = this.getKoin().rootScope
    private lateinit var dataList: List<String>
    private val mAdapter: SimpleListAdapter by lazy { rootScope.get<SimpleListAdapter>(){ parametersOf(this) } }
    /**
     * Index into dataList of the chosen row, or -1 while nothing has been picked; init sets it to
     * -1.
     */
    private var selectedItemPosition: Int
    private lateinit var onItemSelectedCallback: () -> Unit

    init {
        viewDataBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.layout_expandable_listview,
            this,
            true
        )

        val mSpan = SpannableStringBuilder()
        mSpan.append(resources.getString(R.string.delete_account_choose_reason))
        val starColor: Int = ContextCompat.getColor(context, R.color.red)
        val span = ForegroundColorSpan(starColor)
        // start is taken before the star is appended, so the span covers only the star: a
        // 20-character prompt plus a 1-character star colours the range 20 to 21.
        val start = mSpan.length
        mSpan.append(resources.getString(R.string.star_character))
        mSpan.setSpan(span, start, mSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        viewDataBinding.tvItem.text = mSpan

        viewDataBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewDataBinding.recyclerView.addItemDecoration(DividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.divider)))
        viewDataBinding.recyclerView.adapter = mAdapter
        mAdapter.itemLayout = R.layout.list_item_delete_reasons
        viewDataBinding.tvItem.setOnClickListener {
            // The state is read before toggle(), so isSelected becomes true when the list is about
            // to open and false when it is about to close.
            viewDataBinding.tvItem.isSelected = viewDataBinding.expandableLayout.state == ExpansionLayoutState.COLLAPSED
            viewDataBinding.expandableLayout.toggle()
        }
        selectedItemPosition = -1
    }

    fun bindData(list: List<String>) {
        this.dataList = list
        mAdapter.submitList(dataList)
    }

    fun onItemSelected(callback: () -> Unit) {
        onItemSelectedCallback = callback
    }

    /**
     * Sets a new expansion listener in place of any earlier one; callback runs on every update
     * whose state is EXPANDED.
     */
    fun onLayoutExpanded(callback: () -> Unit) {
        viewDataBinding.expandableLayout
            .setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
                override fun onExpansionUpdate(expansionFraction: Float, state: ExpansionLayoutState) {
                    if (state == ExpansionLayoutState.EXPANDED)
                        callback()
                }
            })
    }

    /**
     * Stores the position, replaces the whole header text, star included, with that row's string,
     * and closes the list. It throws if bindData or onItemSelected(callback) has not been called.
     */
    override fun onItemSelected(itemPos: Int) {
        selectedItemPosition = itemPos
        viewDataBinding.tvItem.text = dataList[itemPos]
        viewDataBinding.expandableLayout.toggle()
        onItemSelectedCallback()
    }

    /**
     * Returns the chosen string, or String.empty before any pick; after picking position 1 of [A,
     * B, C] it returns B.
     */
    val selectedItem: String get() {
        return if (selectedItemPosition != -1) dataList[selectedItemPosition]
        else String.empty
    }
}
