/*
 * Gives GenericPagingSource a page loader that records each page number it is asked for and
 * returns 20 items numbered from page × 20. A refresh with no anchor position must then start
 * again at page 0.
 */
package com.ralvilix.core.data.product

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class GenericPagingSourceTest {
    private val pagesAsked = mutableListOf<Int>()
    private val source = GenericPagingSource({ page -> pagesAsked += page; List(20) { "item ${page * 20 + it}" } })

    @Test fun aRefreshStartsAgainAtTheFirstPage() = runBlocking {
        // An empty PagingState with a null anchor position provides the refresh key.
        val key = source.getRefreshKey(PagingState(emptyList(), null, androidx.paging.PagingConfig(20), 0))
        val page = source.load(PagingSource.LoadParams.Refresh(key, 20, false)) as PagingSource.LoadResult.Page

        assertEquals(listOf(0), pagesAsked)
        assertEquals("item 0", page.data.first())
        // Page 0 gives the items 0 to 19, so its next key points at page 1.
        assertEquals(1, page.nextKey)
    }
}
