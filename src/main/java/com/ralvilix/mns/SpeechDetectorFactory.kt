/*
 * Builds a SpeechDetector from two injection parameters in a fixed order: first a
 * SpeechDetector.Result, then an Android Context.
 */
package com.ralvilix.mns

import android.content.Context
import com.ralvilix.core.utils.view.SpeechDetector
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SpeechDetectorFactory: Scope.(DefinitionParameters) -> SpeechDetector = {
    val result = it.component1<SpeechDetector.Result>()
    val context = it.component2<Context>()

    SpeechDetector(result,context)
}
