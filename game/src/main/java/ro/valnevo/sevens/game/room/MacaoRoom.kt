/*
 * Runs a Macao room of up to six players on a full deck: it opens each round with a randomly
 * chosen player and passes every player action to the current round. Each action follows one
 * pattern: a can-method checks that it is the player's turn and that a round exists, then lets the
 * round decide. The action method re-runs that check before asking the round to apply the move.
 * Most methods switch to the room's coroutine context before reading or changing players, rounds
 * or currentRound. A player left with no cards ends both the round and the game as the only
 * winner.
 */
package ro.valnevo.sevens.game.room

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ro.valnevo.logger.TagLogger
import ro.valnevo.sevens.game.deck.FullDeckProvider
import ro.valnevo.sevens.game.listener.MapPlayerNotifier
import ro.valnevo.sevens.game.listener.PlayerListener
import ro.valnevo.sevens.game.listener.PlayerNotifier
import ro.valnevo.sevens.game.player.MacaoRoomPlayer
import ro.valnevo.sevens.game.round.MacaoRound
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.enums.SupportedGame
import ro.valnevo.sevens.payload.game.player.MacaoPlayerData
import kotlin.coroutines.CoroutineContext

class MacaoRoom(
    override val id: Long,
    tagLogger: TagLogger?,
    playerNotifier: PlayerNotifier<MacaoPlayerData, MacaoRoomPlayer> = MapPlayerNotifier(
        tagLogger
    ),
    override val coroutineContext: CoroutineContext,
    override val roundEndDelay: Long = 1250
) : BaseRoom<MacaoPlayerData, MacaoRoomPlayer, MacaoRound>(
    playerNotifier,
    tagLogger
){

    override val maxPlayers: Int
        get() = 6
    override val game: SupportedGame
        get() = SupportedGame.MACAO
    override val deckProvider: FullDeckProvider = FullDeckProvider
    private val state: MacaoRound.State?
        get() = currentRound?.state

    override val canStartRound: Boolean
        get() = true

    override suspend fun startRound() {
        withContext(coroutineContext) {
            val player = chooseRandomPlayer()
            // the room itself receives the round's player turn callbacks
            val round = MacaoRound(
                id,
                players,
                this@MacaoRoom,
                player,
                deckProvider
            )
            // The round is recorded and made current before it starts. Any callback it makes into
            // this room while starting therefore already finds it as currentRound.
            rounds.add(round)
            currentRound = round
            round.startRound()
            // Players are told a round started only after round.startRound() has returned.
            playerNotifier.onRoundStarted(this@MacaoRoom)
        }
    }

    override suspend fun canAddCards(cards: List<Card>, from: MacaoRoomPlayer): Boolean {
        return withContext(coroutineContext) {
            if (!isPlayerTurn(from)) return@withContext false
            val round = currentRound ?: return@withContext false
            round.canAddCards(cards, from)
        }
    }

    override suspend fun addCards(cards: List<Card>, player: MacaoRoomPlayer): Boolean {
        return withContext(coroutineContext) {
            // Re-runs the turn and round checks so callers cannot skip them. The nested
            // withContext uses the same context, so it does not switch.
            if (!canAddCards(cards, player)) return@withContext false
            val round = currentRound ?: return@withContext false
            if (!round.addCards(cards, player)) return@withContext false
            // Whoever plays their last card wins, which ends the round and the game.
            if (player.cardsCount == 0) {
                // endRound suspends for roundEndDelay before endGame runs. With the default this
                // is 1250 ms.
                endRound()
                endGame(listOf(player))
            }
            return@withContext true
        }
    }

    override suspend fun canEndTurn(from: MacaoRoomPlayer): Boolean {
        return withContext(coroutineContext) {
            if (!isPlayerTurn(from)) return@withContext false
            val round = currentRound ?: return@withContext false
            round.canEndTurn(from)
        }
    }

    override suspend fun endTurn(player: MacaoRoomPlayer): Boolean {
        return withContext(coroutineContext) {
            // There is no room-level turn check here. The result is whatever round.endTurn
            // returns, or false when no round exists.
            val round = currentRound ?: return@withContext false
            round.endTurn(player)
        }
    }

    override suspend fun canChooseCardType(
        player: MacaoRoomPlayer,
        type: Card.Type
    ): Boolean {
        return withContext(coroutineContext) {
            if (!isPlayerTurn(player)) return@withContext false
            val round = currentRound ?: return@withContext false
            round.canChooseCardType(player, type)
        }
    }

    override suspend fun chooseCardType(
        player: MacaoRoomPlayer,
        type: Card.Type
    ): Boolean {
        return withContext(coroutineContext) {
            // Same guard as addCards: the turn and round checks come first, then the round applies
            // the choice.
            if (!canChooseCardType(player, type)) return@withContext false
            val round = currentRound ?: return@withContext false
            round.chooseCardType(player, type)
        }
    }

    override suspend fun addPlayerSession(
        player: MacaoRoomPlayer,
        listener: PlayerListener<MacaoPlayerData>
    ): Boolean {
        return withContext(coroutineContext){
            // The player is added only while canJoin is true and isFull is false. Otherwise no
            // listener is registered and nothing is sent.
            if (canJoin && !isFull) {
                _players.add(player)
                // The listener is registered before onRoomConnected. This makes the player
                // reachable through the notifier by the time it learns it joined.
                addRoomListener(player, listener)
                listener.onRoomConnected(id)
                return@withContext true
            }
            return@withContext false
        }
    }

    override suspend fun endRound(): Boolean {
        return withContext(coroutineContext) {
            // Unlike the action methods, a missing round throws here instead of returning false.
            val round = currentRound ?: throw IllegalStateException("No round started")
            round.endRound()
            playerNotifier.onRoundEnded(this@MacaoRoom)
            // The delay runs inside withContext, so callers such as addCards stay suspended for
            // roundEndDelay milliseconds after players hear the round ended.
            delay(roundEndDelay)
            return@withContext true
        }
    }

    override suspend fun canDrawCards(from: MacaoRoomPlayer): Boolean {
        if (!isPlayerTurn(from)) return false
        val round = currentRound ?: return false
        return round.canDrawCards(from)
    }

    override suspend fun drawCards(player: MacaoRoomPlayer): Boolean {
        return withContext(coroutineContext){
            // Draws only when it is the player's turn and the round allows drawing. The round
            // reports whether the draw happened.
            if (!canDrawCards(player)) return@withContext false
            val round = currentRound ?: return@withContext false
            return@withContext round.drawCards(player)
        }
    }
}
