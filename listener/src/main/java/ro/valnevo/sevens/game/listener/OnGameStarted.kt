/*
 * Generic callback taking room player responses; the out projection admits lists typed with
 * subtypes of T.
 */
package ro.valnevo.sevens.game.listener

import ro.valnevo.sevens.payload.game.player.PlayerData
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse

interface OnGameStarted<T: PlayerData> {
    fun onGameStarted(players: List<RoomPlayerResponse<out T>>)
}
