/*
 * Serializable payload holding a list of room players, written under the players key, with any
 * type argument.
 */
package ro.valnevo.sevens.payload.game

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse

@Serializable
data class GameStartedResponse(
    @SerialName("players") val players: List<RoomPlayerResponse<*>>
)
