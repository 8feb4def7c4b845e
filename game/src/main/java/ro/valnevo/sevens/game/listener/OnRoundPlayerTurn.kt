package ro.valnevo.sevens.game.listener

import ro.valnevo.sevens.game.player.RoomPlayer
import ro.valnevo.sevens.payload.game.player.PlayerData

/**
 * A round's callback to its room when the turn moves to another player.
 */
interface OnRoundPlayerTurn<D : PlayerData, RP : RoomPlayer<D>> {
    suspend fun onPlayerTurn(player: RP)
}
