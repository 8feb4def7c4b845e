/*
 * Builds a JSON command processor bound to every client and server frame key, logging through
 * SocketCommandLogger; callers supply only the Json instance.
 */
package ro.valnevo.sevens.socket

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import ro.valnevo.sevens.socket.command.ClientFrameKey
import ro.valnevo.sevens.socket.command.ServerFrameKey
import ro.valnevo.sevens.socket.processor.JsonCommandProcessor

/**
 * The opt-in lets this class use experimental kotlinx.serialization API without a warning or
 * error.
 */
@OptIn(ExperimentalSerializationApi::class)
class JavaCommandProcessor(
    json: Json
) : JsonCommandProcessor(json,
    SocketCommandLogger,
    ClientFrameKey.values(),
    ServerFrameKey.values()
)
