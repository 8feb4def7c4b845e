/*
 * A serializable game-end payload holding winner ids under "winners_ids", which may be null, and
 * the room players.
 */
package ro.valnevo.sevens.payload.game

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse

@Serializable
data class GameEndResponse(
    @SerialName("winners_ids")
    val winners: List<Long>?,
    @SerialName("players")
    val players: List<RoomPlayerResponse<*>>
)
