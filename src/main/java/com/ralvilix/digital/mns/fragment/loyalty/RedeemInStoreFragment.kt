package com.ralvilix.digital.mns.fragment.loyalty

private const val DEFAULT_DOUBLE_ZERO = 0.0

private const val DEFAULT_DOUBLE_ONE = 1.0
