/*
 * Declares three kinds of logout, with no extra data for any of them.
 */
package com.ralvilix.core.presentation.config.viewmodel

enum class LogoutType {
    ChangePassword,
    MyAccount,
    DeleteAccount
}
