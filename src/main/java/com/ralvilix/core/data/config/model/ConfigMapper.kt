/*
 * Builds a Configuration from the bundled config_secondary.json asset. The asset is parsed into a
 * generic map, which map can overlay with entries from a response. The merged map is written back
 * to JSON text and parsed again with Moshi's Configuration adapter.
 */
package com.ralvilix.core.data.config.model

import android.content.res.AssetManager
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.config.model.Configuration
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.buffer
import okio.source
import java.io.InputStream

class ConfigMapper(
    private val assets: AssetManager,
    private val moshi: Moshi,
) : ModelMapper<Map<String, Any>, Configuration> {

    /**
     * The merge is shallow. With local {"a":1,"b":{"x":1}} and response {"b":{"y":2}}, the result
     * is a=1 and b={"y":2}, so nested objects are replaced whole, not merged.
     */
    override fun map(responseModel: Map<String, Any>): Configuration {
        val adapter =
            moshi.adapter<Map<String, Any?>>(
                Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            )
        val inputStream: InputStream =
            assets.open(SECONDARY_CONFIG_FILE)
        val initialMapperResponse: Map<String, Any?>? =
            JsonReader.of(inputStream.source().buffer())
                .use { adapter.fromJson(it) }
        inputStream.close()

        // Values from the response override the bundled local configuration
        val mutableMap = initialMapperResponse?.toMutableMap()
        mutableMap?.putAll(responseModel ?: mapOf())
        // If the asset parses to null, the response map alone is converted. A null Configuration
        // from the parse throws at !!.
        return moshi.adapter(Configuration::class.java).fromJson(adapter.toJson(mutableMap ?: responseModel))!!
    }

    /**
     * Produces the same result as map with an empty response, using only the bundled asset.
     */
    fun getLocalConfiguration(): Configuration {
        val adapter =
            moshi.adapter<Map<String, Any?>>(
                Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            )
        val inputStream: InputStream =
            assets.open(SECONDARY_CONFIG_FILE)
        val initialMapperResponse: Map<String, Any?>? =
            JsonReader.of(inputStream.source().buffer())
                .use { adapter.fromJson(it) }
        inputStream.close()
        return moshi.adapter(Configuration::class.java).fromJson(adapter.toJson(initialMapperResponse))!!
    }

    private companion object {
        const val SECONDARY_CONFIG_FILE = "config_secondary.json"
    }
}
