package com.ralvilix.digital.core.util.event

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s: [onEventUnhandledContent] runs only for content that has not been
 * handled yet, so a replayed event (e.g. after a configuration change) is ignored.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.consume(onEventUnhandledContent)
    }
}
