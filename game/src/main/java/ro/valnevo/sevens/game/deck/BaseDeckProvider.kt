/*
 * Subclasses list the cards, and createDeck shuffles them into a fresh mutable Deck on each call.
 */
package ro.valnevo.sevens.game.deck

import ro.valnevo.sevens.payload.Card

abstract class BaseDeckProvider : DeckProvider {
    abstract fun getAvailableCards(): List<Card>

    override fun createDeck(): Deck {
        val cards = getAvailableCards().shuffled()
        return Deck(cards.toMutableList())
    }
}
