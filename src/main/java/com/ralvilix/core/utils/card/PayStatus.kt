/*
 * Names the stages and outcomes a card payment can report.
 */
package com.ralvilix.core.utils.card

enum class PayStatus {
    Success,
    Failure,
    Secure,
    Started,
    Finished
}
