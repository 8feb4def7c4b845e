/*
 * Pairs a Player with per-game data of type T and forwards the UserData members to that player by
 * interface delegation.
 */
package ro.valnevo.sevens.payload.game.player

import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.Player
import ro.valnevo.sevens.payload.base.UserData

@Serializable
data class RoomPlayerResponse<T: PlayerData>(
  val player: Player,
  val data: T
): UserData by player
