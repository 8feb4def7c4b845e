/*
 * Supplies numbers 7 through 14 in each of four suits, so 8 × 4 = 32 cards.
 */
package ro.valnevo.sevens.game.deck

import ro.valnevo.sevens.payload.Card

object SevensNormalDeckProvider : BaseDeckProvider() {
    override fun getAvailableCards(): List<Card> {
        val cards = mutableListOf<Card>()
        (7..14).forEach { number ->
            cards.addAll(number)
        }
        return cards
    }
}
