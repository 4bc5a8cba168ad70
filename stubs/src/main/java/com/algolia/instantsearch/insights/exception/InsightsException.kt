/*
 * Stand-in for Algolia InstantSearch Insights' exception type (com.algolia:instantsearch-insights-android),
 * which no registry serves here. Written from its caller (HitsAfterSearchTrackable): only NoUserToken.
 */
package com.algolia.instantsearch.insights.exception

sealed class InsightsException(message: String) : Exception(message) {

    /** An event was tracked before a user token was set. */
    class NoUserToken : InsightsException("A user token is required to send Insights events")
}
