/*
 * Frames a client sends; DRAW_CARD and END_TURN have no serializer, so their frames hold only the
 * key.
 */
package ro.valnevo.sevens.socket.command

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import ro.valnevo.sevens.payload.Card

/**
 * Frames a client sends to the server.
 */
enum class ServerFrameKey(override val serializer: KSerializer<*>?) : FrameKey {
    PLACE_CARDS(serializer<List<Card>>()),
    PICK_TYPE(serializer<Card.Type>()),
    DRAW_CARD(null),
    END_TURN(null),
}
