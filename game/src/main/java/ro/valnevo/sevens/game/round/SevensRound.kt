/*
 * Runs one round in which each player lays one card per turn, and whoever last laid a card cutting
 * the round's first card owns the round and takes its cards at the end. addCards checks the play
 * with canAddCards, passes it through chooseCards, records the card and the new owner, then moves
 * the turn on. When the turn returns to the starting player, canContinue decides whether another
 * lap starts or the round ends. startRound deals before play, and endTurn lets the starting player
 * close the round after a full lap.
 */
package ro.valnevo.sevens.game.round

import kotlin.math.min
import ro.valnevo.sevens.game.deck.Deck
import ro.valnevo.sevens.game.listener.OnRoundPlayerTurn
import ro.valnevo.sevens.game.player.RoomPlayer
import ro.valnevo.sevens.game.player.SevensRoomPlayer
import ro.valnevo.sevens.game.player.chooseCards
import ro.valnevo.sevens.game.round.Round.Status
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.canCut
import ro.valnevo.sevens.payload.enums.SevensGameType
import ro.valnevo.sevens.payload.game.player.SevensPlayerData

class SevensRound(
    roomId: Long,
    players: List<SevensRoomPlayer>,
    roundPlayerNotifier: OnRoundPlayerTurn<SevensPlayerData, SevensRoomPlayer>,
    startingPlayer: SevensRoomPlayer,
    private val gameType: SevensGameType,
    private val deck: Deck
) : BaseRound<SevensPlayerData, SevensRoomPlayer>(
    roomId = roomId,
    players = players,
    onPlayerTurn = roundPlayerNotifier,
    startingPlayer = startingPlayer
) {

    /**
     * Starts as the starting player and is replaced by whoever lays a cutting card; endRound hands
     * all round cards to this player.
     */
    var owner: SevensRoomPlayer = startingPlayer

    override suspend fun canAddCards(cards: List<Card>, player: SevensRoomPlayer): Boolean {
        // Exactly one card per play, so an empty or multi-card list is refused.
        val card = cards.singleOrNull() ?: return false
        // after each full lap of players, only a card that cuts the first card may be added
        return roundCards.size < playersCount || roundCards.size % playersCount != 0 || card.canCut(
            roundCards.first(), gameType.maxPlayers
        )
    }

    override suspend fun addCards(cards: List<Card>, player: SevensRoomPlayer): Boolean {
        if (!canAddCards(cards = cards, player = player))
            return false
        val card = cards.firstOrNull() ?: return false
        if (!chooseCards(player, cards)) return false
        roundCards.addAll(cards)
        // This runs after the card is added, so the first play of a round is compared with itself.
        roundCards.firstOrNull()?.let {
            if (card.canCut(it, gameType.maxPlayers)) {
                owner = player
            }
        }
        val nextP = nextPlayer!!
        // A full lap has finished here; with 3 players, after the 3rd, 6th and later cards.
        if (nextP.id == startingPlayer.id) {
            if (canContinue(nextP)) {
                setCurrentPlayer(nextP)
            } else {
                endRound()
            }
        } else {
            setCurrentPlayer(nextP)
        }
        return true
    }


    fun canCut(playerSession: RoomPlayer<SevensPlayerData>): Boolean {
        // first() throws on an empty round, so call this only after a card has been laid.
        val firstCard = roundCards.first()
        return playerSession.hand.items.any {
            it.canCut(firstCard, gameType.maxPlayers)
        }
    }

    fun canContinue(playerSession: RoomPlayer<SevensPlayerData>): Boolean {
        // The current owner may not reopen the round, and neither may a player with no cutting
        // card.
        return playerSession.id != owner.id && canCut(playerSession)
    }

    override suspend fun canEndTurn(player: SevensRoomPlayer): Boolean {
        if (!isPlayerTurn(player)) {
            return false
        }
        if (player.id != startingPlayer.id) {
            return false
        }
        if (status != Status.STARTED) {
            return false
        }
        if (cards.isEmpty()) {
            return false
        }
        // With 4 players, ending is allowed after 4 or 8 cards but not after 6.
        return cards.size % playersCount == 0
    }

    override suspend fun endTurn(player: SevensRoomPlayer): Boolean {
        if (!canEndTurn(player)) {
            return false
        }
        endRound()
        return true
    }

    /**
     * This round type has no card-type choice and no drawing, so these four calls always refuse.
     */
    override suspend fun chooseCardType(player: SevensRoomPlayer, type: Card.Type): Boolean {
        return false
    }

    override suspend fun canChooseCardType(player: SevensRoomPlayer, type: Card.Type): Boolean {
        return false
    }

    override suspend fun canDrawCards(player: SevensRoomPlayer): Boolean {
        return false
    }

    override suspend fun drawCards(player: SevensRoomPlayer): Boolean {
        return false
    }

    override suspend fun startRound() {
        // Tops hands up toward four cards, using the first player's count and capped by an even
        // share of the deck; with 1 card held, 10 left and 4 players, min(3, 2) = 2, so 8 cards
        // are dealt in turn order.
        val needed = min(4 - players.first().cardsCount, deck.cards.size / playersCount)
        repeat(needed * playersCount) {
            // An empty deck stops dealing early.
            val card = deck.takeCard() ?: return
            players[it % playersCount].addCard(card)
        }
    }

    override suspend fun endRound() {
        // Won cards go to the owner before the turn advances and the round stops.
        owner.addWonCards(roundCards)
        setNextPlayerTurn()
        status = Status.STOPPED
    }

    override suspend fun setNextPlayerTurn() {
        setCurrentPlayer(nextPlayer!!)
    }

    override fun toString(): String {
        return "SevensRound(\nowner=${owner.player.name}, \ncards=$roundCards\n)"
    }

}
