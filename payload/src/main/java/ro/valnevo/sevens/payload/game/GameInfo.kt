/*
 * Serializable sealed hierarchy naming the supported card game, written under the game key, and
 * giving each game's player limit.
 */
package ro.valnevo.sevens.payload.game

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.enums.SevensGameType
import ro.valnevo.sevens.payload.enums.SupportedGame

@Serializable
sealed class GameInfo(
    @SerialName("game") val supportedGame: SupportedGame,
) {
    abstract val maxPlayers: Int

    @Serializable
    object Macao: GameInfo(SupportedGame.MACAO) {
        override val maxPlayers: Int
            get() = 10
    }

    @Serializable
    class Sevens(@SerialName("game_type") val gameType: SevensGameType): GameInfo(SupportedGame.SEVENS){
        /**
         * Unlike the fixed Macao limit, this value comes from the chosen Sevens variant, so it
         * differs per game type.
         */
        override val maxPlayers: Int
            get() = gameType.maxPlayers
    }

}
