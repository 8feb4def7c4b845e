/*
 * A serializable response carrying a card list under the "cards" key, which implements
 * CardsContainer.
 */
package ro.valnevo.sevens.payload.game

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.Card

@Deprecated(message = "dont extend this")
@Serializable
data class CardsResponse(
    @SerialName("cards")
    override val cards: List<Card>,
) : CardsContainer
