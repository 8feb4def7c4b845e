package ro.valnevo.sevens.game.player

import ro.valnevo.sevens.game.hand.Hand
import ro.valnevo.sevens.payload.Player
import ro.valnevo.sevens.payload.game.player.MacaoPlayerData

class MacaoRoomPlayer(
    player: Player,
    hand: Hand = Hand()
): RoomPlayer<MacaoPlayerData>(player, hand) {

    /**
     * Rebuilt on every read, so cardCount always matches the current hand size.
     */
    override val playerData: MacaoPlayerData
        get() = MacaoPlayerData(
            cardCount = cardsCount
        )

    var stopRemainingCount = 0
}
