/*
 * Lists every frame the server sends, each with the serializer for its payload.
 * JsonCommandProcessor finds a key by its enum name when reading and uses that serializer to
 * encode and decode the data.
 */
package ro.valnevo.sevens.socket.command

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import ro.valnevo.sevens.payload.database.LobbyResponse
import ro.valnevo.sevens.payload.game.GameEndResponse
import ro.valnevo.sevens.payload.game.GameStartedResponse
import ro.valnevo.sevens.payload.game.NewRoundResponse
import ro.valnevo.sevens.payload.game.PlayerTurnResponse

/**
 * Frames the server sends to a client.
 */
enum class ClientFrameKey(override val serializer: KSerializer<*>?) : FrameKey {
    CONNECTED_LOBBY(serializer<LobbyResponse>()),
    LOBBY_PLAYER_CONNECTED(serializer<LobbyResponse>()),
    LOBBY_PLAYER_DISCONNECTED(serializer<LobbyResponse>()),
    CONNECTED_ROOM(serializer<Long>()),
    PLAYER_TURN(serializer<PlayerTurnResponse>()),
    GAME_STARTED(serializer<GameStartedResponse>()),
    GAME_ENDED(serializer<GameEndResponse>()),
    /**
     * ROOM_STOP carries no payload, so its frame is written with the key alone and read back with
     * null data.
     */
    ROOM_STOP(null),
    /**
     * END_ROUND and NEW_ROUND share one payload type, so only the key tells a round's end from a
     * new round.
     */
    END_ROUND(serializer<NewRoundResponse>()),
    NEW_ROUND(serializer<NewRoundResponse>()),
}
