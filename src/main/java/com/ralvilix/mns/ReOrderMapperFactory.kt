/*
 * Creates a ReOrderMapper with no dependencies, ignoring both scope and parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.order.model.ReOrderMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ReOrderMapperFactory: Function2<Scope, DefinitionParameters, ReOrderMapper> = { _, _ ->
    ReOrderMapper()
}
