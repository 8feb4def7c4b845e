package ro.valnevo.sevens.socket.command

import kotlinx.serialization.KSerializer

/**
 * A frame's key: its name on the wire and the serializer of its payload, null for none.
 */
interface FrameKey {
    val name: String
    val serializer: KSerializer<*>?
}
