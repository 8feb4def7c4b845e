package ro.valnevo.sevens.game.hand

import ro.valnevo.sevens.payload.Card

/**
 * The cards a player holds.
 */
class Hand {
    private val cards = mutableListOf<Card>()

    val items: List<Card>
        get() = cards

    val cardsCount: Int
        get() = cards.size

    fun addCard(card: Card) {
        cards.add(card)
    }

    fun hasCards(cards: List<Card>): Boolean {
        val left = this.cards.toMutableList()
        return cards.all { left.remove(it) }
    }

    /**
     * Takes the cards out of the hand; false, leaving it untouched, when it doesn't hold them all.
     */
    fun chooseCards(cards: List<Card>): Boolean {
        if (!hasCards(cards)) return false
        cards.forEach { this.cards.remove(it) }
        return true
    }

    override fun toString(): String = "Hand($cards)"
}
