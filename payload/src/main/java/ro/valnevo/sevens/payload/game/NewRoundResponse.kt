/*
 * A round's state sent both when a round ends and when a new one starts: the round, every player's
 * data and a list of cards.
 */
package ro.valnevo.sevens.payload.game

import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse

@Serializable
data class NewRoundResponse(
    val round: RoundResponse,
    val players: List<RoomPlayerResponse<*>>,
    override val cards: List<Card>
) : CardsContainer
