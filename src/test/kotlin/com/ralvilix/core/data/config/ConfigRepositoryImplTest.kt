/*
 * Changes the config held by the test server, asks ConfigRepository for the app config and checks
 * that remote keys win over the bundled file. A key removed on the server must still have its
 * bundled value. The server's config is put back afterwards.
 */
package com.ralvilix.core.data.config

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

@RunWith(AppTestRunner::class)
class ConfigRepositoryImplTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    private val repository: ConfigRepository get() = get()

    @Test fun remoteKeysAreMergedOverTheBundledFile() = runBlocking {
        val config = TestServer.server.db.config
        // With salutations removed on the server, the bundled file is the only source for the list
        // checked below.
        val salutations = config.remove("salutations")
        TestServer.server.setConfig("enable_maintenance", true)
        try {
            val merged = (repository.getAppConfig() as Result.Success<Configuration>).data

            assertTrue(merged.isMaintenanceEnabled)
            assertEquals("Choose a delivery slot", merged.stringsEn["co_slot_subtitle"])
            assertEquals(listOf("Mr", "Ms", "Mrs"), merged.salutations)
        } finally {
            // Restored in finally, so the server state that later tests read is put back even when
            // an assertion fails.
            TestServer.server.setConfig("enable_maintenance", false)
            TestServer.server.setConfig("salutations", salutations)
        }
    }
}
