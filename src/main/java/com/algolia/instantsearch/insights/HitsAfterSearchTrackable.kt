package com.algolia.instantsearch.insights

import com.algolia.instantsearch.insights.exception.InsightsException
import com.algolia.instantsearch.insights.internal.extension.getCurrentTimeMillis
import com.algolia.search.model.ObjectID
import com.algolia.search.model.QueryID
import com.algolia.search.model.insights.EventName

/**
 * Insights events. The AfterSearch variants tie objects to the QueryID of the search that returned
 * them. Each method defaults timestamp to getCurrentTimeMillis(), evaluated on every call, and
 * declares InsightsException.NoUserToken.
 */
public interface HitsAfterSearchTrackable {

    /**
     * Track clicks on [objectIDs] as part of the given [queryID].
     *
     * @param eventName Event name.
     * @param queryID The [QueryID] of the absolute referrer query.
     * @param objectIDs A list of objectIDs to track the click on.
     * @param positions A list of the click positions in [objectIDs].
     * @param timestamp A timestamp to associate with the event.
     */
    @Throws(InsightsException.NoUserToken::class)
    public fun clickedObjectIDsAfterSearch(
        eventName: EventName,
        queryID: QueryID,
        objectIDs: List<ObjectID>,
        positions: List<Int>,
        timestamp: Long = getCurrentTimeMillis()
    )

    /**
     * Conversion attributed to the search identified by queryID; unlike the click variant it takes
     * no positions.
     */
    @Throws(InsightsException.NoUserToken::class)
    public fun convertedObjectIDsAfterSearch(
        eventName: EventName,
        queryID: QueryID,
        objectIDs: List<ObjectID>,
        timestamp: Long = getCurrentTimeMillis()
    )

    /**
     * This and the methods below carry no QueryID, so the events are not linked to any search.
     */
    @Throws(InsightsException.NoUserToken::class)
    public fun viewedObjectIDs(
        eventName: EventName,
        objectIDs: List<ObjectID>,
        timestamp: Long = getCurrentTimeMillis()
    )

    @Throws(InsightsException.NoUserToken::class)
    public fun clickedObjectIDs(
        eventName: EventName,
        objectIDs: List<ObjectID>,
        timestamp: Long = getCurrentTimeMillis()
    )

    @Throws(InsightsException.NoUserToken::class)
    public fun convertedObjectIDs(
        eventName: EventName,
        objectIDs: List<ObjectID>,
        timestamp: Long = getCurrentTimeMillis()
    )
}
