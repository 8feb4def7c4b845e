/*
 * Implements every room and lobby callback by printing one line that is prefixed with the player's
 * name. It is generic over the player data, so it serves both Sevens and Macao rooms. It is open,
 * so a caller can override one callback, call super to keep the line and add its own step; the
 * client example does this for onRoomConnected.
 */
package ro.valnevo.sevens.example

import ro.valnevo.sevens.game.listener.OnLobbyConnected
import ro.valnevo.sevens.game.listener.OnLobbyPlayerConnected
import ro.valnevo.sevens.game.listener.OnLobbyPlayerDisconnected
import ro.valnevo.sevens.game.listener.OnRoomStarted
import ro.valnevo.sevens.game.listener.PlayerListener
import ro.valnevo.sevens.payload.base.LobbyData
import ro.valnevo.sevens.payload.game.GameEndResponse
import ro.valnevo.sevens.payload.game.NewRoundResponse
import ro.valnevo.sevens.payload.game.PlayerTurnResponse
import ro.valnevo.sevens.payload.game.player.PlayerData
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse

/**
 * Prints every event that its player hears.
 */
open class PrintingListener<D : PlayerData>(private val name: String) : PlayerListener<D>,
    OnLobbyConnected, OnLobbyPlayerConnected, OnLobbyPlayerDisconnected, OnRoomStarted {

    /**
     * Prints with a two-space indent, under the example's own output lines.
     */
    private fun hears(event: String) = println("  $name hears $event")

    /**
     * Joins each player's username and data with commas. The star projection accepts the out-D
     * lists passed in.
     */
    private fun List<RoomPlayerResponse<*>>.describe() = joinToString { "${it.username} ${it.data}" }

    override fun onRoomConnected(id: Long) = hears("room $id connected")
    override fun onGameStarted(players: List<RoomPlayerResponse<out D>>) = hears("game started: ${players.describe()}")
    override fun onRoundStarted(response: NewRoundResponse) =
        hears("round started by ${response.round.startingPlayer}, hand ${response.cards}")
    override fun onRoundEnded(response: NewRoundResponse) =
        hears("round ended, cards ${response.round.cards}: ${response.players.describe()}")
    override fun onPlayerTurn(playerTurn: PlayerTurnResponse) = hears("turn of ${playerTurn.round.winner}")
    override fun onGameEnded(response: GameEndResponse) =
        hears("game ended, winners ${response.winners}: ${response.players.describe()}")
    override fun onRoomStopped() = hears("room stopped")
    /**
     * Lobby events print only the players' names, taken from the lobby payload.
     */
    override fun onLobbyConnected(lobby: LobbyData) = hears("lobby ${lobby.id} with ${lobby.players.map { it.name }}")
    override fun onLobbyPlayerConnected(lobby: LobbyData) = hears("lobby players ${lobby.players.map { it.name }}")
    override fun onLobbyPlayerDiconnected(lobby: LobbyData) = hears("lobby players ${lobby.players.map { it.name }}")
    override fun onRoomStarted() = hears("room started")
}
