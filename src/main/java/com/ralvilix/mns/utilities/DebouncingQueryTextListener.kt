package com.ralvilix.mns.utilities

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A TextWatcher that hands the text on only once it has stayed unchanged for 300 ms (the search
 * bar's debounce), in a coroutine of the given lifecycle; each change cancels the pending one.
 */
class DebouncingQueryTextListener(
    lifecycle: Lifecycle,
    private val onDebouncingQueryTextChange: (String?) -> Unit
) : TextWatcher {
    private val coroutineScope = lifecycle.coroutineScope
    private var searchJob: Job? = null

    override fun afterTextChanged(s: Editable?) {
        val query = s?.toString()
        searchJob?.cancel()
        searchJob = coroutineScope.launch {
            delay(300)
            onDebouncingQueryTextChange(query)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
