package com.ralvilix.testing

import org.junit.rules.ExternalResource
import stub.server.StubServer

/**
 * A fresh replacement server for one test, with the app pointed at it (mns.server.url), so what the
 * test changes on it (balances, memberships, wishlists) stays out of the shared [TestServer].
 * Put it outside [AppKoinRule] (RuleChain), which reads the setting.
 */
class OwnServer : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        TestServer.server
        server = StubServer().start()
        System.setProperty("mns.server.url", server.url)
    }

    override fun after() {
        server.stop()
        System.setProperty("mns.server.url", TestServer.server.url)
    }
}
