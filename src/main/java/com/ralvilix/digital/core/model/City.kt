/*
 * Builds a serializable city from raw decoded maps and keys each of its areas by the area's code.
 */
package com.ralvilix.digital.core.model

import java.io.Serializable

class City (_code: String, _name: String, _countryCode: String, list: ArrayList<Any?>): Serializable{

    val code: String = _code
    val name: String = _name
    val countryCode: String = _countryCode

    var areaMap: HashMap<String, Area> = hashMapOf()

    init {

        (list as ArrayList<Map<String, Any>>).forEach {

            // A missing delivery flag counts as false, but a value that is present and not a
            // Boolean throws. If two areas share a code, the later one wins.
            val isDelivery = if (it["delivery"] != null) it["delivery"] as Boolean else false

            areaMap[it["code"] as String] = Area(
                it["code"] as String,
                it["name"] as String,
                isDelivery
            )
        }
    }
}
