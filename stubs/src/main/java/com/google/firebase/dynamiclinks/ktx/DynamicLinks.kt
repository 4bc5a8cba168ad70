/*
 * Stand-in for the Firebase Dynamic Links Kotlin extension
 * (com.google.firebase:firebase-dynamic-links-ktx), which no registry serves here. Written from its
 * caller (RootActivity): the `Firebase.dynamicLinks` accessor, handing on to the served
 * FirebaseDynamicLinks.
 */
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

/** The FirebaseDynamicLinks instance of the default FirebaseApp. */
val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
