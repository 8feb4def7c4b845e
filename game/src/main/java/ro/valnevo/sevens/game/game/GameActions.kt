package ro.valnevo.sevens.game.game

import ro.valnevo.sevens.game.player.RoomPlayer
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.game.player.PlayerData

/**
 * Each action returns whether it was applied; GameActionsChecker declares a matching check for
 * each one.
 */
interface GameActions<D : PlayerData, RP : RoomPlayer<out D>> {
    /**
     * Ends the player's turn
     * @return true if the turn ends, false otherwise
     */
    suspend fun endTurn(player: RP): Boolean

    suspend fun chooseCardType(player: RP, type: Card.Type): Boolean

    suspend fun addCards(cards: List<Card>, player: RP): Boolean

    suspend fun drawCards(player: RP): Boolean
}
