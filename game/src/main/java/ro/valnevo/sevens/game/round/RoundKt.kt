/*
 * Packs a round's starting and current player ids and its cards into a response.
 */
package ro.valnevo.sevens.game.round

import ro.valnevo.sevens.payload.game.RoundResponse

fun Round<*, *>.toResponse(): RoundResponse {
    return RoundResponse(startingPlayer.id, currentPlayer.id, cards)
}
