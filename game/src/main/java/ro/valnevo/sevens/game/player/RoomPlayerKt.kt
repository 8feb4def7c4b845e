/*
 * Plays cards for a round only if the player's hand holds them and the round's canAddCards accepts
 * them; otherwise returns false, else returns hand.chooseCards's result.
 */
@file:JvmName("RoomPlayerKt")

package ro.valnevo.sevens.game.player

import ro.valnevo.sevens.game.round.Round
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.game.player.PlayerData

suspend fun <D: PlayerData, RP: RoomPlayer<out D>> Round<D, RP>.chooseCards(player: RP, cards: List<Card>): Boolean{
    val hand = player.hand
    return run {
        if (!hand.hasCards(cards)) return false
        if (!canAddCards(cards, player)) return false
        hand.chooseCards(cards)
    }
}
