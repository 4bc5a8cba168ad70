/*
 * Delivers only one value to the observer: the wrapper forwards the first change and then
 * unregisters itself.
 */
@file:JvmName("LiveDataExtensionsKt")

package com.ralvilix.core.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T) {
            observer.onChanged(t)
            removeObserver(this)
        }
    })
}
