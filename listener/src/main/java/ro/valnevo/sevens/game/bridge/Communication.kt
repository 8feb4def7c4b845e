/*
 * Holds one optional callback for each kind of server event, covering the lobby, the room, the
 * game, turns and rounds. A client sets the callbacks it needs and leaves the others null.
 */
package ro.valnevo.sevens.game.bridge

import ro.valnevo.sevens.game.listener.OnGameEnded
import ro.valnevo.sevens.game.listener.OnGameStarted
import ro.valnevo.sevens.game.listener.OnLobbyConnected
import ro.valnevo.sevens.game.listener.OnLobbyPlayerConnected
import ro.valnevo.sevens.game.listener.OnLobbyPlayerDisconnected
import ro.valnevo.sevens.game.listener.OnPlayerTurn
import ro.valnevo.sevens.game.listener.OnRoomConnected
import ro.valnevo.sevens.game.listener.OnRoomStarted
import ro.valnevo.sevens.game.listener.OnRoomStopped
import ro.valnevo.sevens.game.listener.OnRoundEnded
import ro.valnevo.sevens.game.listener.OnRoundStarted
import ro.valnevo.sevens.payload.game.player.PlayerData

/**
 * The callbacks that hear what the server sends; an unset one drops its event.
 */
interface Communication<D : PlayerData> {
    /**
     * Only onGameStarted is tied to the player-data type D, so every other callback serves any
     * game.
     */
    var onLobbyConnected: OnLobbyConnected?
    var onLobbyPlayerConnected: OnLobbyPlayerConnected?
    var onLobbyPlayerDisconnected: OnLobbyPlayerDisconnected?
    var onGameEnded: OnGameEnded?
    var onGameStarted: OnGameStarted<D>?
    var onRoomConnected: OnRoomConnected?
    var onRoomStarted: OnRoomStarted?
    var onRoomStopped: OnRoomStopped?
    var onPlayerTurn: OnPlayerTurn?
    var onRoundStarted: OnRoundStarted?
    var onRoundEnded: OnRoundEnded?
}
