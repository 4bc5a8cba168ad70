package com.ralvilix.core.data.algolia.model

/**
 * The retailer block of an Algolia product record; the app reads none of its fields.
 */
class Retailer
