package com.ralvilix.core.domain.account.contact.model

import com.ralvilix.core.utils.extension.safeGet
import java.io.Serializable

data class Phone(
    var extension: String?,
    var number: String?
) : Serializable

/**
 * The number with a leading extension taken off, e.g. "+85291234567" with "+852" gives "91234567".
 */
fun numberWithoutExtension(phone: Phone): String? =
    phone.number?.removePrefix(phone.extension.safeGet())
