/*
 * Shows a closable list dialog built from the ListDialogModel navigation argument. It reports the
 * tapped row's position back as a fragment result, then dismisses itself. The model's requestParam
 * decides which request and result keys carry that position.
 */
package com.ralvilix.mns.fragment.common

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.components.SimpleListView
import com.ralvilix.digital.mns.R

class ListDialog : CustomDialogFragment() {

    override val isExpanded: Boolean = false
    override val drawableResource: Int =
        com.ralvilix.digital.mns.R.drawable.ic_close

    override val layoutResId: Int
        get() = R.layout.dialog_list
    override val title: String
        get() = args.listDialogModel.title

    /**
     * The arguments are read lazily from the fragment's arguments, so title and initView only work
     * once the dialog was opened with a ListDialogModel.
     */
    private val args: ListDialogArgs by navArgs()

    override fun initView() {
        contentView.findViewById<SimpleListView>(R.id.simpleListView).build(::onItemSelected)

        contentView.findViewById<SimpleListView>(R.id.simpleListView)
            .submitList(args.listDialogModel.list)
    }

    private fun onItemSelected(position: Int) {
        // Routing example: with requestParam set to AREA_SEARCH_REQUEST_KEY, position p goes out
        // under AREA_SEARCH_RESULT_KEY. With the default requestParam, it goes out under
        // REQUEST_KEY and RESULT_KEY.
        if(args.listDialogModel.requestParam == AREA_SEARCH_REQUEST_KEY) {
            setFragmentResult(
                AREA_SEARCH_REQUEST_KEY,
                bundleOf(AREA_SEARCH_RESULT_KEY to position)
            )
        }else{
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to position))
        }

        // The dialog dismisses only after the result is posted, so the listener receives the
        // position before the dialog closes.
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "list-request"
        const val RESULT_KEY = "list-result"

        const val AREA_SEARCH_REQUEST_KEY = "area-search-list-request"
        const val AREA_SEARCH_RESULT_KEY = "area-search-list-result"
    }
}
