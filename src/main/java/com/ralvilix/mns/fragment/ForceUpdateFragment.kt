package com.ralvilix.mns.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.digital.mns.R

/**
 * The force-update gate: says that this version is no longer supported and opens the app's
 * store page. It is the only screen left (the action pops everything below it).
 */
class ForceUpdateFragment : BaseFragment(R.layout.fragment_force_update) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.bUpdate).setOnClickListener {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${requireContext().packageName}"))
            )
        }
    }
}
