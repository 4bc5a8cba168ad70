/*
 * Stock states: out of stock, in stock, or below safety stock.
 */
package com.ralvilix.core.domain.product.model

enum class StockType {
    OutOfStock, InStock, BelowSafetyStock
}
