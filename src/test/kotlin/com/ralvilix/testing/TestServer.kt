package com.ralvilix.testing

import stub.server.StubServer

/**
 * The replacement server (stubs/server), started once per test class loader, with the app pointed
 * at it through the system property `mns.server.url` (its Algolia HTTPS listener through
 * `mns.algolia.host`) and this JVM trusting its HTTPS certificate.
 */
object TestServer {
    val server: StubServer by lazy {
        StubServer().start().also {
            StubServer.trustCertificate()
            System.setProperty("mns.server.url", it.url)
            System.setProperty("mns.algolia.host", it.algoliaHost)
        }
    }
}
