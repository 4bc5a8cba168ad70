/*
 * Koin definition that constructs an OTPGenerationMapper without resolving any dependencies.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.loyalty.model.OTPGenerationMapper
import org.koin.core.definition.Definition

internal val OtpGenerationMapperDefinition: Definition<OTPGenerationMapper> = {
    OTPGenerationMapper()
}
