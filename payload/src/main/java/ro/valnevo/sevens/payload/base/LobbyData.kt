/*
 * Describes a lobby: its ID, players, player limit and a changeable privacy flag.
 */
package ro.valnevo.sevens.payload.base

import ro.valnevo.sevens.payload.Player

interface LobbyData {
    val id: Long
    var isPrivate: Boolean
    val players: List<Player>
    val maxPlayers: Int
}
