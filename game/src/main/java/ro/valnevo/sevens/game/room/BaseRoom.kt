/*
 * Holds the state and lifecycle that both rooms share. The status is WAITING until start, STARTED
 * after it, and STOPPED after either stop or endGame. Each step sets the status before it
 * notifies, so listeners already see the new status. Rounds report turn changes through
 * OnRoundPlayerTurn, and those are forwarded to the notifier. Subclasses supply startRound and
 * canStartRound.
 */
package ro.valnevo.sevens.game.room

import kotlinx.coroutines.withContext
import ro.valnevo.logger.TagLogger
import ro.valnevo.sevens.game.listener.OnRoundPlayerTurn
import ro.valnevo.sevens.game.listener.PlayerListener
import ro.valnevo.sevens.game.listener.PlayerNotifier
import ro.valnevo.sevens.game.player.RoomPlayer
import ro.valnevo.sevens.game.round.Round
import ro.valnevo.sevens.payload.enums.RoomStatus
import ro.valnevo.sevens.payload.game.player.PlayerData

/**
 * What both rooms share: the players, the rounds, the status and the players' notifier.
 */
abstract class BaseRoom<D : PlayerData, RP : RoomPlayer<D>, R : Round<D, RP>>(
    protected val playerNotifier: PlayerNotifier<D, RP>,
    protected val tagLogger: TagLogger?
) : Room<D, RP>, OnRoundPlayerTurn<D, RP> {

    /**
     * This is the mutable backing list. players exposes the same list as read-only.
     */
    protected val _players = mutableListOf<RP>()
    override val players: List<RP>
        get() = _players

    override val rounds = mutableListOf<R>()

    /**
     * Only the room and its subclasses replace the round.
     */
    override var currentRound: R? = null
        protected set

    override var status: RoomStatus = RoomStatus.WAITING

    /**
     * Players can join only before the room starts.
     */
    override val canJoin: Boolean
        get() = status == RoomStatus.WAITING

    override val currentPlayer: RP?
        get() = currentRound?.currentPlayer

    abstract val canStartRound: Boolean

    /**
     * Returns false when no round is running.
     */
    fun isPlayerTurn(player: RP): Boolean = currentRound?.isPlayerTurn(player) ?: false

    fun addRoomListener(player: RP, listener: PlayerListener<D>) = playerNotifier.addListener(player, listener)

    /**
     * Ignores which player it is given; the notifier reads the current player from the room.
     */
    override suspend fun onPlayerTurn(player: RP) = playerNotifier.onPlayerTurn(this)

    /**
     * The status becomes STARTED before the game-started event and before the first round starts.
     */
    override suspend fun start() = withContext(coroutineContext) {
        status = RoomStatus.STARTED
        playerNotifier.onGameStarted(this@BaseRoom)
        startRound()
    }

    /**
     * stop and endGame both leave the room STOPPED and differ only in the event they send.
     */
    override suspend fun stop() = withContext(coroutineContext) {
        status = RoomStatus.STOPPED
        playerNotifier.onRoomStopped(this@BaseRoom)
    }

    override suspend fun endGame(winners: List<RP>?) = withContext(coroutineContext) {
        status = RoomStatus.STOPPED
        playerNotifier.onGameEnded(this@BaseRoom, winners)
    }
}
