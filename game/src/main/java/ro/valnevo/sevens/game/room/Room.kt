/*
 * Defines the contract for a game room that is also a coroutine scope and handles game actions and
 * their checks. Implementations supply the players, status, rounds and current player. Default
 * getters derive the rest from these: the response list, whether the room is full, the current
 * cards, the starting player and the turn order. The lifecycle operations for rounds, games and
 * player sessions are all suspending.
 */
package ro.valnevo.sevens.game.room

import kotlinx.coroutines.CoroutineScope
import ro.valnevo.sevens.game.deck.DeckProvider
import ro.valnevo.sevens.game.game.GameActions
import ro.valnevo.sevens.game.game.GameActionsChecker
import ro.valnevo.sevens.game.listener.PlayerListener
import ro.valnevo.sevens.game.player.RoomPlayer
import ro.valnevo.sevens.game.round.Round
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.enums.RoomStatus
import ro.valnevo.sevens.payload.enums.SupportedGame
import ro.valnevo.sevens.payload.game.player.PlayerData
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse

interface Room<D: PlayerData, RP: RoomPlayer<D>>: CoroutineScope, GameActions<D, RP>, GameActionsChecker<D, RP> {

    val roundEndDelay: Long

    /**
     * Id of the room
     */
    val id: Long

    var status: RoomStatus

    /**
     * List of players that have sent a session
     */
    val players: List<RP>

    val simplePlayers: List<RoomPlayerResponse<D>>
        get() = players.map { it.toRoomPlayerResponse() }

    /**
     * Uses >=, so a room holding more than maxPlayers still counts as full.
     */
    val isFull: Boolean
        get() = players.size >= maxPlayers

    val maxPlayers: Int

    val deckProvider: DeckProvider

    /**
     * Null while there is no current round, and the same holds for startingPlayer below.
     */
    val currentCards: List<Card>?
        get() = currentRound?.cards

    val startingPlayer: RP?
        get() = currentRound?.startingPlayer

    fun chooseRandomPlayer(): RP = players.random()

    val game: SupportedGame

    val currentPlayer: RP?

    val nextPlayer: RP?
        get() = playerAfter(1)

    /**
     * Returns null when no one holds the turn. With 4 players and the current one at index 3, a
     * count of 1 gives (3 + 1) % 4 = 0, so the first player.
     */
    fun playerAfter(count: Int): RP? {
        val currentPlayer = currentPlayer
        return if (currentPlayer == null) {
            null
        } else {
            // Wraps by the number of players in the room: the player after the last one is the
            // first one.
            players[(players.indexOf(currentPlayer) + count) % players.size]
        }
    }

    val canJoin: Boolean

    val rounds: List<Round<D, RP>>

    val currentRound: Round<D, RP>?

    suspend fun startRound()

    suspend fun endRound(): Boolean

    suspend fun start()

    suspend fun endGame(winners: List<RP>?)

    suspend fun stop()

    suspend fun addPlayerSession(playerSession: RP, listener: PlayerListener<D>): Boolean
}

/**
 * Works on a room of any player data or player type.
 */
val Room<*, *>.playerCount: Int
    get() = players.size
