/*
 * A turn's message: the current round plus a list of cards.
 */
package ro.valnevo.sevens.payload.game

import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.Card

@Serializable
data class PlayerTurnResponse(
    val round: RoundResponse,
    override val cards: List<Card>
) : CardsContainer
