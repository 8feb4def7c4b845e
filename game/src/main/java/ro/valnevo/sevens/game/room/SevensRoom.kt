/*
 * Runs one room of Sevens: it builds a single deck when created, plays SevensRound objects one
 * after another, and passes each player action to the current round after checking that it is that
 * player's turn. Most mutating calls switch to coroutineContext with withContext. When a round
 * stops, through addCards or endTurn, players are told the round ended, and newRound then either
 * waits roundEndDelay and starts another round or ends the game. Choosing a card type and drawing
 * cards are always refused.
 */
package ro.valnevo.sevens.game.room

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ro.valnevo.logger.TagLogger
import ro.valnevo.sevens.game.deck.Deck
import ro.valnevo.sevens.game.deck.DeckProvider
import ro.valnevo.sevens.game.listener.MapPlayerNotifier
import ro.valnevo.sevens.game.listener.PlayerListener
import ro.valnevo.sevens.game.listener.PlayerNotifier
import ro.valnevo.sevens.game.player.SevensRoomPlayer
import ro.valnevo.sevens.game.round.SevensRound
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.enums.SevensGameType
import ro.valnevo.sevens.payload.enums.SupportedGame
import ro.valnevo.sevens.payload.game.player.SevensPlayerData

class SevensRoom(
    override val id: Long,
    override val deckProvider: DeckProvider,
    val type: SevensGameType,
    tagLogger: TagLogger?,
    playerNotifier: PlayerNotifier<SevensPlayerData, SevensRoomPlayer> = MapPlayerNotifier(tagLogger),
    override val coroutineContext: CoroutineContext,
    override val roundEndDelay: Long = 1250L,
) : BaseRoom<SevensPlayerData, SevensRoomPlayer, SevensRound>(
    tagLogger = tagLogger,
    playerNotifier = playerNotifier
) {
    override val game: SupportedGame
        get() = SupportedGame.SEVENS
    override val maxPlayers: Int
        get() = type.maxPlayers

    /**
     * Created once per room and given to every round, so canStartRound reads whatever the rounds
     * leave in it.
     */
    val deck: Deck = deckProvider.createDeck()

    /**
     * The game goes on while any card is left to play, in the deck or in a hand. Once the deck and
     * every hand are empty, the next call to newRound ends the game.
     */
    override val canStartRound: Boolean
        get() = deck.cards.isNotEmpty() || players.any { it.cardsCount != 0 }
    override val currentCards: List<Card>?
        get() = currentRound?.cards

    override suspend fun startRound() = withContext(coroutineContext) {
        // The owner of the last round starts the next one, and a random player starts only when
        // there is no current round.
        val player = currentRound?.owner ?: chooseRandomPlayer()
        val round = SevensRound(
            roomId = id,
            players = players,
            roundPlayerNotifier = this@SevensRoom,
            startingPlayer = player,
            gameType = type,
            deck = deck,
        )
        // The round becomes currentRound before round.startRound runs, because the round reports
        // back through this room as its roundPlayerNotifier.
        rounds.add(round)
        currentRound = round
        round.startRound()
        playerNotifier.onRoundStarted(this@SevensRoom)
    }

    /**
     * addCards announces each turn itself, so the round's turn changes are not announced again.
     */
    override suspend fun onPlayerTurn(player: SevensRoomPlayer) = Unit

    override suspend fun canEndTurn(from: SevensRoomPlayer): Boolean = withContext(coroutineContext) {
        if(!isPlayerTurn(from)) return@withContext false
        val round = currentRound ?: return@withContext false
        round.canEndTurn(from)
    }

    /**
     * Runs without its own withContext; addCards calls it from inside coroutineContext.
     */
    override suspend fun canAddCards(cards: List<Card>, from: SevensRoomPlayer): Boolean {
        if(!isPlayerTurn(from)) return false
        val round = currentRound ?: return false
        return round.canAddCards(cards, from)
    }

    override suspend fun addCards(cards: List<Card>, player: SevensRoomPlayer): Boolean = withContext(coroutineContext) {
        if (!canAddCards(cards, player)) {
            return@withContext false
        }
        val round = currentRound ?: return@withContext false
        if (!round.addCards(cards, player))
            return@withContext false
        // A round still in play only announces the next turn, while a stopped round is announced
        // as ended and followed by newRound.
        if (!round.isStopped) {
            playerNotifier.onPlayerTurn(this@SevensRoom)
            return@withContext true
        }
        playerNotifier.onRoundEnded(this@SevensRoom)
        newRound()
        return@withContext true
    }

    override suspend fun endTurn(player: SevensRoomPlayer): Boolean = withContext(coroutineContext) {
        if (!canEndTurn(player)) return@withContext false
        val round = currentRound ?: return@withContext false
        // When round.endTurn succeeds, the round is always treated as over: the room announces it
        // ended and moves on to newRound.
        if (!round.endTurn(player)) return@withContext false
        playerNotifier.onRoundEnded(this@SevensRoom)
        newRound()
        return@withContext true
    }

    /**
     * Sevens has no card-type choice and no drawing, so these four checks and actions always
     * answer false.
     */
    override suspend fun canChooseCardType(player: SevensRoomPlayer, type: Card.Type): Boolean {
        return false
    }

    override suspend fun chooseCardType(player: SevensRoomPlayer, type: Card.Type): Boolean {
        tagLogger?.w("${player.player.name} tried to choose a card which is not possible in this mode")
        return false
    }

    override suspend fun drawCards(player: SevensRoomPlayer): Boolean {
        return false
    }

    override suspend fun canDrawCards(from: SevensRoomPlayer): Boolean {
        return false
    }

    override suspend fun addPlayerSession(
        playerSession: SevensRoomPlayer,
        listener: PlayerListener<SevensPlayerData>
    ): Boolean = withContext(coroutineContext) {
        // Joining is refused once canJoin is false or the room is full, and the listener hears
        // onRoomConnected only after it is registered.
        if (!canJoin || isFull) return@withContext false
        _players.add(playerSession)
        addRoomListener(playerSession, listener)
        listener.onRoomConnected(id)
        return@withContext true
    }

    /**
     * Throws when no round exists, and it does not start a new round after the pause.
     */
    override suspend fun endRound(): Boolean = withContext(coroutineContext) {
        val round = currentRound
            ?: throw IllegalStateException("No round started")
        round.endRound()
        playerNotifier.onRoundEnded(this@SevensRoom)
        delay(roundEndDelay)
        true
    }

    private suspend fun newRound() {
        if (canStartRound) {
            // Gives players roundEndDelay milliseconds (1250 by default) between the end of one
            // round and the start of the next.
            delay(roundEndDelay)
            startRound()
        } else {
            endGame(getWinners())
        }
    }

    /**
     * Returns every player tied on the highest wonPoints, so points of 3, 5 and 5 give two
     * winners. maxOf throws when there are no players.
     */
    private fun getWinners(): List<SevensRoomPlayer> {
        val maxPoints = players.maxOf { it.playerData.wonPoints }
        return players.filter { it.playerData.wonPoints == maxPoints }
    }

}
