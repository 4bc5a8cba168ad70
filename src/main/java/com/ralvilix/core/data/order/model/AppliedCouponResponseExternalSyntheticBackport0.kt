/*
 * Declares an empty class with no fields, methods or constructor parameters.
 */
package com.ralvilix.core.data.order.model

class AppliedCouponResponseExternalSyntheticBackport0
