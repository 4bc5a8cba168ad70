/*
 * Converts Configuration objects to and from JSON objects with Moshi. fromJson matches each
 * incoming key against a fixed name table, hands its value to a per-type child adapter, and
 * records in a bit mask which of the two defaulted flags appeared. It then builds the result
 * either through the primary constructor or through Kotlin's synthetic defaults constructor. That
 * constructor is found by reflection on first use and cached in constructorRef. toJson writes the
 * same twenty keys back in the same order, so output from toJson can be read again by fromJson.
 */
package com.ralvilix.core.domain.config.model

import com.ralvilix.core.data.algolia.model.AlgoliaFacetsModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

/**
 * The child adapters are resolved once from the supplied Moshi instance when the adapter is built,
 * and then shared by every fromJson and toJson call.
 */
class ConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configuration>() {

    /**
     * The position of each name here is the index that selectName returns, and that index picks
     * the matching branch in fromJson. Inserting or reordering names without renumbering those
     * branches would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "enable_barcode", "enable_appreview",
        "enable_inapp_update",
        "enable_force_update",
        "enable_maintenance",
        "social_login",
        "staticLinks",
        "loyaltyBurnRatio",
        "loyaltyEarnRatio",
        "salutations",
        "availableHDPayments",
        "availableCNCPayments",
        "pdpReturnsAndRefund",
        "webElementsToHide",
        "contactNumber",
        "contactEmail",
        "stringsEn",
        "maintenanceURL",
        "merchantId",
        "facets"
    )

    /**
     * The last argument of each moshi.adapter call is a property name that Moshi uses only when
     * reporting a failed adapter lookup. The boxed Boolean type lets a JSON null come through as
     * null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isBarcodeEnabled")
    /**
     * Built from the primitive type, so enable_inapp_update, enable_force_update,
     * enable_maintenance and social_login never reach Configuration as null. A JSON null is
     * rejected either inside this adapter or by the unexpectedNull checks in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isInAppUpdateAllowed")
    private val listOfStaticLinkAdapter: JsonAdapter<List<StaticLink>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, StaticLink::class.java), emptySet(), "staticLinks"
    )
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "loyaltyBurnRatio")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "salutations"
    )
    /**
     * Built the same way as nullableStringAdapter below. Only the declared Kotlin type differs,
     * and fromJson checks this adapter's results for null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "pdpReturnsAndRefund")
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(), "stringsEn")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "merchantId"
    )
    private val nullableListOfAlgoliaFacetsModelAdapter: JsonAdapter<List<AlgoliaFacetsModel>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AlgoliaFacetsModel::class.java),
        emptySet(), "facets"
    )

    @Volatile
    private var constructorRef: Constructor<Configuration>? = null

    override fun toString(): String {
        // The capacity 35 is exactly the length of "GeneratedJsonAdapter(Configuration)" (21 + 13
        // + 1 characters).
        return buildString(35) {
            append("GeneratedJsonAdapter(")
                .append("Configuration")
                .append(')')
        }
    }

    /**
     * Each local stays null until its key is read, so null here means "not seen". If a key appears
     * twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): Configuration {
        var isAppReviewAllowed: Boolean? = null

        var isBarcodeEnabled: Boolean? = null
        var isInAppUpdateAllowed: Boolean? = null
        var shouldForceUpdate: Boolean? = null
        var isMaintenanceEnabled: Boolean? = null
        var isSocialLoginEnabled: Boolean? = null
        var staticLinks: List<StaticLink>? = null
        var loyaltyBurnRatio: Double? = null
        var loyaltyEarnRatio: Double? = null
        var salutations: List<String>? = null
        var availableHDPayments: List<String>? = null
        var availableCNCPayments: List<String>? = null
        var pdpReturnsAndRefund: String? = null
        var webElementsToHide: String? = null
        var contactNumber: String? = null
        var contactEmail: String? = null
        var stringsEn: Map<String, String>? = null
        var maintenanceURL: String? = null
        var merchantId: String? = null
        var facets: List<AlgoliaFacetsModel>? = null
        // All bits start set. A set bit tells the defaults constructor to use the declared default
        // for that parameter. Bit 0 stands for enable_barcode and bit 1 for enable_appreview.
        var mask0 = -1
        // Throws if the next JSON token is not an object.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 when the key is not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, so extra fields in
                    // the payload do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isBarcodeEnabled = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 0, for example -1 becomes 0xfffffffe. The bit is cleared even
                    // when the value is JSON null, so an explicit null is passed through instead
                    // of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    isAppReviewAllowed = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 1. With both flags read, the mask is 0xfffffffc.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                // For required keys, an explicit JSON null fails at this point, naming both the
                // Kotlin property and the JSON key. An absent key is caught later by
                // missingProperty.
                2 -> isInAppUpdateAllowed = booleanAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("isInAppUpdateAllowed", "enable_inapp_update", reader)
                3 -> shouldForceUpdate = booleanAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("shouldForceUpdate", "enable_force_update", reader)
                4 -> isMaintenanceEnabled = booleanAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("isMaintenanceEnabled", "enable_maintenance", reader)
                5 -> isSocialLoginEnabled = booleanAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("isSocialLoginEnabled", "social_login", reader)
                6 -> staticLinks = listOfStaticLinkAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("staticLinks", "staticLinks", reader)
                7 -> loyaltyBurnRatio = doubleAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("loyaltyBurnRatio", "loyaltyBurnRatio", reader)
                8 -> loyaltyEarnRatio = doubleAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("loyaltyEarnRatio", "loyaltyEarnRatio", reader)
                9 -> salutations = listOfStringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("salutations", "salutations", reader)
                10 -> availableHDPayments = listOfStringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("availableHDPayments", "availableHDPayments", reader)
                11 -> availableCNCPayments = listOfStringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("availableCNCPayments", "availableCNCPayments", reader)
                12 -> pdpReturnsAndRefund = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("pdpReturnsAndRefund", "pdpReturnsAndRefund", reader)
                13 -> webElementsToHide = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("webElementsToHide", "webElementsToHide", reader)
                14 -> contactNumber = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("contactNumber", "contactNumber", reader)
                15 -> contactEmail = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("contactEmail", "contactEmail", reader)
                16 -> stringsEn = mapOfStringStringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("stringsEn", "stringsEn", reader)
                17 -> maintenanceURL = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("maintenanceURL", "maintenanceURL", reader)
                // merchantId and facets accept null and have no check, so an absent key and a JSON
                // null both leave them null.
                18 -> merchantId = nullableStringAdapter.fromJson(reader)
                19 -> facets = nullableListOfAlgoliaFacetsModelAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace. The object must be fully read before any missing-field
        // checks run.
        reader.endObject()
        // Only the two flag bits can ever be cleared, so this equality holds exactly when both
        // keys appeared. For example, if only enable_barcode appeared, the mask is 0xfffffffe,
        // this test fails, and the defaults path fills in isAppReviewAllowed.
        if (mask0 == 0xfffffffc.toInt()) {
            // Both defaulted flags were present, so the primary constructor can be used directly
            return Configuration(
                isBarcodeEnabled,
                isAppReviewAllowed,
                isInAppUpdateAllowed ?: throw Util.missingProperty("isInAppUpdateAllowed",
                    "enable_inapp_update", reader),
                shouldForceUpdate ?: throw Util.missingProperty("shouldForceUpdate",
                    "enable_force_update", reader),
                isMaintenanceEnabled ?: throw Util.missingProperty("isMaintenanceEnabled",
                    "enable_maintenance", reader),
                isSocialLoginEnabled ?: throw Util.missingProperty("isSocialLoginEnabled",
                    "social_login", reader),
                staticLinks ?: throw Util.missingProperty("staticLinks", "staticLinks", reader),
                loyaltyBurnRatio ?: throw Util.missingProperty("loyaltyBurnRatio",
                    "loyaltyBurnRatio", reader),
                loyaltyEarnRatio ?: throw Util.missingProperty("loyaltyEarnRatio",
                    "loyaltyEarnRatio", reader),
                salutations ?: throw Util.missingProperty("salutations", "salutations", reader),
                availableHDPayments ?: throw Util.missingProperty("availableHDPayments",
                    "availableHDPayments", reader),
                availableCNCPayments ?: throw Util.missingProperty("availableCNCPayments",
                    "availableCNCPayments", reader),
                pdpReturnsAndRefund ?: throw Util.missingProperty("pdpReturnsAndRefund",
                    "pdpReturnsAndRefund", reader),
                webElementsToHide ?: throw Util.missingProperty("webElementsToHide",
                    "webElementsToHide", reader),
                contactNumber ?: throw Util.missingProperty("contactNumber",
                    "contactNumber", reader),
                contactEmail ?: throw Util.missingProperty("contactEmail", "contactEmail",
                    reader),
                stringsEn ?: throw Util.missingProperty("stringsEn", "stringsEn", reader),
                maintenanceURL ?: throw Util.missingProperty("maintenanceURL", "maintenanceURL",
                    reader),
                merchantId,
                facets
            )
        }
        // Otherwise go through the synthetic defaults constructor, passing the presence mask
        val localConstructor = constructorRef
            ?: Configuration::class.java.getDeclaredConstructor(
            java.lang.Boolean::class.java,
            java.lang.Boolean::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            List::class.java,
            Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            List::class.java,
            List::class.java,
            List::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Map::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The required fields pass the same missingProperty checks as the direct path. They are
        // followed by the mask and a null marker argument, which match the Int and
        // DEFAULT_CONSTRUCTOR_MARKER slots of the looked-up signature. The values must stay in the
        // parameter order used in getDeclaredConstructor.
        return localConstructor.newInstance(
            isBarcodeEnabled,
            isAppReviewAllowed,
            isInAppUpdateAllowed ?: throw Util.missingProperty("isInAppUpdateAllowed",
                "enable_inapp_update", reader),
            shouldForceUpdate ?: throw Util.missingProperty("shouldForceUpdate",
                "enable_force_update", reader),
            isMaintenanceEnabled ?: throw Util.missingProperty("isMaintenanceEnabled",
                "enable_maintenance", reader),
            isSocialLoginEnabled ?: throw Util.missingProperty("isSocialLoginEnabled",
                "social_login", reader),
            staticLinks ?: throw Util.missingProperty("staticLinks", "staticLinks", reader),
            loyaltyBurnRatio ?: throw Util.missingProperty("loyaltyBurnRatio",
                "loyaltyBurnRatio", reader),
            loyaltyEarnRatio ?: throw Util.missingProperty("loyaltyEarnRatio",
                "loyaltyEarnRatio", reader),
            salutations ?: throw Util.missingProperty("salutations", "salutations", reader),
            availableHDPayments ?: throw Util.missingProperty("availableHDPayments",
                "availableHDPayments", reader),
            availableCNCPayments ?: throw Util.missingProperty("availableCNCPayments",
                "availableCNCPayments", reader),
            pdpReturnsAndRefund ?: throw Util.missingProperty("pdpReturnsAndRefund",
                "pdpReturnsAndRefund", reader),
            webElementsToHide ?: throw Util.missingProperty("webElementsToHide",
                "webElementsToHide", reader),
            contactNumber ?: throw Util.missingProperty("contactNumber",
                "contactNumber", reader),
            contactEmail ?: throw Util.missingProperty("contactEmail", "contactEmail",
                reader),
            stringsEn ?: throw Util.missingProperty("stringsEn", "stringsEn", reader),
            maintenanceURL ?: throw Util.missingProperty("maintenanceURL", "maintenanceURL",
                reader),
            merchantId,
            facets,
            mask0,
            null
        )

    }

    /**
     * Throws on a null Configuration rather than writing JSON null. Callers that need null output
     * must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Configuration?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written under the key fromJson reads it from, in the options order.
        // Null values of the nullable fields are handed to the writer, whose serializeNulls
        // setting decides whether they appear.
        writer.beginObject()
        writer.name("enable_barcode")
        nullableBooleanAdapter.toJson(writer, value.isBarcodeEnabled)
        writer.name("enable_appreview")
        nullableBooleanAdapter.toJson(writer, value.isAppReviewAllowed)
        writer.name("enable_inapp_update")
        booleanAdapter.toJson(writer, value.isInAppUpdateAllowed)
        writer.name("enable_force_update")
        booleanAdapter.toJson(writer, value.shouldForceUpdate)
        writer.name("enable_maintenance")
        booleanAdapter.toJson(writer, value.isMaintenanceEnabled)
        writer.name("social_login")
        booleanAdapter.toJson(writer, value.isSocialLoginEnabled)
        writer.name("staticLinks")
        listOfStaticLinkAdapter.toJson(writer, value.staticLinks)
        writer.name("loyaltyBurnRatio")
        doubleAdapter.toJson(writer, value.loyaltyBurnRatio)
        writer.name("loyaltyEarnRatio")
        doubleAdapter.toJson(writer, value.loyaltyEarnRatio)
        writer.name("salutations")
        listOfStringAdapter.toJson(writer, value.salutations)
        writer.name("availableHDPayments")
        listOfStringAdapter.toJson(writer, value.availableHDPayments)
        writer.name("availableCNCPayments")
        listOfStringAdapter.toJson(writer, value.availableCNCPayments)
        writer.name("pdpReturnsAndRefund")
        stringAdapter.toJson(writer, value.pdpReturnsAndRefund)
        writer.name("webElementsToHide")
        stringAdapter.toJson(writer, value.webElementsToHide)
        writer.name("contactNumber")
        stringAdapter.toJson(writer, value.contactNumber)
        writer.name("contactEmail")
        stringAdapter.toJson(writer, value.contactEmail)
        writer.name("stringsEn")
        mapOfStringStringAdapter.toJson(writer, value.stringsEn)
        writer.name("maintenanceURL")
        stringAdapter.toJson(writer, value.maintenanceURL)
        writer.name("merchantId")
        nullableStringAdapter.toJson(writer, value.merchantId)

        // facets is written last to mirror its final position in options.
        writer.name("facets")
        nullableListOfAlgoliaFacetsModelAdapter.toJson(writer, value.facets)
        // Closes the object begun above. Each name call must be followed by exactly one value, or
        // the writer's nesting state fails here.
        writer.endObject()
    }
}
