package com.ralvilix.core.domain.product.model

/**
 * Product data that only one brand's app has (see [ToysRUsSpecific]).
 */
interface AppSpecificData
