/*
 * Number-based Card predicates; a draw card accepts another that shares its number or type.
 */
package ro.valnevo.sevens.payload

fun Card.isChangeColor() = number == 11

fun Card.isStopPlayer() = number == 4

fun Card.isDrawCard() = number == 2 || number == 3

fun Card.canAddMore(card: Card): Boolean {
    return isDrawCard() && (card.number == number || card.type == type)
}
