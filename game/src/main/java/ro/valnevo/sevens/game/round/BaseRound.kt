/*
 * Holds the shared state of one round: its players, whose turn it is, the cards played and the
 * status, which starts at STARTED. Subclasses move the turn through setCurrentPlayer, which
 * notifies the turn callback. The mutex is available to subclasses to serialize their updates.
 */
package ro.valnevo.sevens.game.round

import kotlinx.coroutines.sync.Mutex
import ro.valnevo.sevens.game.listener.OnRoundPlayerTurn
import ro.valnevo.sevens.game.player.RoomPlayer
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.game.player.PlayerData

abstract class BaseRound<D : PlayerData, RP : RoomPlayer<D>>(
    val roomId: Long,
    players: List<RP>,
    protected val onPlayerTurn: OnRoundPlayerTurn<D, RP>,
    final override val startingPlayer: RP,
) : Round<D, RP> {

    override val players: List<RP>
    /**
     * Starts at startingPlayer without calling onPlayerTurn, so only later turn changes are
     * announced.
     */
    override var currentPlayer: RP = startingPlayer
        protected set

    protected val roundCards: MutableList<Card> = mutableListOf()

    protected val mutex: Mutex = Mutex()

    /**
     * Returns the backing list itself, so readers see cards added later.
     */
    override val cards: List<Card>
        get() = roundCards

    override var status: Round.Status = Round.Status.STARTED
        protected set

    /**
     * Moves the turn to the player and tells the room.
     */
    protected suspend fun setCurrentPlayer(player: RP) {
        // Assigned before the callback, so a listener reading currentPlayer sees the new player.
        currentPlayer = player
        onPlayerTurn.onPlayerTurn(player)
    }

    init {
        this.players = players
    }
}
