/*
 * Builds a map of cities keyed by code from a list of raw maps, handing each map's areas list on
 * to City.
 */
package com.ralvilix.digital.core.model

import java.io.Serializable

class CityList: Serializable{

    var cityMap: HashMap<String, City> = hashMapOf()

    /**
     * The no-argument constructor leaves cityMap empty.
     */
    constructor()
    constructor(list: ArrayList<Any?>): this(){

        val listMap = list as ArrayList<Map<String, Any>>

        listMap.forEach {

            cityMap[it["code"] as String] = City(
                it["code"] as String,
                it["name"] as String,
                it["country_code"] as String ,
                it["areas"] as ArrayList<Any?>
            )
        }

    }
}
