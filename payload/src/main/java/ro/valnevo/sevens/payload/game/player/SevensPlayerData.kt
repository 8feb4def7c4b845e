/*
 * Holds a player's card count, won cards and won points, serialized under snake_case names.
 * cardCount implements the member that PlayerData requires.
 */
package ro.valnevo.sevens.payload.game.player

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SevensPlayerData(
  @SerialName("card_count")
  override val cardCount: Int,
  @SerialName("won_cards")
  val wonCards: Int,
  @SerialName("won_points")
  val wonPoints: Int
): PlayerData
