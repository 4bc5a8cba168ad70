/*
 * Supplies the home page's slots through one suspending call returning Result.
 */
package com.ralvilix.core.domain.home

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.model.Slot

interface HomeRepository {
    suspend fun getHomePageSlots(): Result<List<Slot>>
}
