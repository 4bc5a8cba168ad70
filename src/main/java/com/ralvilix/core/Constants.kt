/*
 * Shared string constants: badge count keys, an empty string and social provider names.
 */
package com.ralvilix.core

const val WISHLIST_BADGE_COUNT = "wishlist_badge_count"
const val BASKET_BADGE_COUNT = "basket_badge_count"
const val EMPTY_STRING = ""
const val SOCIAL_FACEBOOK = "Facebook"
const val SOCIAL_GOOGLE = "Google"
