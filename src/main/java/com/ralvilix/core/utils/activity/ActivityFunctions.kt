package com.ralvilix.core.utils.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** The function forms of the navigation child lookups. */
fun getNavHostChildFragment(activity: AppCompatActivity): Fragment? = activity.getNavHostChildFragment()

fun getChildFragment(fragment: Fragment): Fragment? = fragment.getChildFragment()
