/*
 * Appends four cards with the given number, one for each Card.Type, in a fixed order.
 */
package ro.valnevo.sevens.game.deck

import ro.valnevo.sevens.payload.Card

fun MutableList<Card>.addAll(number: Int) {
    add(Card(number, Card.Type.NEAGRA))
    add(Card(number, Card.Type.ROMB))
    add(Card(number, Card.Type.ROSIE))
    add(Card(number, Card.Type.TREFLA))
}
