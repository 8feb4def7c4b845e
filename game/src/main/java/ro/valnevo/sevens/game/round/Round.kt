/*
 * Declares what every round exposes: its seated players, who plays now and whether it has stopped,
 * with turn order following seats in the players list.
 */
package ro.valnevo.sevens.game.round

import ro.valnevo.sevens.game.game.GameActions
import ro.valnevo.sevens.game.game.GameActionsChecker
import ro.valnevo.sevens.game.player.RoomPlayer
import ro.valnevo.sevens.payload.game.CardsContainer
import ro.valnevo.sevens.payload.game.player.PlayerData

interface Round<D : PlayerData, RP : RoomPlayer<out D>> : CardsContainer,
  GameActions<D, RP>, GameActionsChecker<D, RP> {
  enum class Status {
    STARTED, STOPPED
  }

  val players: List<RP>
  val playersCount: Int get() = players.size
  val startingPlayer: RP
  val currentPlayer: RP
  suspend fun setNextPlayerTurn()
  val status: Status
  val isStopped get() = status == Status.STOPPED
  val nextPlayer: RP? get() = playerAfter(1)

  fun playerAfter(count: Int): RP? {
    // Seats wrap around: with four players and the current one at index 3, a count of 1 gives
    // index 0.
    return players[(players.indexOf(currentPlayer) + count) % playersCount]
  }

  suspend fun startRound()
  suspend fun endRound()

  fun isPlayerTurn(player: RP): Boolean = currentPlayer.id == player.id

}
