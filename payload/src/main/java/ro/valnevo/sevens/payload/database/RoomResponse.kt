/*
 * Carries a room's id, game, status, privacy flag and optional numeric code as a
 * kotlinx.serialization class satisfying RoomData.
 */
package ro.valnevo.sevens.payload.database

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.base.RoomData
import ro.valnevo.sevens.payload.base.RoomStatusData
import ro.valnevo.sevens.payload.base.SupportedGameData

/**
 * In the serialized form the game property uses the key game_type instead of game, and code may be
 * null.
 */
@Serializable
class RoomResponse(
    override val id: Long,
    @SerialName("game_type")
    override val game: SupportedGameData,
    override val status: RoomStatusData,
    override val isPrivate: Boolean,
    override val code: Int?
) : RoomData
