/*
 * Card rules where 8 cuts like 7 only with three players; 10 and 11 score points.
 */
package ro.valnevo.sevens.payload

fun Card.isCut(playerCount: Int) = number == 7 || playerCount == 3 && number == 8

//7 can cut always
fun Card.canCut(card: Card, playerCount: Int): Boolean =
    card.number == number || number == 7 || playerCount == 3 && number == 8

fun Card.isSevensPoint() = number == 10 || number == 11
