/*
 * Serializable PlayerData holding only a card count, serialized under the name card_count.
 */
package ro.valnevo.sevens.payload.game.player

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MacaoPlayerData(
    @SerialName("card_count")
    override val cardCount: Int
): PlayerData
