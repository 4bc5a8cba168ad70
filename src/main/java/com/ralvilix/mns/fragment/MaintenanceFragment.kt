/*
 * Shows the maintenance layout, with no behaviour beyond what BaseFragment provides.
 */
package com.ralvilix.mns.fragment

import com.ralvilix.core.base.BaseFragment
import com.ralvilix.digital.mns.R

class MaintenanceFragment : BaseFragment(R.layout.fragment_maintenance) {

}
