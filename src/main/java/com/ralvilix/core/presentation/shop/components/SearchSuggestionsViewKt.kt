package com.ralvilix.core.presentation.shop.components
