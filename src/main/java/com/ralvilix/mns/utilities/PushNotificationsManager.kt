package com.ralvilix.mns.utilities

import android.os.Bundle
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage

/**
 * Reads the target of a tapped push notification from the extras of the intent that opened the
 * app: `type` (a [RedirectPage] name), `link` and `title`; every string extra is kept as a
 * parameter (a `deepLinkURL` one is resolved as a dynamic link by RootActivity).
 */
object PushNotificationsManager {

    fun getRedirectLinkFromBundle(bundle: Bundle): RedirectLink? {
        val params = bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
        val type = params["type"]?.let { name -> RedirectPage.values().firstOrNull { it.name == name } }
        if (type == null && !params.containsKey("deepLinkURL")) return null
        return RedirectLink(
            title = params["title"].orEmpty(),
            type = type ?: RedirectPage.DEEP_LINK,
            link = params["link"].orEmpty(),
            params = params
        )
    }
}
