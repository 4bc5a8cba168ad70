package com.ralvilix.digital.core.model

/**
 * A fault that the older API client's server sends in place of, or beside, the answer; every
 * response of that client carries one when the call failed.
 */
open class FaultResponse(val fault: Fault? = null)

class Fault(val type: String? = null, val message: String? = null)

/**
 * Fault types the client reacts to.
 */
object FaultType {
    const val expiredTokenException = "ExpiredTokenException"
}
