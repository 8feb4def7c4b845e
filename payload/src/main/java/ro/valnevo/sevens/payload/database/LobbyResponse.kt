/*
 * Carries a lobby's id, privacy flag, players and capacity as a kotlinx.serialization class
 * satisfying LobbyData; only isPrivate can be reassigned after construction.
 */
package ro.valnevo.sevens.payload.database

import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.Player
import ro.valnevo.sevens.payload.base.LobbyData

@Serializable
data class LobbyResponse(
    override val id: Long,
    override var isPrivate: Boolean,
    override val players: List<Player>,
    override val maxPlayers: Int
) : LobbyData
