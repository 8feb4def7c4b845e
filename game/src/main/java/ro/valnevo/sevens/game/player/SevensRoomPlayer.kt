/*
 * Adds won-card tracking to a player, with playerData rebuilt on every read from the current hand
 * and won lists.
 */
package ro.valnevo.sevens.game.player

import ro.valnevo.sevens.game.hand.Hand
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.Player
import ro.valnevo.sevens.payload.isSevensPoint
import ro.valnevo.sevens.payload.game.player.SevensPlayerData

class SevensRoomPlayer(
    player: Player,
    hand: Hand = Hand()
): RoomPlayer<SevensPlayerData>(player, hand) {

    override val playerData: SevensPlayerData
        get() = SevensPlayerData(
            cardCount = cardsCount,
            wonCards = _wonCards.size,
            wonPoints = _wonPoints.size
        )

    private val _wonCards = mutableListOf<Card>()
    private val _wonPoints = mutableListOf<Card>()

    fun addWonCards(cards: Collection<Card>) {
        _wonCards.addAll(cards)
        // Point cards also stay in _wonCards; winning three cards, one a point, adds 3 to wonCards
        // and 1 to wonPoints.
        _wonPoints.addAll(cards.filter { it.isSevensPoint() })
    }
}
