/*
 * Koin definition constructing an OTPMapper with no injected dependencies.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.loyalty.model.OTPMapper
import org.koin.core.definition.Definition

internal val OtpMapperDefinition: Definition<OTPMapper> = {
    OTPMapper()
}
