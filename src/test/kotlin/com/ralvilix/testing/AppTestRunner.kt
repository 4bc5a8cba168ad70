package com.ralvilix.testing

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.util.Collections
import java.util.WeakHashMap

/**
 * Robolectric as a device starts the app: the content providers of the manifest (Firebase's,
 * Facebook's and ML Kit's init providers) are installed before the manifest's application
 * (MNSApp) is created, which Robolectric leaves out by default. Once per sandbox: the SDKs keep
 * what their providers set up in statics, which outlive one test's application as they would
 * outlive an activity in one process (ML Kit refuses a second set-up).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, sandboxesStarted.add(sandbox))
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    companion object {
        private val sandboxesStarted: MutableSet<Sandbox> = Collections.newSetFromMap(WeakHashMap())
    }
}
