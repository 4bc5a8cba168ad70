package com.ralvilix.core.domain.config

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.config.model.Configuration

interface ConfigRepository {
    /**
     * The remote configuration merged over the bundled one.
     */
    suspend fun getAppConfig(): Result<Configuration>
}
