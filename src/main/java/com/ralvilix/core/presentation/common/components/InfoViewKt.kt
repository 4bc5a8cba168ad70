package com.ralvilix.core.presentation.common.components
