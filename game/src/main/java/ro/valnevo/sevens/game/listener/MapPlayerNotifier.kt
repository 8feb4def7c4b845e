/*
 * A PlayerNotifier that keeps a listener per player id. Each event is logged once and then sent
 * through room.players in order. Each player's listener gets a payload built at that moment. Round
 * and turn payloads carry a copy of that player's own hand, so each player sees only their own
 * cards. Players with no listener are skipped.
 */
package ro.valnevo.sevens.game.listener

import ro.valnevo.logger.TagLogger
import ro.valnevo.sevens.game.player.RoomPlayer
import ro.valnevo.sevens.game.room.Room
import ro.valnevo.sevens.game.round.toResponse
import ro.valnevo.sevens.payload.game.GameEndResponse
import ro.valnevo.sevens.payload.game.NewRoundResponse
import ro.valnevo.sevens.payload.game.PlayerTurnResponse
import ro.valnevo.sevens.payload.game.player.PlayerData

/**
 * Keeps one listener per player id and builds each player's payload from the room.
 */
class MapPlayerNotifier<D : PlayerData, RP : RoomPlayer<D>>(
    private val tagLogger: TagLogger?
) : PlayerNotifier<D, RP> {

    /**
     * Keyed by player id, so adding a second listener for the same player replaces the first.
     */
    private val listeners = mutableMapOf<Long, PlayerListener<D>>()

    override fun addListener(player: RP, listener: PlayerListener<D>) {
        listeners[player.id] = listener
    }

    private fun notify(room: Room<D, RP>, event: String, block: PlayerListener<D>.(RP) -> Unit) {
        tagLogger?.d("room ${room.id}: $event")
        // Players without a registered listener are skipped by the safe call.
        room.players.forEach { player -> listeners[player.id]?.block(player) }
    }

    /**
     * Needs a current round, or !! throws. toList copies the hand so later plays don't change a
     * payload that was already sent.
     */
    private fun newRound(room: Room<D, RP>, player: RP) =
        NewRoundResponse(room.currentRound!!.toResponse(), room.simplePlayers, player.hand.items.toList())

    override fun onGameStarted(room: Room<D, RP>) =
        notify(room, "game started") { onGameStarted(room.simplePlayers) }

    override fun onRoundStarted(room: Room<D, RP>) =
        notify(room, "round started") { onRoundStarted(newRound(room, it)) }

    override fun onRoundEnded(room: Room<D, RP>) =
        notify(room, "round ended") { onRoundEnded(newRound(room, it)) }

    /**
     * The logged name may be null when there is no current player, while the payload needs a
     * current round.
     */
    override fun onPlayerTurn(room: Room<D, RP>) = notify(room, "turn of ${room.currentPlayer?.name}") {
        onPlayerTurn(PlayerTurnResponse(room.currentRound!!.toResponse(), it.hand.items.toList()))
    }

    /**
     * A null winners list is sent as null ids. Every player gets the same list.
     */
    override fun onGameEnded(room: Room<D, RP>, winners: List<RP>?) = notify(room, "game ended") {
        onGameEnded(GameEndResponse(winners?.map { winner -> winner.id }, room.simplePlayers))
    }

    override fun onRoomStopped(room: Room<D, RP>) = notify(room, "room stopped") { onRoomStopped() }
}
