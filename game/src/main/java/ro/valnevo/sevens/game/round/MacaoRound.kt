package ro.valnevo.sevens.game.round

import ro.valnevo.sevens.game.deck.DeckProvider
import ro.valnevo.sevens.game.listener.OnRoundPlayerTurn
import ro.valnevo.sevens.game.player.MacaoRoomPlayer
import ro.valnevo.sevens.game.player.chooseCards
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.canAddMore
import ro.valnevo.sevens.payload.isChangeColor
import ro.valnevo.sevens.payload.isDrawCard
import ro.valnevo.sevens.payload.isStopPlayer
import ro.valnevo.sevens.payload.extensions.allSameNumber
import ro.valnevo.sevens.payload.game.player.MacaoPlayerData

class MacaoRound(
  roomId: Long,
  players: List<MacaoRoomPlayer>,
  playerNotifier: OnRoundPlayerTurn<MacaoPlayerData, MacaoRoomPlayer>,
  startingPlayer: MacaoRoomPlayer,
  deckProvider: DeckProvider
) : BaseRound<MacaoPlayerData, MacaoRoomPlayer>(roomId, players, playerNotifier, startingPlayer) {

  sealed class State {
    object None: State()
    object ChooseCardType: State()
    data class Stop(val cards: List<Card>): State()
    data class Draw(val cards: List<Card>): State()
  }

  private val deck = deckProvider.createDeck()

  var state: State = State.None
    private set

  override suspend fun canAddCards(cards: List<Card>, from: MacaoRoomPlayer): Boolean {
    val currentCard = roundCards.lastOrNull() ?: return false
    if (cards.isEmpty()) return false
    if (!cards.allSameNumber()) return false
    // No card is played while the type for an 11 is still to be chosen.
    if (state == State.ChooseCardType) return false
    // While a Draw or Stop chain is pending, only cards that continue it are accepted. Colour and
    // number matching are not checked then.
    if (state is State.Draw) return cards.any { it.canAddMore(currentCard) }
    if (state is State.Stop) return cards.any { it.isStopPlayer() }
    if (cards.any { it.isChangeColor() }) return true
    return cards.first().let {
      it.number == currentCard.number || it.type == currentCard.type
    }
  }

  override suspend fun addCards(cards: List<Card>, from: MacaoRoomPlayer): Boolean {
    if (!chooseCards(from, cards)) return false
    roundCards.addAll(cards)
    // An 11 keeps the turn with its player, who chooses the type next.
    if (cards.any { it.isChangeColor() }) {
      state = State.ChooseCardType
      return true
    }
    // Stop cards are handled first and return early, so a play that includes a stop card never
    // enters or extends the Draw state.
    if (cards.any { it.isStopPlayer() }) {
      // Stop plays in a row add to the same Stop state, so it holds every stop card in the chain.
      state = if (state is State.Stop) {
        (state as State.Stop).copy(cards = (state as State.Stop).cards + cards)
      } else {
        State.Stop(cards)
      }
      setNextPlayerTurn()
      return true
    }
    if (cards.any { it.isDrawCard() }) {
      // Draw plays in a row build up the same way, collecting every draw card in the chain.
      state = if (state is State.Draw) {
        (state as State.Draw).copy(cards = (state as State.Draw).cards + cards)
      } else {
        State.Draw(cards)
      }
    }

    setNextPlayerTurn()

    return true
  }

  override suspend fun canChooseCardType(
    player: MacaoRoomPlayer,
    type: Card.Type
  ): Boolean = state == State.ChooseCardType

  override suspend fun chooseCardType(player: MacaoRoomPlayer, type: Card.Type): Boolean {
    if (!canChooseCardType(player, type)) return false
    // The last played card is replaced by a number-11 card of the chosen type, which is what later
    // plays are matched against.
    roundCards.removeLast()
    roundCards.add(Card(11, type))
    state = State.None
    setNextPlayerTurn()
    return true
  }

  /**
   * Drawing is blocked during a Stop chain or while a card type is being chosen.
   */
  override suspend fun canDrawCards(from: MacaoRoomPlayer): Boolean =
    state == State.None || state is State.Draw

  override suspend fun drawCards(player: MacaoRoomPlayer): Boolean {
    if(!canDrawCards(player)) return false
    // Facing a Draw chain the player takes as many cards as its numbers add up to, else one.
    val count = (state as? State.Draw)?.cards?.sumOf { it.number } ?: 1
    state = State.None
    // If the deck is empty, nothing more is added and false is returned.
    repeat(count) {
      deck.takeCard()?.let {
        player.addCard(it)
      } ?: return false
    }
    return true
  }

  /**
   * Only the player facing a Stop chain ends the turn, by serving the stop.
   */
  override suspend fun canEndTurn(from: MacaoRoomPlayer): Boolean =
    state is State.Stop && isPlayerTurn(from)

  override suspend fun endTurn(player: MacaoRoomPlayer): Boolean {
    if (!canEndTurn(player)) return false
    // This turn serves one stop of the chain; the player sits out the turns for the others.
    player.stopRemainingCount = (state as State.Stop).cards.size - 1
    state = State.None
    setNextPlayerTurn()
    return true
  }

  /**
   * The turn moves at least one seat. Each player who still has stops to serve is skipped and
   * loses one stop. For example, if the next player has a count of 2, they drop to 1 and the
   * following player takes the turn.
   */
  override suspend fun setNextPlayerTurn() {
    setCurrentPlayer(nextPlayer!!)
    while (currentPlayer.stopRemainingCount > 0) {
      currentPlayer.stopRemainingCount -= 1
      setCurrentPlayer(nextPlayer!!)
    }
  }

  override fun toString(): String {
    return "Round(\ncurrentPlayer=${currentPlayer.name}, \ncards=$roundCards\n)"
  }

  override suspend fun startRound() {
    // Five cards are dealt to each player in turn. With 3 players that is 15 cards, and player 0
    // gets deals 0, 3, 6, 9 and 12. The deal throws if the deck runs out.
    for (i in 0 until playersCount * 5) {
      val player = players[i % playersCount]
      val card = deck.takeCard()!!
      player.addCard(card)
    }
    // The deck's next card is turned face up onto the pile, for the first play to match.
    roundCards.add(deck.takeCard()!!)
  }

  override suspend fun endRound() {
    status = Round.Status.STOPPED
  }

}
