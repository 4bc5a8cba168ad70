/*
 * Hosts the home screen under a search bar. Its navigation icon is disabled both when the view is
 * created and when back is pressed. It also shows or hides the nested search container and sends a
 * redirect link to the browser route as a static link.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.utils.view.visible
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.SearchBarView
import com.ralvilix.mns.fragment.SearchBarFragment
import com.ralvilix.mns.utilities.onStaticLinkSelected

class HomeFragment : SearchBarFragment(R.layout.fragment_home) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SearchBarView>(R.id.searchBarView).disableNavIcon()
    }

    fun openInBrowser(redirectLink: RedirectLink) {

        // Only the title and link are copied into the StaticLink. FeedFragment calls this for
        // EXTERNAL redirects that come back through its content observer.
        findNavController().onStaticLinkSelected(StaticLink(
                title = redirectLink.title,
                link = redirectLink.link)
        )
    }

    override fun showHideContainerview(show: Boolean) {
        // The container is looked up on each call, so requireView throws if this runs before the
        // view exists or after it is destroyed.
        val containerView = requireView().findViewById<FragmentContainerView>(R.id.nav_host_search_fragment)
        containerView.visible(show)

    }

    override fun onNavBackClicked() {
        requireView().findViewById<SearchBarView>(R.id.searchBarView).disableNavIcon()
    }
}
