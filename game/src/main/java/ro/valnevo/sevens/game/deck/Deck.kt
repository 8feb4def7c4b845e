package ro.valnevo.sevens.game.deck

import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.game.CardsContainer

data class Deck(override val cards: MutableList<Card>) : CardsContainer {
    /**
     * Takes (removes) a [Card] from the [Deck], and returns it
     * @return the [Card] taken if the [Deck] isn't empty, or null otherwise
     */
    fun takeCard() : Card? {
        // The last element is the top of the deck, so cards are drawn from the end of the list.
        return cards.removeLastOrNull()
    }

    fun shuffle() {
        cards.shuffle()
    }
}
