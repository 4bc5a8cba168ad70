/*
 * Stand-in for Algolia InstantSearch Insights' time helper (com.algolia:instantsearch-insights-android),
 * which no registry serves here. Written from its caller (HitsAfterSearchTrackable).
 */
package com.algolia.instantsearch.insights.internal.extension

/** The current time in epoch milliseconds, the timestamp of an Insights event. */
fun getCurrentTimeMillis(): Long = System.currentTimeMillis()
