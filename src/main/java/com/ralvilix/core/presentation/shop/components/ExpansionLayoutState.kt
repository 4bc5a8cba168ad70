package com.ralvilix.core.presentation.shop.components

/**
 * Where an [ExpandableLayout] is: at rest collapsed or expanded, or animating towards one of them.
 */
enum class ExpansionLayoutState {
    COLLAPSED,
    COLLAPSING,
    EXPANDING,
    EXPANDED
}
