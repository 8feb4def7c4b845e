/*
 * A test PlayerListener that turns each callback into a short label in arrival order, so room
 * tests can assert the exact event sequence one player received.
 */
package ro.valnevo.sevens.game

import ro.valnevo.sevens.game.listener.PlayerListener
import ro.valnevo.sevens.payload.game.GameEndResponse
import ro.valnevo.sevens.payload.game.NewRoundResponse
import ro.valnevo.sevens.payload.game.PlayerTurnResponse
import ro.valnevo.sevens.payload.game.player.PlayerData
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse

/**
 * Records the names of the events a player hears, and the game's end.
 */
class RecordingListener<D : PlayerData> : PlayerListener<D> {
    /**
     * Appended to on every callback; tests compare it whole or through takeLast, so the order of
     * entries matters.
     */
    val events = mutableListOf<String>()
    /**
     * Stays null until onGameEnded fires, then holds the response it was given.
     */
    var gameEnd: GameEndResponse? = null

    override fun onRoomConnected(id: Long) { events += "connected $id" }
    override fun onGameStarted(players: List<RoomPlayerResponse<out D>>) { events += "game started" }
    override fun onRoundStarted(response: NewRoundResponse) { events += "round started" }
    override fun onRoundEnded(response: NewRoundResponse) { events += "round ended" }
    /**
     * Logs the current round's winner id, not the id of the player whose turn it is.
     */
    override fun onPlayerTurn(playerTurn: PlayerTurnResponse) { events += "turn ${playerTurn.round.winner}" }
    override fun onGameEnded(response: GameEndResponse) { events += "game ended"; gameEnd = response }
    override fun onRoomStopped() { events += "stopped" }
}
