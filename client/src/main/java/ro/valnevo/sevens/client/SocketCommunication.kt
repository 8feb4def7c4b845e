/*
 * Connects a client socket to the game's callback and action interfaces. Incoming frames reach
 * processCommand through the socket listener set in init. There they are routed by key, and each
 * payload is cast to the type its callback expects. An event whose callback is still null is
 * dropped without notice. Outgoing actions, connect and disconnect each launch a coroutine in the
 * supplied context and return before the socket call finishes.
 */
package ro.valnevo.sevens.client

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ro.valnevo.logger.TagLogger
import ro.valnevo.sevens.game.bridge.Communication
import ro.valnevo.sevens.game.bridge.ServerActions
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
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.Card.Type
import ro.valnevo.sevens.payload.base.LobbyData
import ro.valnevo.sevens.payload.game.GameEndResponse
import ro.valnevo.sevens.payload.game.GameStartedResponse
import ro.valnevo.sevens.payload.game.NewRoundResponse
import ro.valnevo.sevens.payload.game.PlayerTurnResponse
import ro.valnevo.sevens.payload.game.player.PlayerData
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse
import ro.valnevo.sevens.socket.CommandFrame
import ro.valnevo.sevens.socket.command.ClientFrameKey.CONNECTED_LOBBY
import ro.valnevo.sevens.socket.command.ClientFrameKey.CONNECTED_ROOM
import ro.valnevo.sevens.socket.command.ClientFrameKey.END_ROUND
import ro.valnevo.sevens.socket.command.ClientFrameKey.GAME_ENDED
import ro.valnevo.sevens.socket.command.ClientFrameKey.GAME_STARTED
import ro.valnevo.sevens.socket.command.ClientFrameKey.LOBBY_PLAYER_CONNECTED
import ro.valnevo.sevens.socket.command.ClientFrameKey.LOBBY_PLAYER_DISCONNECTED
import ro.valnevo.sevens.socket.command.ClientFrameKey.NEW_ROUND
import ro.valnevo.sevens.socket.command.ClientFrameKey.PLAYER_TURN
import ro.valnevo.sevens.socket.command.ClientFrameKey.ROOM_STOP
import ro.valnevo.sevens.socket.command.ServerFrameKey.DRAW_CARD
import ro.valnevo.sevens.socket.command.ServerFrameKey.END_TURN
import ro.valnevo.sevens.socket.command.ServerFrameKey.PICK_TYPE
import ro.valnevo.sevens.socket.command.ServerFrameKey.PLACE_CARDS
import kotlin.coroutines.CoroutineContext

/**
 * Implementing CoroutineScope with the injected coroutineContext makes every launch below run in
 * that context, so cancelling its job stops pending sends. D fixes the player data type used in
 * game-start payloads.
 */
open class SocketCommunication<D : PlayerData>(
    protected val clientSocket: ClientSocket,
    protected val logger: TagLogger,
    override val coroutineContext: CoroutineContext,
) : Communication<D>, ServerActions, CoroutineScope {

    /**
     * A null frame is ignored. Every branch casts command.data without checking it, so a payload
     * of another type throws ClassCastException here. Unknown keys only log a warning. The method
     * is open so subclasses can handle extra keys.
     */
    protected open fun processCommand(command: CommandFrame<*>?) {
        command ?: return
        when (command.key) {
            CONNECTED_LOBBY -> onLobbyConnected?.onLobbyConnected(command.data as LobbyData)
            LOBBY_PLAYER_CONNECTED -> onLobbyPlayerConnected?.onLobbyPlayerConnected(command.data as LobbyData)
            LOBBY_PLAYER_DISCONNECTED -> onLobbyPlayerDisconnected?.onLobbyPlayerDiconnected(command.data as LobbyData)
            CONNECTED_ROOM -> onRoomConnected?.onRoomConnected(command.data as Long)
            PLAYER_TURN -> onPlayerTurn?.onPlayerTurn(command.data as PlayerTurnResponse)
            // The cast to a list of RoomPlayerResponse<out D> is unchecked because of erasure.
            // Elements of a different data type fail only later, when a callback reads them as D.
            GAME_STARTED -> onGameStarted?.onGameStarted((command.data as GameStartedResponse).players as List<RoomPlayerResponse<out D>>)
            GAME_ENDED -> onGameEnded?.onGameEnded(command.data as GameEndResponse)
            ROOM_STOP -> onRoomStopped?.onRoomStopped()
            // END_ROUND and NEW_ROUND both carry a NewRoundResponse and differ only in which
            // callback receives it.
            END_ROUND -> onRoundEnded?.onRoundEnded(command.data as NewRoundResponse)
            NEW_ROUND -> onRoundStarted?.onRoundStarted(command.data as NewRoundResponse)
            else -> logger.w("unknown command")
        }
    }

    init {
        // A close event is only printed to standard output. None of the callbacks below is
        // notified of it.
        clientSocket.listener.onClosed = { println("Socket closed $it") }
        // The lambda calls the open processCommand, so a subclass override receives every frame.
        clientSocket.listener.onCommand = { processCommand(it) }
    }

    //region Server callbacks
    override var onLobbyConnected: OnLobbyConnected? = null
    override var onLobbyPlayerConnected: OnLobbyPlayerConnected? = null
    override var onLobbyPlayerDisconnected: OnLobbyPlayerDisconnected? = null
    override var onGameEnded: OnGameEnded? = null
    override var onGameStarted: OnGameStarted<D>? = null
    override var onRoomConnected: OnRoomConnected? = null
    override var onRoomStarted: OnRoomStarted? = null
    override var onRoomStopped: OnRoomStopped? = null
    override var onPlayerTurn: OnPlayerTurn? = null
    override var onRoundStarted: OnRoundStarted? = null
    override var onRoundEnded: OnRoundEnded? = null
    //endregion

    //region Server actions
    override fun placeCards(cards: List<Card>) {
        // This is a fire-and-forget send: a failure goes to the scope's exception handling, not to
        // the caller. Each action launches its own coroutine, and this class does not enforce the
        // order of concurrent sends.
        launch {
            clientSocket.send(CommandFrame(PLACE_CARDS, cards))
        }
    }

    override fun chooseCardType(type: Type) {
        launch {
            clientSocket.send(CommandFrame(PICK_TYPE, type))
        }
    }

    override fun drawCard() {
        launch {
            // The explicit <Any> is needed because a null payload gives the compiler nothing to
            // infer the type from.
            clientSocket.send(CommandFrame<Any>(DRAW_CARD, null))
        }
    }

    override fun endTurn() {
        launch {
            clientSocket.send(CommandFrame<Any>(END_TURN, null))
        }
    }
    //endregion
    open fun connect() {
        // This returns at once. Callbacks should already be set, because frames handled while a
        // callback is null are lost.
        launch { clientSocket.connect() }
    }

    open fun disconnect() {
        launch { clientSocket.disconnect() }
    }
}
