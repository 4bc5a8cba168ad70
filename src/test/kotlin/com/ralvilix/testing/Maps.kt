package com.ralvilix.testing

import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.lang.reflect.Proxy

/**
 * Google Maps (a service and renderer) isn't here: screens that load once their map is ready get
 * it from the test through the SDK's onMapReady callback, as Maps would hand it in. This is a
 * GoogleMap over an idle delegate (it draws nothing and answers with empty values), with the
 * marker and camera factories that MapsInitializer sets up on a device.
 */
fun mapAsMapsGivesIt(): GoogleMap {
    BitmapDescriptorFactory.zza(idle(zzi::class.java))
    CameraUpdateFactory.zza(idle(ICameraUpdateFactoryDelegate::class.java))
    return GoogleMap(idle(IGoogleMapDelegate::class.java))
}

private fun <T> idle(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
    val result = method.returnType
    when {
        method.name == "equals" -> proxy === args?.get(0)
        method.name == "hashCode" -> System.identityHashCode(proxy)
        method.name == "toString" -> type.name
        result.isInterface -> idle(result)
        result == java.lang.Boolean.TYPE -> false
        result == Integer.TYPE -> 0
        result == java.lang.Float.TYPE -> 0f
        else -> null
    }
})
