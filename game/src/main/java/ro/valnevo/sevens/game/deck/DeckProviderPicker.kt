/*
 * Chooses which deck provider a game uses, based on its GameInfo.
 */
package ro.valnevo.sevens.game.deck

import ro.valnevo.sevens.payload.enums.SevensGameType
import ro.valnevo.sevens.payload.game.GameInfo

object DeckProviderPicker {

    fun createDeck(gameInfo: GameInfo): DeckProvider {
        return when(gameInfo){
            is GameInfo.Sevens -> {
                // THREE gets the reduced deck, and any other Sevens type gets the 7–14 deck.
                if (gameInfo.gameType == SevensGameType.THREE) SevensThreeDeckProvider
                else SevensNormalDeckProvider
            }
            GameInfo.Macao -> {
                FullDeckProvider
            }
        }
    }
}
