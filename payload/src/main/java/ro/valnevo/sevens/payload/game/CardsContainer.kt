/*
 * Common shape for payloads that carry a list of cards.
 */
package ro.valnevo.sevens.payload.game

import ro.valnevo.sevens.payload.Card

interface CardsContainer {
    val cards: List<Card>
}
