package com.ralvilix.core.presentation.home.components.search
