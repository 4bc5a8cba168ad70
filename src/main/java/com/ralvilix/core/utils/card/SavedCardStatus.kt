/*
 * The two outcomes reported when a WebView card save ends.
 */
package com.ralvilix.core.utils.card

enum class SavedCardStatus {
    SUCCESS,
    FAIL,
}
