/*
 * Turns CommandFrame objects into JSON text and back. Writing adds data only when the key has a
 * serializer and the frame holds data. Reading looks the name up among the client and server keys
 * given at construction and decodes any data with that key's serializer. Any failure while reading
 * is logged and gives null.
 */
package ro.valnevo.sevens.socket.processor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import ro.valnevo.logger.TagLogger
import ro.valnevo.sevens.socket.CommandFrame
import ro.valnevo.sevens.socket.command.FrameKey

/**
 * A frame travels as one JSON object: {"key": name, "data": payload encoded by the key's serializer}.
 */
open class JsonCommandProcessor(
    private val json: Json,
    private val logger: TagLogger,
    clientKeys: Array<out FrameKey>,
    serverKeys: Array<out FrameKey>
) : CommandProcessor {

    /**
     * A name present in both arrays resolves to the server key, because associateBy keeps the last
     * entry.
     */
    private val keys = (clientKeys.toList() + serverKeys).associateBy { it.name }

    @Suppress("UNCHECKED_CAST")
    override fun process(command: CommandFrame<*>): String = buildJsonObject {
        put("key", JsonPrimitive(command.key.name))
        // The cast to Any? is what lets encodeToJsonElement accept a payload of unknown type.
        val serializer = command.key.serializer as KSerializer<Any?>?
        if (serializer != null && command.data != null) {
            put("data", json.encodeToJsonElement(serializer, command.data))
        }
    }.toString()

    override fun readIn(text: String): CommandFrame<*>? = try {
        val frame = json.parseToJsonElement(text).jsonObject
        // getValue throws when key is missing, and the catch below turns that into null.
        val name = frame.getValue("key").jsonPrimitive.content
        val key = keys[name] ?: throw IllegalArgumentException("Unknown frame key $name")
        // A missing data member or a JSON null gives null data. Data sent under a key with no
        // serializer is dropped, not decoded.
        val data = frame["data"]?.takeUnless { it is JsonNull }?.let {
            json.decodeFromJsonElement(key.serializer ?: return@let null, it)
        }
        CommandFrame(key, data)
    } catch (e: Exception) {
        logger.e(e)
        null
    }
}
