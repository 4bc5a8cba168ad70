/*
 * Base activity that forces light mode, wraps the base context through LocaleHelper and hands view
 * setup to initView after super.onCreate. It injects an AppAnalyticsLogger through Koin with the
 * activity as parameter and makes up navigation act as back. It gives showForceUpdate an empty
 * body, so subclasses implement only the other StatePresenter methods.
 */
package com.ralvilix.core.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.ralvilix.core.StatePresenter
import com.ralvilix.digital.core.util.LocaleHelper
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseActivity : AppCompatActivity(), StatePresenter {

    val appAnalyticsLogger: AppAnalyticsLogger by inject { parametersOf(this) }

    override fun attachBaseContext(newBase: Context?) {
        // The !! throws if the system passes a null context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // disable dark mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        super.onCreate(savedInstanceState)
        initView(savedInstanceState)
    }

    override fun showForceUpdate(message: String) {}

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
