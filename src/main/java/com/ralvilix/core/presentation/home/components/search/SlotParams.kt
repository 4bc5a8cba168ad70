/*
 * Lets a slot kind create its view from a Context and report its SearchType.
 */
package com.ralvilix.core.presentation.home.components.search

import android.content.Context
import android.view.View

interface SlotParams {

    fun getSearchViewType( context: Context): View
    val slotType: SearchType?



}
