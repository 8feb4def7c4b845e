/*
 * Supplies every number from 1 to 14 in all four suits, giving 56 cards.
 */
package ro.valnevo.sevens.game.deck

import ro.valnevo.sevens.payload.Card

object FullDeckProvider : BaseDeckProvider() {

    override fun getAvailableCards(): List<Card> {
        val cards = mutableListOf<Card>()
        (1..14).forEach { number ->
            cards.addAll(number)
        }
        return cards
    }
}
