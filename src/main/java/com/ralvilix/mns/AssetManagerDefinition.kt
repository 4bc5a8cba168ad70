/*
 * Supplies the application's AssetManager to Koin, taken from the Android application that the
 * calling scope holds.
 */
package com.ralvilix.mns

import android.content.res.AssetManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

fun AssetManagerDefinition(scope: Scope, params: DefinitionParameters): AssetManager =
    scope.androidApplication().getAssets()
