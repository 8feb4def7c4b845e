/*
 * Supplies a 30-card deck: 7 and 9–14 in all four suits, plus two 8s.
 */
package ro.valnevo.sevens.game.deck

import ro.valnevo.sevens.payload.Card

object SevensThreeDeckProvider : BaseDeckProvider() {
    override fun getAvailableCards(): List<Card> {
        val cards = mutableListOf<Card>()
        cards.addAll(7)
        // Only the ROSIE and NEAGRA eights are added.
        cards.add(Card(8, Card.Type.ROSIE))
        cards.add(Card(8, Card.Type.NEAGRA))
        (9..14).forEach { number ->
            cards.addAll(number)
        }
        return cards
    }
}
