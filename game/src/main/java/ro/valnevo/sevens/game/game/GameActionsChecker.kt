/*
 * Declares suspending boolean checks, one for each player action, that say whether the given room
 * player may perform it.
 */
package ro.valnevo.sevens.game.game

import ro.valnevo.sevens.game.player.RoomPlayer
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.game.player.PlayerData

interface GameActionsChecker <D : PlayerData, RP : RoomPlayer<out D>> {

    suspend fun canDrawCards(player: RP) : Boolean
    suspend fun canAddCards(cards: List<Card>, player: RP) : Boolean
    suspend fun canChooseCardType(player: RP, type: Card.Type) : Boolean
    suspend fun canEndTurn(player: RP) : Boolean
}
