package ro.valnevo.sevens.game.bridge

import ro.valnevo.sevens.payload.Card

/**
 * What a player asks the server to do.
 */
interface ServerActions {
    fun placeCards(cards: List<Card>)
    fun chooseCardType(type: Card.Type)
    fun drawCard()
    fun endTurn()
}
