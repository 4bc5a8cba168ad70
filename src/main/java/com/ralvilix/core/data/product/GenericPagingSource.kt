/*
 * Adapts a suspend page-fetching function to Jetpack Paging, forward only: each load passes the
 * page key (0 when absent) to dataProvider and wraps a non-empty list as a page. An empty list
 * becomes an error whose message is EMPTY on the first page and NO_MORE_ITEMS on later pages, so
 * collectors can tell "no results" from "end of data" by the message.
 */
package com.ralvilix.core.data.product

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.orhanobut.logger.Logger

class GenericPagingSource<ResponseType : Any>(
    private val dataProvider: suspend (page: Int) -> List<ResponseType>,
    private val pageIncrement: Int = 1
) : PagingSource<Int, ResponseType>() {

    companion object {
        const val EMPTY = "empty-list"
        const val NO_MORE_ITEMS = "no-more-items"
        private const val START_INDEX = 0
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ResponseType> {
        val pageNumber = params.key ?: START_INDEX

        val response = dataProvider(pageNumber)

        return when {
            response.isEmpty() -> {
                if (pageNumber == START_INDEX) {
                    LoadResult.Error(Throwable(EMPTY))
                } else {
                    LoadResult.Error(Throwable(NO_MORE_ITEMS))
                }
            }
            else -> {
                Logger.d("Page size ${response.size}")
                // For example, a full 20-item page at key 2 with pageIncrement 1 gives nextKey 3,
                // while 19 items give null and stop further loads.
                LoadResult.Page(
                    data = response,
                    prevKey = null, //  No support for going back
                    // A page shorter than the requested size of 20 is the last one
                    nextKey = if (20 > response.size) null else pageNumber + pageIncrement
                )
            }
        }
    }

    /**
     * Every refresh loads from START_INDEX again.
     */
    override fun getRefreshKey(state: PagingState<Int, ResponseType>): Int? = START_INDEX
}
