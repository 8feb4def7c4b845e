/*
 * The contract a room uses to report its events. A listener is registered per player. Each event
 * receives the whole room, so the implementation reads the current state when the event is called.
 * onGameEnded also gets the winners, which may be null.
 */
package ro.valnevo.sevens.game.listener

import ro.valnevo.sevens.game.player.RoomPlayer
import ro.valnevo.sevens.game.room.Room
import ro.valnevo.sevens.payload.game.player.PlayerData

/**
 * Tells the players of a room what happens in it.
 */
interface PlayerNotifier<D : PlayerData, RP : RoomPlayer<D>> {
    fun addListener(player: RP, listener: PlayerListener<D>)
    fun onGameStarted(room: Room<D, RP>)
    fun onRoundStarted(room: Room<D, RP>)
    fun onRoundEnded(room: Room<D, RP>)
    fun onPlayerTurn(room: Room<D, RP>)
    fun onGameEnded(room: Room<D, RP>, winners: List<RP>?)
    fun onRoomStopped(room: Room<D, RP>)
}
