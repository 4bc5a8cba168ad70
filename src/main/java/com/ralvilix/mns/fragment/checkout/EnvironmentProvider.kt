/*
 * Looks up the Environment from the root scope of the Koin container reached through the component
 * callbacks, each time it is invoked, with the optional qualifier and parameters.
 */
package com.ralvilix.mns.fragment.checkout

import android.content.ComponentCallbacks

import com.ralvilix.core.data.Environment

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class EnvironmentProvider(private val componentCallbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<Environment> {
    override fun invoke(): Environment = componentCallbacks.getKoin().rootScope.get<Environment>(Environment::class, qualifier, parameters)
}
