/*
 * Carries a round's starting player, winner and cards as a kotlinx-serializable implementation of
 * RoundData.
 */
package ro.valnevo.sevens.payload.game

import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.Card

@Serializable
data class RoundResponse(
    override val startingPlayer: Long,
    override val winner: Long,
    override val cards: List<Card>,
) : RoundData
