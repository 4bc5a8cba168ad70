/*
 * Resolves the DataCaching instance from Koin's root scope when invoked, using the given qualifier
 * and parameters. Koin throws if no matching definition is registered.
 */
package com.ralvilix.mns.fragment.checkout

import android.content.ComponentCallbacks

import com.ralvilix.digital.core.util.DataCaching

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class DataCachingProvider(private val componentCallbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<DataCaching> {
    override fun invoke(): DataCaching = componentCallbacks.getKoin().rootScope.get<DataCaching>(DataCaching::class, qualifier, parameters)
}
