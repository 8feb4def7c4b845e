/*
 * Pairs a Player with its mutable Hand and reads the id, name and card count through to them on
 * each access. Subclasses supply game-specific playerData, which toRoomPlayerResponse bundles with
 * the player for sending out.
 */
package ro.valnevo.sevens.game.player

import kotlinx.coroutines.sync.Mutex
import ro.valnevo.sevens.game.hand.Hand
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.Player
import ro.valnevo.sevens.payload.game.player.PlayerData
import ro.valnevo.sevens.payload.game.player.RoomPlayerResponse

abstract class RoomPlayer<D: PlayerData>(
    val player: Player,
    var hand: Hand
) {

    abstract val playerData: D

    val id: Long
        get() = player.id
    val cardsCount: Int
        get() = hand.cardsCount
    val name: String
        get() = player.name

    val mutex = Mutex()

    fun addCard(card: Card){
        hand.addCard(card)
    }

    fun toRoomPlayerResponse() = RoomPlayerResponse(
        player,
        playerData
    )

    override fun toString(): String {
        return "RoomPlayer(\nplayer=$player, \nhand=$hand\n)"
    }
}
