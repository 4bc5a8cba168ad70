/*
 * JvmName fixes the generated class name as BasketFragmentKt, which holds a private log tag.
 */
@file:JvmName("BasketFragmentKt")

package com.ralvilix.mns.fragment.bag

private const val TAG = "BasketFragment"
