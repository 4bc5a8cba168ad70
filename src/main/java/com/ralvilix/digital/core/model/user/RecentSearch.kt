/*
 * Serializable wrapper whose list field holds the very ArrayList passed in.
 */
package com.ralvilix.digital.core.model.user

import java.io.Serializable

class RecentSearch(_list: ArrayList<String>) : Serializable {
    var list: ArrayList<String> = ArrayList()

    init {
        this.list = _list
    }
}
